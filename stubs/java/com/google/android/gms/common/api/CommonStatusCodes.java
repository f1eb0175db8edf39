// Stand-in for the play services common status codes.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    /**
     * Only CANCELED is defined and named here, of Play services' common codes.
     */
    public static final int CANCELED = 16;

    /**
     * Names the codes defined here; any other code gives a string ending with the number.
     */
    public static String getStatusCodeString(int statusCode) {
        if (statusCode == CANCELED) {
            return "CANCELED";
        }
        return "unknown status code: " + statusCode;
    }
}
