/*
 * Immutable wrapper that holds one condition field inside a condition list.
 */
package com.fr.data.condition;

/**
 * 条件列表中的一项
 */
public class JoinField {
	private final XMLATreeNodeField field;

	public JoinField(XMLATreeNodeField field) {
		this.field = field;
	}

	public XMLATreeNodeField getField() {
		return field;
	}
}
