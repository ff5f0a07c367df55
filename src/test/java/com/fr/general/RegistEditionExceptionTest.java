/*
 * Checks the message and ajax flag of RegistEditionException, and that constructing a
 * RunTimeErorException turns off every VT4FR function.
 */
package com.fr.general;

import org.junit.Test;

import static org.junit.Assert.*;

public class RegistEditionExceptionTest {
	/**
	 * The message is this prefix plus the function name, then ", " and the extra text when that
	 * text is not blank.
	 */
	private static final String TEXT = "You are using an unregistered function——";

	@Test
	public void messageNamesTheFunction() {
		RegistEditionException e = new RegistEditionException(VT4FR.FUNC.PRINT, true, "page 2");
		assertEquals(TEXT + "PRINT, page 2", e.getMessage());
		assertTrue(e.isAjax());
		assertEquals(VT4FR.FUNC.PRINT, e.getFUNC());
	}

	@Test
	public void blankMsgAddsNothing() {
		assertEquals(TEXT + "PRIVILEGE", new RegistEditionException(VT4FR.FUNC.PRIVILEGE, false, " ").getMessage());
		assertFalse(new RegistEditionException(VT4FR.FUNC.PRIVILEGE).isAjax());
	}

	@Test
	public void runTimeErrorResetsFunctions() {
		// The constructor alone switches off support for every function, and this global state
		// carries over to later tests.
		new RunTimeErorException("disk full");
		for (VT4FR.FUNC f : VT4FR.FUNC.values()) {
			assertFalse(VT4FR.isSupport(f));
		}
	}
}
