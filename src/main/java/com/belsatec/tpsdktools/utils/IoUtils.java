/*
 * Drains an InputStream completely into one String decoded as UTF-8.
 */
package com.belsatec.tpsdktools.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class IoUtils {
	/**
	 * Reads the stream to its end as UTF-8 and closes it. A failed read, or no stream, is printed
	 * and gives null.
	 */
	public static String readToString(InputStream inputStream) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4096-byte chunks: a 10,000-byte stream takes reads of 4096, 4096 and 1808
			// bytes before -1 ends the loop.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			inputStream.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
