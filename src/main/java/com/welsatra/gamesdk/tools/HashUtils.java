/*
 * Computes the MD5 digest of a string and returns it as lowercase hex.
 */
package com.welsatra.gamesdk.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    /**
     * MD5 of the UTF-8 text as 32 lowercase hex digits.
     */
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                // For a negative byte, %02x prints the unsigned value, so -1 becomes ff and every
                // byte yields exactly two digits.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms must provide MD5 and UTF-8, so this wrapping is not expected to run;
            // a null text throws NullPointerException before this point.
            throw new RuntimeException(e);
        }
    }
}
