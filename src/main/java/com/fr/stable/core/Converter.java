/*
 * Turns a source into a target through convert, which takes no arguments and returns nothing.
 */
package com.fr.stable.core;

/**
 * 把源生成目标
 */
public interface Converter {
	void convert();
}
