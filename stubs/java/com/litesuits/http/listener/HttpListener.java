/*
 * Stand-in for LiteHttp's listener (see com.litesuits.http.LiteHttp). Callbacks come in the order
 * onStart, then onSuccess or onFailure, then onEnd.
 */
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

public class HttpListener<T> {
    private final boolean runOnUiThread;

    public HttpListener() {
        this(true, false, false);
    }

    /**
     * runOnUiThread: callbacks on the main looper, else on the request's thread. Requests are GETs
     * read in one piece, so there is no upload or read progress for the two notify flags to report.
     */
    public HttpListener(boolean runOnUiThread, boolean readingNotify, boolean uploadingNotify) {
        this.runOnUiThread = runOnUiThread;
    }

    public boolean isRunOnUiThread() {
        return runOnUiThread;
    }

    public void onStart(AbstractRequest<T> request) {
    }

    public void onUploading(AbstractRequest<T> request, long total, long len) {
    }

    public void onSuccess(T data, Response<T> response) {
    }

    public void onFailure(HttpException e, Response<T> response) {
    }

    public void onEnd(Response<T> response) {
    }
}
