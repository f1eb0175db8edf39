/*
 * Converts strings to and from Base64 text using Android's Base64 in NO_WRAP mode, so encoded
 * output has no line breaks. The one-argument overloads pass through to the charset versions,
 * which fall back to UTF-8 when the charset is empty.
 */
package com.welsatra.gamesdk.tools;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public static String decode(String codeString) {
        return decode(codeString, "UTF-8");
    }


    public static String encode(String rawString) {
        // Passing "" selects the UTF-8 fallback in the two-argument overload.
        return encode(rawString, "");
    }


    public static String decode(String codeString, String charSet) {
        // Returned unchanged when the charset name is unsupported, so callers get "" instead of an
        // exception.
        String rawString = "";
        if (TextUtils.isEmpty(charSet)) {
            charSet = "UTF-8";
        }
        byte[] bytes = Base64.decode(codeString, Base64.NO_WRAP);

        try {
            rawString = new String(bytes, charSet);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rawString;
    }


    public static String encode(String rawString, String charSet) {
        String codeString = "";
        if (TextUtils.isEmpty(charSet)) {
            charSet = "UTF-8";
        }

        try {
            codeString = Base64.encodeToString(rawString.getBytes(charSet), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return codeString;
    }

}
