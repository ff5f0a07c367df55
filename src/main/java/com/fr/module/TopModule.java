/*
 * When start runs, registers the ConfigManager singleton with ManagerFactory as its config
 * provider.
 */
package com.fr.module;

import com.fr.base.ConfigManager;
import com.fr.general.ManagerFactory;

/**
 * 最上层的模块: 注册服务器配置
 */
public abstract class TopModule {

	public void start() {
		ManagerFactory.registerConfigProvider(ConfigManager.getInstance());
	}
}
