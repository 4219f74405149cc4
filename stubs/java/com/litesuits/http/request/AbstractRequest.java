/*
 * Stand-in for LiteHttp's request (see com.litesuits.http.LiteHttp): a GET to a URL, with the
 * fields of an optional parameter model sent as URL-encoded query parameters.
 */
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

public abstract class AbstractRequest<T> {
    private final String url;
    private final Object paramModel;
    private HttpListener<T> httpListener;

    protected AbstractRequest(String url, Object paramModel) {
        this.url = url;
        this.paramModel = paramModel;
    }

    public AbstractRequest<T> setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    /** Turns the reply body into the listener's data type. */
    public abstract T parse(String body);

    /** The URL with each non-null field of the model, its own and inherited, as a parameter. */
    public String getUri() {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (Class<?> c = paramModel == null ? Object.class : paramModel.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(paramModel);
                    if (value != null) {
                        sb.append(sep).append(f.getName()).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
                        sep = '&';
                    }
                } catch (IllegalAccessException | UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return sb.toString();
    }
}
