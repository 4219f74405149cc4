/*
 * Stand-in for LiteHttp's reply record (see com.litesuits.http.LiteHttp): what one request got,
 * filled in by LiteHttp as it runs.
 */
package com.litesuits.http.response;

import android.util.Log;

import com.litesuits.http.exception.HttpException;

public class Response<T> {
    public final String url;
    public int httpCode;
    public T result;
    public HttpException exception;
    /** Time taken and bytes read, recorded when the client does statistics; -1 otherwise. */
    public long useTime = -1;
    public long readLength = -1;

    public Response(String url) {
        this.url = url;
    }

    public void printInfo() {
        Log.i("LiteHttp", toString());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GET ").append(url).append(" -> HTTP ").append(httpCode);
        if (useTime >= 0) {
            sb.append(", ").append(useTime).append(" ms, ").append(readLength).append(" bytes");
        }
        return sb.append(exception != null ? ", error: " + exception.getMessage() : ", result: " + result).toString();
    }
}
