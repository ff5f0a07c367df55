/*
 * Supplies the role names the designer may use; the call may throw.
 */
package com.fr.base.fservice;

/**
 * 平台的权限: 设计器可用的角色
 */
public interface FServicePrivilegeProvider {
	String[] getAllCompanyRole4Desinger() throws Exception;
}
