/*
 * Immutable single-field condition that stores its arrays by reference. XMLAListField extends it
 * and overrides isNode, so callers can tell a leaf condition from a list.
 */
package com.fr.data.condition;

/**
 * 一个字段上的条件: 第一个编辑值是字段名"表.字段", 第一个比较符是条件种类, 其后是各个界限的值与比较符
 */
public class XMLATreeNodeField {
	private final Object firstEditValue;
	private final Integer firstCompare;
	private final Object[] editValues;
	private final Integer[] compares;

	public XMLATreeNodeField(Object firstEditValue, Integer firstCompare, Object[] editValues, Integer[] compares) {
		this.firstEditValue = firstEditValue;
		this.firstCompare = firstCompare;
		this.editValues = editValues;
		this.compares = compares;
	}

	/**
	 * 单个字段的条件为true, 条件列表为false
	 */
	public boolean isNode() {
		return true;
	}

	public Object getFirstEditValue() {
		return firstEditValue;
	}

	public Integer getFirstCompare() {
		return firstCompare;
	}

	public Object[] getEditValues() {
		return editValues;
	}

	public Integer[] getCompares() {
		return compares;
	}
}
