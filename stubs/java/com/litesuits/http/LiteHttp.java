/*
 * Stand-in for the LiteHttp client (com.litesuits.http), which no registry here serves: a small
 * working replacement written from this SDK's calls. It sends real HTTP GET requests with
 * HttpURLConnection on a background thread and hands the listener's callbacks to the main looper.
 */
package com.litesuits.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiteHttp {
    private static final String TAG = "LiteHttp";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final HttpConfig config;

    LiteHttp(HttpConfig config) {
        this.config = config;
    }

    public static HttpConfig build(Context context) {
        return new HttpConfig(context);
    }

    public HttpConfig getConfig() {
        return config;
    }

    /** Runs the request on a background thread; the listener hears of it on the main looper. */
    public <T> void executeAsync(final AbstractRequest<T> request) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    private <T> void execute(final AbstractRequest<T> request) {
        final HttpListener<T> listener = request.getHttpListener();
        final Response<T> response = new Response<>(request.getUri());
        deliver(listener, new Runnable() {
            @Override
            public void run() {
                listener.onStart(request);
            }
        });
        long start = SystemClock.elapsedRealtime();
        try {
            if (config.detectNetwork && !isNetworkConnected()) {
                throw new HttpException("无可用网络");
            }
            final T data = request.parse(read(response));
            response.result = data;
            deliver(listener, new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(data, response);
                }
            });
        } catch (final HttpException e) {
            response.exception = e;
            deliver(listener, new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(e, response);
                }
            });
        }
        if (config.doStatistics) {
            response.useTime = SystemClock.elapsedRealtime() - start;
        }
        if (config.debugged) {
            Log.d(TAG, response.toString());
        }
        deliver(listener, new Runnable() {
            @Override
            public void run() {
                listener.onEnd(response);
            }
        });
    }

    /** Reads the body as UTF-8, trying again after an I/O failure up to the retry limit. */
    private String read(Response<?> response) throws HttpException {
        for (int tries = 0; ; tries++) {
            try {
                // Every request goes out as a plain GET with no body, the HttpURLConnection
                // default. This stub takes no method or body from the request, whereas LiteHttp's
                // own requests can also be POSTs and other methods.
                HttpURLConnection conn = (HttpURLConnection) new URL(response.url).openConnection();
                conn.setConnectTimeout(config.connectTimeout);
                conn.setReadTimeout(config.socketTimeout);
                if (config.userAgent != null) {
                    conn.setRequestProperty("User-Agent", config.userAgent);
                }
                try {
                    response.httpCode = conn.getResponseCode();
                    if (response.httpCode / 100 != 2) {
                        throw new HttpException("服务器错误：HTTP " + response.httpCode);
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream in = conn.getInputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    if (config.doStatistics) {
                        response.readLength = out.size();
                    }
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                if (tries >= config.defaultMaxRetryTimes) {
                    throw new HttpException("网络连接失败：" + e.getMessage(), e);
                }
            }
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) config.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void deliver(HttpListener<?> listener, Runnable callback) {
        if (listener.isRunOnUiThread()) {
            new Handler(Looper.getMainLooper()).post(callback);
        } else {
            callback.run();
        }
    }
}
