/*
 * Process-wide singleton that collects web unit-test file names in registration order. Both
 * methods synchronize on the instance, and the getter returns a copy.
 */
package com.fr.web.factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 注册的web单元测试文件, 按注册的先后
 */
public class WebUnitManager {
	private static final WebUnitManager INSTANCE = new WebUnitManager();
	private final List<String> files = new ArrayList<String>();

	public static WebUnitManager getInstance() {
		return INSTANCE;
	}

	public synchronized void registerFiles4WebUnitTest(String[] files) {
		// Duplicates are kept, and a null array throws.
		this.files.addAll(Arrays.asList(files));
	}

	public synchronized List<String> getFiles4WebUnitTest() {
		return new ArrayList<String>(files);
	}
}
