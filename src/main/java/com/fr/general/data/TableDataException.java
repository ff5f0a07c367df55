/*
 * Checked exception that carries a message and its cause.
 */
package com.fr.general.data;

/**
 * 数据集取数出错
 */
public class TableDataException extends Exception {

	public TableDataException(String message, Throwable cause) {
		super(message, cause);
	}
}
