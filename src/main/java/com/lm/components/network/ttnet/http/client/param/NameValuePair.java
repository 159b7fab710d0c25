package com.lm.components.network.ttnet.http.client.param;

/** One form or header parameter. */
public interface NameValuePair {
    String getName();

    String getValue();
}
