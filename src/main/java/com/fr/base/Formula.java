/*
 * Immutable pair of formula text and computed result; toString returns the text, so printing a
 * Formula shows the expression and not the value.
 */
package com.fr.base;

import com.fr.stable.FormulaProvider;

/**
 * 公式与它算出的结果
 */
public class Formula implements FormulaProvider {
	private final String content;
	private final Object result;

	public Formula(String content, Object result) {
		this.content = content;
		this.result = result;
	}

	public String getContent() {
		return content;
	}

	/**
	 * 结果, 可能又是公式或null
	 */
	public Object getResult() {
		return result;
	}

	/**
	 * 公式的文字即它的内容
	 */
	public String toString() {
		return content;
	}
}
