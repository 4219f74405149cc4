/*
 * Stand-in for LiteHttp's failure (see com.litesuits.http.LiteHttp): no network, a failed
 * connection, or an HTTP status other than 2xx.
 */
package com.litesuits.http.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
