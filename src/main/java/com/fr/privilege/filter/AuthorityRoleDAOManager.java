/*
 * Static access to the role filters held by the PrivilegeManager singleton.
 */
package com.fr.privilege.filter;

import com.fr.privilege.PrivilegeManager;

import java.util.Iterator;

/**
 * 取PrivilegeManager中的角色
 */
public class AuthorityRoleDAOManager {

	public static AuthorityControlFilter getAuthControlFilter(boolean isDesigner) {
		return PrivilegeManager.getInstance().getAuthorityControlFilter(isDesigner);
	}

	/**
	 * Map.Entry的迭代器: 键为角色名, 值为AuthorityAllocation
	 */
	public static Iterator authorityAllocationIterator(AuthorityControlFilter filter) {
		// The filter must be non-null; removing entries through this iterator removes roles from
		// the filter.
		return filter.allocations.entrySet().iterator();
	}
}
