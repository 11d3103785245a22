// Replaces xUtils' com.lidroid.xutils.exception.HttpException (real work): the failure handed to
// RequestCallBack.onFailure, carrying the HTTP status (0 when the request got no status at all).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException() {
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status of a non-2xx reply, or 0 when there was no reply status. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
