package com.lemon.faceu.common.http;

import okhttp3.OkHttpClient;

/**
 * Hook that sends a request on an OkHttpClient and reports its end to the given finisher.
 */
public interface OkHttpRequestSender {
    void send(OkHttpClient client, HttpSceneTypes.Finisher callback);
}
