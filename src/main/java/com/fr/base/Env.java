/*
 * Contract for the environment reports run in, persisted through XML. FRContext keeps the current
 * one, DefaultNameSpace and TemplateUtils build the servlet URL from getAppName, and Utils
 * resolves relative image paths against getPath.
 */
package com.fr.base;

import com.fr.file.filetree.FileNode;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 报表运行的环境: 工程目录(WEB-INF)下的模板, 配置与数据源
 */
public interface Env extends XMLReadable, XMLWriter {

	/**
	 * WEB-INF目录
	 */
	String getPath();

	/**
	 * web应用目录, 即WEB-INF的上一级
	 */
	String getWebReportPath();

	String getAppName();

	/**
	 * resources下的配置文件, 没有时为null
	 */
	InputStream readResource(String fileName) throws Exception;

	FileNode[] listReportPathFile(String folder) throws Exception;

	boolean testServerConnectionWithOutShowMessagePane() throws Exception;

	boolean isPackDeploy();

	String getDesignerVersion();

	InputStream getDataSourceInputStream(String fileName) throws Exception;

	ArrayList getAllRole4Privilege(boolean isDesigner);
}
