package com.bytedance.retrofit2;

import com.bytedance.retrofit2.a.b_2;

import java.util.Collections;
import java.util.List;

/** Stand-in for the TTNet retrofit fork's SsResponse: status, headers and the converted body. */
public final class aa<T> {
    private final String url;
    private final int code;
    private final List<b_2> headers;
    private final T body;

    public aa(String url, int code, List<b_2> headers, T body) {
        this.url = url;
        this.code = code;
        this.headers = headers == null ? Collections.<b_2>emptyList() : headers;
        this.body = body;
    }

    public String url() {
        return url;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public List<b_2> headers() {
        return headers;
    }

    /** The body. */
    public T Rt() {
        return body;
    }

    /** The body, under the name the feedback client calls. */
    public T body() {
        return body;
    }
}
