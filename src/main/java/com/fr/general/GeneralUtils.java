/*
 * Provides helpers for copying byte streams.
 */
package com.fr.general;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流的常用工具
 */
public class GeneralUtils {

	public static void copyBinaryTo(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		// Reads up to 8192 bytes per call until read returns -1. The output is flushed, but
		// neither stream is closed.
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		out.flush();
	}

	public static byte[] inputStream2Bytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyBinaryTo(in, out);
		// Holds the whole stream in memory before returning it.
		return out.toByteArray();
	}
}
