/*
 * An Authentication based on a user name and password, which subclasses supply and which serve as
 * principal and credentials.
 */
package com.fr.privilege.authentication;

/**
 * 以用户名和密码认证的用户
 */
public abstract class AbstractCommonAuthentication extends AbstractAuthentication {

	public abstract String getUserName();

	public abstract String getPassWord();

	public Object getPrincipal() {
		return getUserName();
	}

	public Object getCredentials() {
		return getPassWord();
	}
}
