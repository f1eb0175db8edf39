/*
 * Checks an address against Android's built-in email pattern.
 */
package com.welsatra.gamesdk.tools;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailValidator {
    /**
     * An empty or null address is not valid.
     */
    public static boolean isValid(String email) {
        // The emptiness test comes first because matcher(null) would throw.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
