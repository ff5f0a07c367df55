/*
 * A permission decision plus an action that can act on the servlet request and response.
 */
package com.fr.privilege.base;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 权限检查的结果: 是否放行, 以及不放行时给用户的回应
 */
public interface PrivilegeVote {
	boolean isPermitted();

	void action(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
