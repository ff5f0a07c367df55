/*
 * Holds the Authority that this allocation is made for, fixed at construction.
 */
package com.fr.privilege.allocation;

import com.fr.privilege.Authority;

/**
 * 分配给一个角色的权限
 */
public class AuthorityAllocation {
	private final Authority authority;

	public AuthorityAllocation(Authority authority) {
		this.authority = authority;
	}

	public Authority getAuthority() {
		return authority;
	}
}
