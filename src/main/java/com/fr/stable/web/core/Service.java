package com.fr.stable.web.core;

/**
 * 服务器上的一项服务, 由模块注册到ReportDispatcher
 */
public interface Service {
}
