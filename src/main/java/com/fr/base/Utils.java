package com.fr.base;

import java.awt.Desktop;
import java.io.File;

/**
 * 常用工具
 */
public class Utils {

	/**
	 * 用系统的文件浏览器打开文件夹, 打不开时记录错误
	 */
	public static void openWindowsFolder(String path) {
		try {
			Desktop.getDesktop().open(new File(path));
		} catch (Exception | Error e) {
			FRContext.getLogger().error("Cannot open folder " + path + ": " + e.getMessage(), e);
		}
	}

	/**
	 * 对象的文字, null为空字符串; FArray为逗号隔开的元素
	 */
	public static String objectToString(Object value) {
		return value == null ? "" : value.toString();
	}
}
