/*
 * Server module whose start runs the base start and then registers the privilege provider under a
 * marker name. Every resource and registration hook returns an empty array.
 */
package com.fr.fs;

import com.fr.module.ServerModule;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.web.WebletCreator;
import com.fr.stable.web.core.Service;

/**
 * 平台模块: 服务器模块的注册之外, 以"FServicePrivilege"注册设计器角色的来源. 这里它没有服务, weblet与web文件
 */
public class FSModule extends ServerModule {

	public void start() {
		// The base module starts before the marker class is registered.
		super.start();
		StableFactory.registerMarkedClass("FServicePrivilege", FSPrivilegeProvider.class);
	}

	/**
	 * Empty arrays rather than null, so callers can iterate without a null check.
	 */
	public Service[] service4Register() {
		return new Service[0];
	}

	public WebletCreator[] webletCreator4Register() {
		return new WebletCreator[0];
	}

	public String[] getFiles4WebUnitTest() {
		return new String[0];
	}

	public String[] getFiles4WebClient() {
		return new String[0];
	}

	public String[] getChartFiles4WebClient() {
		return new String[0];
	}

	public String[] getChartFiles4IEWebClient() {
		return new String[0];
	}

	public String[] getFiles4MobileWebClient() {
		return new String[0];
	}

	public String[] getCssFiles4WebClient() {
		return new String[0];
	}

	public String[] getCssFiles4MobileWebClient() {
		return new String[0];
	}
}
