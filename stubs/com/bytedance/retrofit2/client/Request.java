package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.c.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the TTNet retrofit fork's client Request: method, url, headers and body. */
public final class Request {
    private final String method;
    private final String url;
    private final List<b_2> headers;
    private final h body;

    private Request(Builder b) {
        this.method = b.method;
        this.url = b.url;
        this.headers = Collections.unmodifiableList(new ArrayList<>(b.headers));
        this.body = b.body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** The headers. */
    public List<b_2> QS() {
        return headers;
    }

    /** The body, null for GET. */
    public h QT() {
        return body;
    }

    /** A builder holding this request's values. */
    public Builder Rw() {
        Builder b = new Builder();
        b.method = method;
        b.url = url;
        b.headers = new ArrayList<>(headers);
        b.body = body;
        return b;
    }

    public static class Builder {
        String method = "GET";
        String url;
        List<b_2> headers = new ArrayList<>();
        h body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Sets the headers, leaving out null entries. */
        public Builder as(List<b_2> list) {
            headers = new ArrayList<>();
            if (list != null) {
                for (b_2 header : list) {
                    if (header != null) headers.add(header);
                }
            }
            return this;
        }

        /** Sets method and body. */
        public Builder b(String method, h body) {
            this.method = method;
            this.body = body;
            return this;
        }

        /** Builds the request. */
        public Request RA() {
            if (url == null) throw new IllegalStateException("url == null");
            return new Request(this);
        }
    }
}
