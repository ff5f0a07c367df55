/*
 * Condition list built from JoinFields. It passes nulls to the parent, so its single-field getters
 * return null, and isNode is false.
 */
package com.fr.data.condition;

/**
 * 条件列表: 把几个字段条件连在一起
 */
public class XMLAListField extends XMLATreeNodeField {
	private final JoinField[] joinFields;

	public XMLAListField(JoinField... joinFields) {
		super(null, null, null, null);
		this.joinFields = joinFields;
	}

	public boolean isNode() {
		return false;
	}

	public int getJoinFieldCount() {
		return joinFields.length;
	}

	public JoinField getJoinField(int index) {
		return joinFields[index];
	}
}
