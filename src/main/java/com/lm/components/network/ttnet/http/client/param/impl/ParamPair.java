/*
 * Immutable name and value. HttpGetClient.executeGet sends each pair as a request header, and
 * HttpPostClient.executeForm sends each as a url-encoded form field.
 */
package com.lm.components.network.ttnet.http.client.param.impl;

import com.lm.components.network.ttnet.http.client.param.NameValuePair;

public class ParamPair implements NameValuePair {
    private final String name;
    private final String value;

    public ParamPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
