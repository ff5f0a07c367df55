// Stand-in for the report engine's template workbook. Its plain XML template is
// <WorkBook><Report>...</Report>...</WorkBook>. Each Report holds the page model's PaperSetting,
// optionally its ReportSettings, Header and Footer (format in PageXmlOperator), then rows
// <Row height="FU">text</Row> whose ${name}s execute fills from the parameters.
package com.fr.main;

import com.fr.base.TemplateUtils;
import com.fr.page.PaperSetting;
import com.fr.page.ReportHF;
import com.fr.page.ReportSettings;
import com.fr.stable.ActorFactory;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateWorkBook implements XMLReadable {
	private final List<Report> reports = new ArrayList<Report>();

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			Report report = new Report();
			reader.readXMLObject(report);
			reports.add(report);
		}
	}

	public int getReportCount() {
		return reports.size();
	}

	public PaperSetting getPaperSetting(int index) {
		return reports.get(index).paperSetting;
	}

	public ResultWorkBook execute(Map parameters, ActorFactory.Actor actor) {
		List<Report> result = new ArrayList<Report>();
		for (Report report : reports) {
			Report filled = new Report();
			filled.paperSetting = report.paperSetting;
			filled.settings = report.settings;
			filled.header = report.header;
			filled.footer = report.footer;
			filled.heights = report.heights;
			for (String text : report.texts) {
				filled.texts.add(TemplateUtils.renderParameters(text, parameters));
			}
			result.add(filled);
		}
		return new ResultWorkBook(result, actor);
	}

	public static class Report implements XMLReadable {
		public PaperSetting paperSetting;
		public ReportSettings settings = new ReportSettings(FU.getInstance(0), FU.getInstance(0), null, false, false, false);
		public ReportHF header;
		public ReportHF footer;
		public List<UNIT> heights = new ArrayList<UNIT>();
		public List<String> texts = new ArrayList<String>();

		public void readXML(XMLableReader reader) {
			String tag = reader.getTagName();
			if ("PaperSetting".equals(tag)) {
				reader.readXMLObject(paperSetting = new PaperSetting());
			} else if ("ReportSettings".equals(tag)) {
				reader.readXMLObject(settings = new ReportSettings());
			} else if ("Header".equals(tag)) {
				reader.readXMLObject(header = new ReportHF());
			} else if ("Footer".equals(tag)) {
				reader.readXMLObject(footer = new ReportHF());
			} else if ("Row".equals(tag)) {
				heights.add(FU.getInstance(reader.getAttrAsInt("height", 0)));
				texts.add(reader.getElementValue());
			}
		}
	}
}
