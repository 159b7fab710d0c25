package com.lm.components.network.ttnet.request.multipart.param.option;

/** How often a download is tried again after a failure. */
public class RetryPolicy {
    private final int maxRetries;

    public RetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
