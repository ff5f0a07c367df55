/*
 * Looks up localized text by key.
 */
package com.fr.general;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 国际化文字, 取自资源包com/fr/general/locale/fr
 */
public class Inter {
	/**
	 * Loaded once for the default locale when the class initializes, and a missing bundle makes
	 * that initialization fail.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.fr.general.locale.fr");

	/**
	 * 没有这个键时返回键本身
	 */
	public static String getLocText(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
