/*
 * Unchecked exception for JSON read and write errors.
 */
package com.fr.json;

/**
 * JSON读写出错
 */
public class JSONException extends RuntimeException {
	public JSONException(String message) {
		super(message);
	}

	public JSONException(Throwable cause) {
		// Takes the cause's message as its own.
		super(cause.getMessage(), cause);
	}
}
