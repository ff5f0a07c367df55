package com.fr.web.core.service;

/**
 * 登录界面的执行者, 由模块注册到LoginUIFactory
 */
public interface LoginUIExecutor {
}
