/*
 * A length given directly in FU; getInstance constructs a new instance.
 */
package com.fr.stable.unit;

/**
 * 以FU为单位的长度
 */
public class FU extends UNIT {
	public FU(long fu) {
		super(fu);
	}

	public static FU getInstance(long fu) {
		return new FU(fu);
	}
}
