/*
 * Generic holder for a parsed server reply: an error number, a message that defaults to empty, and
 * a typed data payload.
 */
package com.welsatra.gamesdk.http;

/**
 * 包装类
 */

public class HttpResult<T> {

    private int errno;

    private String message = "";

    private T data;

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public int getErrno() {
        return errno;
    }

    @Override
    public String toString() {
        // toString leaves out data, so logging a result does not print the payload.
        return "HttpResult{" +
                "errno=" + errno +
                ", msg='" + message + '\'' +
                "}";
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
