/*
 * Writes a minimal HTML login form straight to the response, posting the fr_username and
 * fr_password fields to the servlet's fr_auth login command.
 */
package com.fr.privilege.ui;

import com.fr.base.TemplateUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 内置的登录页: 向servlet提交fr_username与fr_password的表单
 */
public class EmbeddedLogin implements LoginUI {

	public void redirect2LoginUI(HttpServletRequest req, HttpServletResponse res) throws Exception {
		res.setContentType("text/html;charset=UTF-8");
		// The form action comes from rendering the servletURL template variable, so the post goes
		// to the servlet URL of the current render context.
		res.getWriter().print("<html><body><form method=\"post\" action=\""
				+ TemplateUtils.render("${servletURL}?op=fr_auth&cmd=ah_login")
				+ "\"><input name=\"fr_username\"/><input type=\"password\" name=\"fr_password\"/>"
				+ "<input type=\"submit\"/></form></body></html>");
		res.getWriter().flush();
	}
}
