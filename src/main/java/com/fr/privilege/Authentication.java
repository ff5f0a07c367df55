/*
 * A serializable user being authenticated: principal, credentials, authenticated flag, granted
 * authorities and a root flag.
 */
package com.fr.privilege;

import java.io.Serializable;

/**
 * 待认证的用户: 用户名, 密码, 认证结果与授予的角色
 */
public interface Authentication extends Serializable {
	Object getPrincipal();

	Object getCredentials();

	boolean isAuthenticated();

	void setAuthenticated(boolean authenticated);

	Authority[] getAuthorities();

	void setAuthorities(Authority[] authorities);

	boolean isRoot();

	void setRoot(boolean isRoot);
}
