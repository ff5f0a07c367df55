// Stand-in for the report engine's template reader: reads a plain XML template (format in
// TemplateWorkBook) from the env's reportlets/ folder.
package com.fr.io;

import com.fr.base.Env;
import com.fr.main.TemplateWorkBook;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLTools;

import java.io.FileInputStream;

public class TemplateWorkBookIO {

	public static TemplateWorkBook readTemplateWorkBook(Env env, String path) throws Exception {
		TemplateWorkBook book = new TemplateWorkBook();
		XMLTools.readInputStreamXML(book, new FileInputStream(StableUtils.pathJoin(new String[]{env.getPath(), "reportlets", path})));
		return book;
	}
}
