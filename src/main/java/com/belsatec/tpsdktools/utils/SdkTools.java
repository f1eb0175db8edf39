/*
 * Builds request parameter strings: Unix seconds, an MD5 of the joined parameters and the same
 * parameters as a URL query. Both strings come from joinParams, so they list keys in the same
 * order.
 */
package com.belsatec.tpsdktools.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class SdkTools {
	/**
	 * Current Unix time in seconds.
	 */
	public static long getLinuxTime() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Lower-case MD5 hex (32 characters) of the parameters joined as k=v&k=v in the map's order,
	 * values as they are.
	 */
	public static String makeMd5Str(Map<String, Object> params) {
		String text = joinParams(params, false);
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff and the %02x format keep leading zeros, so byte 0x0a becomes
				// "0a" and the result is always 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The parameters as a URL query, k=v&k=v in the map's order, values URL-encoded as UTF-8.
	 */
	public static String makeGetString(Map<String, Object> params) {
		return joinParams(params, true);
	}

	private static String joinParams(Map<String, Object> params, boolean encode) {
		StringBuilder builder = new StringBuilder();
		// Order follows the map's iteration, so a HashMap gives no fixed order; pass an ordered
		// map when the string must come out the same each time.
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (builder.length() > 0) {
				builder.append("&");
			}
			// String.valueOf turns a null value into the text null; only values are encoded, never
			// keys, so {a=1, b=x y} gives a=1&b=x+y.
			String value = String.valueOf(entry.getValue());
			if (encode) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}
			builder.append(entry.getKey()).append("=").append(value);
		}
		return builder.toString();
	}
}
