/*
 * Static file and set helpers with no shared state: path joining that normalises separators,
 * directory and file creation, recursive deletion, and a shallow HashSet copy.
 */
package com.fr.stable;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

/**
 * 文件与集合的常用工具
 */
public class StableUtils {

	/**
	 * 用文件分隔符连接路径, 空段跳过, 相邻的分隔符合并
	 */
	public static String pathJoin(String[] paths) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < paths.length; i++) {
			String p = paths[i];
			if (p == null || p.length() == 0) {
				continue;
			}
			// Backslashes become '/' first so the separator checks below see one form; the
			// platform separator is applied only at the end.
			p = p.replace('\\', '/');
			if (sb.length() > 0) {
				boolean endSep = sb.charAt(sb.length() - 1) == '/';
				boolean startSep = p.startsWith("/");
				// Joining a\, /b and c gives a/b/c: the doubled slash loses one, and a missing
				// slash is added before c.
				if (endSep && startSep) {
					p = p.substring(1);
				} else if (!endSep && !startSep) {
					sb.append('/');
				}
			}
			sb.append(p);
		}
		return sb.toString().replace('/', File.separatorChar);
	}

	public static boolean mkdirs(File file) {
		// True when the directory already exists, otherwise the result of creating it with any
		// missing parents.
		return file.isDirectory() || file.mkdirs();
	}

	/**
	 * 建好父目录和文件本身
	 */
	public static boolean makesureFileExist(File file) {
		if (file.exists()) {
			return true;
		}
		File parent = file.getParentFile();
		if (parent != null) {
			// The directory result is not checked; a failure surfaces when createNewFile throws
			// IOException, which becomes false.
			mkdirs(parent);
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 删除文件, 文件夹连同其下内容一起删除
	 */
	public static boolean deleteFile(File file) {
		// listFiles gives null for plain files, which ends the recursion; the result reports only
		// whether the top file itself was deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteFile(children[i]);
			}
		}
		return file.delete();
	}

	public static <T> HashSet<T> cloneHashSet(HashSet<T> set) {
		return set == null ? null : new HashSet<T>(set);
	}
}
