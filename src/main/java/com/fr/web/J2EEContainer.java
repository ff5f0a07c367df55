/*
 * Detects the web container: isJBoss7 requires the jboss.home.dir property to be set and a
 * jboss-modules.jar file to exist in that directory.
 */
package com.fr.web;

import java.io.File;

/**
 * 所在的web容器
 */
public class J2EEContainer {

	/**
	 * jboss7起, jboss.home.dir下有启动用的jboss-modules.jar, 更早的版本没有
	 */
	public static boolean isJBoss7() {
		String home = System.getProperty("jboss.home.dir");
		return home != null && new File(home, "jboss-modules.jar").isFile();
	}
}
