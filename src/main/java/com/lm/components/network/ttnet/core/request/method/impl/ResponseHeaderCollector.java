package com.lm.components.network.ttnet.core.request.method.impl;

import com.bytedance.retrofit2.a.b_2;

import java.util.ArrayList;
import java.util.List;

/** Collects the response headers of a request it is passed to. */
public class ResponseHeaderCollector {
    private final List<b_2> responseHeaders = new ArrayList<>();

    public void setResponseHeaders(List<b_2> headers) {
        responseHeaders.clear();
        if (headers != null) responseHeaders.addAll(headers);
    }

    public List<b_2> getResponseHeaders() {
        return responseHeaders;
    }
}
