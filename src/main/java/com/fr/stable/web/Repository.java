/*
 * Page-generation context that gives access to the current HTTP servlet request.
 */
package com.fr.stable.web;

import javax.servlet.http.HttpServletRequest;

/**
 * 生成页面时的上下文, 带着当前的请求
 */
public interface Repository {
	HttpServletRequest getHttpServletReques();
}
