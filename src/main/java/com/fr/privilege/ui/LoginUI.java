/*
 * Contract for sending a login page to the client in answer to a request.
 */
package com.fr.privilege.ui;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登录界面
 */
public interface LoginUI {
	void redirect2LoginUI(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
