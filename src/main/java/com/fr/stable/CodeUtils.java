/*
 * Two string codecs that share no state. cjkEncode walks the text once, copying ASCII characters
 * and writing each run of other characters as comma-separated hex codes inside brackets.
 * passwordDecode strips the prefix and XORs each four-digit hex group with a cycling mask; any
 * other input passes through unchanged.
 */
package com.fr.stable;

import java.io.UnsupportedEncodingException;

/**
 * 编码工具
 */
public class CodeUtils {
	private static final String PASSWORD_PREFIX = "___";
	private static final int[] PASSWORD_MASK = {19, 78, 10, 15, 100, 213, 43, 23};

	/**
	 * 把非ASCII字符写成[十六进制码], 相邻的用逗号隔开, 如"中文"为"[4e2d,6587]"; null原样返回
	 */
	public static String cjkEncode(String text) throws UnsupportedEncodingException {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		boolean inCJK = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// '[' is encoded like a non-ASCII character, so "a[" becomes "a[5b]" and a bracket in
			// the output can only come from encoding.
			if (c < 128 && c != '[') {
				if (inCJK) {
					sb.append(']');
					inCJK = false;
				}
				sb.append(c);
				continue;
			}
			// Adjacent encoded characters share one bracket pair, while an ASCII character closes
			// the run: "中a" gives "[4e2d]a".
			sb.append(inCJK ? ',' : '[');
			sb.append(Integer.toHexString(c));
			inCJK = true;
		}
		if (inCJK) {
			sb.append(']');
		}
		return sb.toString();
	}

	/**
	 * 解开以"___"开头的加密密码(每4位十六进制码与掩码异或), 明文密码原样返回
	 */
	public static String passwordDecode(String password) {
		if (password == null || !password.startsWith(PASSWORD_PREFIX)) {
			return password;
		}
		String hex = password.substring(PASSWORD_PREFIX.length());
		StringBuilder sb = new StringBuilder();
		// A trailing group shorter than four digits is dropped, so seven hex digits yield one
		// character.
		for (int i = 0; i + 4 <= hex.length(); i += 4) {
			int c = Integer.parseInt(hex.substring(i, i + 4), 16);
			sb.append((char) (c ^ PASSWORD_MASK[(i / 4) % PASSWORD_MASK.length]));
		}
		return sb.toString();
	}
}
