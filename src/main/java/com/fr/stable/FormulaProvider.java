/*
 * A formula whose getContent text may start with an '=' sign.
 */
package com.fr.stable;

/**
 * 公式, getContent给出公式内容(可带=号)
 */
public interface FormulaProvider {
	String getContent();
}
