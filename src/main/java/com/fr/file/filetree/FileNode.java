/*
 * Pairs an environment-relative path with a directory flag, never changed after construction, and
 * derives the name and extension checks from the path.
 */
package com.fr.file.filetree;

/**
 * 环境中的一个文件或文件夹, 路径相对于环境的根
 */
public class FileNode {
	private final String envPath;
	private final boolean directory;

	public FileNode(String envPath, boolean isDirectory) {
		this.envPath = envPath;
		this.directory = isDirectory;
	}

	public String getEnvPath() {
		return envPath;
	}

	public boolean isDirectory() {
		return directory;
	}

	/**
	 * 路径的最后一段
	 */
	public String getName() {
		// Backslashes become slashes first, so "a\b\c.cpt" and "a/b/c.cpt" both give "c.cpt". A
		// path with no separator is returned whole, since lastIndexOf gives -1.
		String path = envPath.replace('\\', '/');
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 是不是某种扩展名的文件, 不分大小写
	 */
	public boolean isFileType(String ext) {
		// Directories never match. "x.CPT" matches ext "cpt", and the dot is added here, so ext is
		// passed without it.
		return !directory && getName().toLowerCase().endsWith("." + ext.toLowerCase());
	}

	public String toString() {
		return envPath;
	}
}
