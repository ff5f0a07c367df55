/*
 * Unchecked exception for a VT4FR.FUNC used without registration, keeping that function and an
 * Ajax flag; the shorter constructors pass false and an empty message down to the full one.
 */
package com.fr.general;

import com.fr.stable.StringUtils;

public class RegistEditionException extends RuntimeException {

	private boolean isAjax = false;

	private VT4FR.FUNC func;

	public RegistEditionException(VT4FR.FUNC func) {
		this(func, false);
	}

	public RegistEditionException(VT4FR.FUNC func, boolean flag) {
		this(func, flag, "");
	}

	public RegistEditionException(VT4FR.FUNC func, boolean isAjaxs, String msg) {
		// Builds the localized text, a dash and the function's toString, then adds ", msg" only
		// when msg is non-blank.
		super(Inter.getLocText("You_are_using_unregisted_function")
				+ "——"
				+ func.toString()
				+ (StringUtils
						.isBlank(msg) ? "" : ", " + msg));
		this.func = func;
		this.isAjax = isAjaxs;
	}

	public boolean isAjax() {
		return this.isAjax;
	}

	public VT4FR.FUNC getFUNC() {
		return func;
	}

}
