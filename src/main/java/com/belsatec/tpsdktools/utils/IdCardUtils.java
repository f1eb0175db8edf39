/*
 * Checks the form, birth date and checksum of an 18-character identity number, with no lookup of
 * any kind.
 */
package com.belsatec.tpsdktools.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IdCardUtils {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/**
	 * An 18-character resident identity number: 17 digits, a birth date (digits 7 to 14,
	 * yyyyMMdd) that exists and is not in the future, and the ISO 7064 MOD 11-2 check character
	 * (0-9 or X, x accepted).
	 */
	public static boolean isValidIdCard(String id) {
		if (id == null || id.length() != 18) {
			return false;
		}
		int sum = 0;
		// Digits are checked and summed in one pass, so a non-digit anywhere in the first 17
		// places fails at once.
		for (int i = 0; i < 17; i++) {
			char c = id.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
			sum += (c - '0') * WEIGHTS[i];
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates such as month 13 or day 32 instead of
		// rolling them over.
		format.setLenient(false);
		try {
			Date birth = format.parse(id.substring(6, 14));
			if (birth.after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		// The weighted sum modulo 11 indexes CHECK_CHARS: a sum of 189 gives 189 % 11 = 2, so the
		// last character must be X.
		return Character.toUpperCase(id.charAt(17)) == CHECK_CHARS[sum % 11];
	}
}
