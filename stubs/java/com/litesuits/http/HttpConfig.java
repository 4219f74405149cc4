/*
 * Stand-in for LiteHttp's settings (see LiteHttp): the chained setters that this SDK calls, each
 * read by LiteHttp when it sends a request.
 */
package com.litesuits.http;

import android.content.Context;

public class HttpConfig {
    final Context context;
    boolean debugged;
    boolean detectNetwork;
    boolean doStatistics;
    String userAgent;
    int socketTimeout = 20000;
    int connectTimeout = 20000;
    int defaultMaxRetryTimes;

    HttpConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Logs each request and its reply. */
    public HttpConfig setDebugged(boolean debugged) {
        this.debugged = debugged;
        return this;
    }

    /** Fails a request at once when the device has no connected network. */
    public HttpConfig setDetectNetwork(boolean detectNetwork) {
        this.detectNetwork = detectNetwork;
        return this;
    }

    /** Records each request's time taken and bytes read in its Response. */
    public HttpConfig setDoStatistics(boolean doStatistics) {
        this.doStatistics = doStatistics;
        return this;
    }

    public HttpConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public HttpConfig setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
        return this;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    /** How many more times a request is tried after an I/O failure. */
    public HttpConfig setDefaultMaxRetryTimes(int defaultMaxRetryTimes) {
        this.defaultMaxRetryTimes = defaultMaxRetryTimes;
        return this;
    }

    public LiteHttp create() {
        return new LiteHttp(this);
    }
}
