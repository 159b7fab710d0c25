package com.lemon.faceu.common.http;

import okhttp3.OkHttpClient;

/**
 * Hook that adjusts an OkHttpClient using the given EffectRepository options.
 */
public interface OkHttpClientConfigurer {
    void configure(OkHttpClient client, EffectRepository.Options options);
}
