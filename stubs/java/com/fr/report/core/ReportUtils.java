// Stand-in for the report engine's utilities: the paper setting of each report of a workbook.
package com.fr.report.core;

import com.fr.main.TemplateWorkBook;
import com.fr.page.PaperSetting;

import java.util.ArrayList;
import java.util.List;

public class ReportUtils {

	public static List<PaperSetting> getPaperSettingListFromWorkBook(TemplateWorkBook book) {
		List<PaperSetting> list = new ArrayList<PaperSetting>();
		for (int i = 0; i < book.getReportCount(); i++) {
			list.add(book.getPaperSetting(i));
		}
		return list;
	}
}
