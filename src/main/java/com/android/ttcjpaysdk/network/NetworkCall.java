package com.android.ttcjpaysdk.network;

import okhttp3.Call;

/**
 * A gateway request in flight; cancelling it drops its answer.
 */
public class NetworkCall {
    private final Call call;

    NetworkCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
