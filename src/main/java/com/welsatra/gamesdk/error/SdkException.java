/*
 * Checked exception that carries an integer error code alongside its message, read back through
 * getCode.
 */
package com.welsatra.gamesdk.error;

/**
 * SDK异常
 */

public class SdkException extends Exception {

    private int code;

    public SdkException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
