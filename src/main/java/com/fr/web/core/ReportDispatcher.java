/*
 * Static list of registered services, kept in registration order under synchronization; readers
 * receive a copy.
 */
package com.fr.web.core;

import com.fr.stable.web.core.Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 注册的服务, 按注册的先后
 */
public class ReportDispatcher {
	private static final List<Service> SERVICES = new ArrayList<Service>();

	public static synchronized void registerGroupService(Service[] services) {
		// A group adds all its services at once; duplicates are kept, and a null array throws.
		SERVICES.addAll(Arrays.asList(services));
	}

	public static synchronized List<Service> getServices() {
		return new ArrayList<Service>(SERVICES);
	}
}
