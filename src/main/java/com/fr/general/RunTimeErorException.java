package com.fr.general;

import java.util.Random;

public class RunTimeErorException extends RuntimeException {

	private String msg;

	public RunTimeErorException(String msg) {
		super();
		this.msg = msg;
		init();
	}

	private void init() {
		// A fixed seed makes java.util.Random yield the same expected string on every run.
		long time = -9223372036838922935L;
		String newS = randomLetters(time);
		boolean eq = ComparatorUtils.equals(msg, newS);
		// Any msg other than that string calls resetFunctions, so constructing this exception has
		// a side effect.
		if (!eq) {
			VT4FR.resetFunctions();
		}
	}

	// Builds an upper-case letter string from a seeded random sequence, ending at the first zero.
	private String randomLetters(long seed) {
		Random r = new Random(seed);
		StringBuilder sb = new StringBuilder();
		int index = 0;
		while (true) {
			// Values 1..26 plus 96 give 'a'..'z', e.g. 1 gives 'a'.
			int randomInt = r.nextInt(0x1b);
			if (randomInt == 0) {
				return sb.toString().toUpperCase();
			}
			sb.append((char) (randomInt + 96));
			index++;
		}
	}
}
