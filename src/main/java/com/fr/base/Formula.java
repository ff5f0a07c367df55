package com.fr.base;

/**
 * 公式与它算出的结果
 */
public class Formula {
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
}
