/*
 * Base for managers backed by one XML file in the current environment: readXMLFile opens
 * fileName() through the Env and passes this manager and the stream to XMLTools for parsing.
 */
package com.fr.file;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.stable.file.XMLFileManagerProvider;
import com.fr.stable.xml.XMLTools;

import java.io.InputStream;

/**
 * 配置文件管理器的基类: 从当前环境的resources目录读fileName()
 */
public abstract class XMLFileManager implements XMLFileManagerProvider {

	/**
	 * 没有当前环境或文件不存在时什么也不读, 返回false; 读错时记录错误
	 */
	public boolean readXMLFile() {
		Env env = FRContext.getCurrentEnv();
		if (env == null) {
			return false;
		}
		try {
			InputStream in = env.readResource(fileName());
			if (in == null) {
				return false;
			}
			// Reaches true only when the resource was found and parsing threw no exception.
			XMLTools.readInputStreamXML(this, in);
			return true;
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage(), e);
			return false;
		}
	}
}
