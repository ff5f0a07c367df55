/*
 * Collects role names for the designer by walking the authority allocations of the control filter.
 */
package com.fr.fs;

import com.fr.base.fservice.FServicePrivilegeProvider;
import com.fr.privilege.allocation.AuthorityAllocation;
import com.fr.privilege.filter.AuthorityControlFilter;
import com.fr.privilege.filter.AuthorityRoleDAOManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 设计器的角色, 取自PrivilegeManager
 */
public class FSPrivilegeProvider implements FServicePrivilegeProvider {

	public String[] getAllCompanyRole4Desinger() throws Exception {
		List<String> roles = new ArrayList<String>();
		// With no filter the result is an empty array, not null.
		AuthorityControlFilter filter = AuthorityRoleDAOManager.getAuthControlFilter(true);
		if (filter != null) {
			Iterator it = AuthorityRoleDAOManager.authorityAllocationIterator(filter);
			while (it.hasNext()) {
				// Each item is a map entry whose value is an AuthorityAllocation, and the name of
				// its authority is taken. Names are added to a list, so repeated names are kept.
				roles.add(((AuthorityAllocation) ((Map.Entry) it.next()).getValue()).getAuthority().getName());
			}
		}
		return roles.toArray(new String[0]);
	}
}
