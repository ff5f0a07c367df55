/*
 * Contract for a pluggable way to authenticate a user and list the authorities it can grant;
 * implementations can be read from and written to XML, and serialized.
 */
package com.fr.privilege.providers;

import com.fr.privilege.Authentication;
import com.fr.privilege.Authority;
import com.fr.stable.xml.XMLable;

import java.io.Serializable;

/**
 * 认证方式: 认证用户并授予角色
 */
public interface AuthenticationProvider extends XMLable, Serializable {
	boolean authenticate(Authentication authentication) throws Exception;

	int uType();

	Authority[] listAuthorities() throws Exception;

	boolean isDetailAuthority();
}
