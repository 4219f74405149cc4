/*
 * Stand-in for LiteHttp's text request (see com.litesuits.http.LiteHttp): the reply body as a
 * String, or null when the body is empty.
 */
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;

public class StringRequest extends AbstractRequest<String> {
    public StringRequest(String url) {
        super(url, null);
    }

    public StringRequest(String url, Object paramModel) {
        super(url, paramModel);
    }

    @Override
    public StringRequest setHttpListener(HttpListener<String> httpListener) {
        super.setHttpListener(httpListener);
        return this;
    }

    @Override
    public String parse(String body) {
        return body.isEmpty() ? null : body;
    }
}
