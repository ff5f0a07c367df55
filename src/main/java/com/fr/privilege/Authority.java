/*
 * A role identified by its name: two Authority objects with equal names are equal, and hashCode
 * uses the name's hash (0 for null), so they work as map keys.
 */
package com.fr.privilege;

import com.fr.general.ComparatorUtils;

import java.io.Serializable;

/**
 * 授予的角色, 按名字区分
 */
public class Authority implements Serializable {
	private final String name;

	public Authority(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object obj) {
		return obj instanceof Authority && ComparatorUtils.equals(((Authority) obj).name, name);
	}

	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public String toString() {
		return name;
	}
}
