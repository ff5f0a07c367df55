/*
 * Opens folders with the desktop, turns values into null-safe text, and resolves string values to
 * images for cells shown as pictures.
 */
package com.fr.base;

import javax.imageio.ImageIO;
import java.awt.Desktop;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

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

	/**
	 * 显示为图片时, 文字值当作图片路径(相对于当前环境目录)读成图片
	 */
	public static Object resolveOtherValue(Object value, boolean showAsImage) {
		if (showAsImage && value instanceof String) {
			File file = new File((String) value);
			// A relative path is taken against the current Env's path; with no Env, it stays
			// relative to the working directory.
			if (!file.isAbsolute() && FRContext.getCurrentEnv() != null) {
				file = new File(FRContext.getCurrentEnv().getPath(), (String) value);
			}
			try {
				Image image = ImageIO.read(file);
				// ImageIO.read returns null when no reader fits the file; in that case, as on an
				// IOException, the original string is returned.
				if (image != null) {
					return image;
				}
			} catch (IOException e) {
				FRContext.getLogger().error(e.getMessage(), e);
			}
		}
		return value;
	}
}
