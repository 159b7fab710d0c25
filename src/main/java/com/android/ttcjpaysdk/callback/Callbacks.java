package com.android.ttcjpaysdk.callback;

/**
 * Callbacks of the SDK's flows.
 */
public class Callbacks {

    /** A flow (such as binding a card) has ended and its caller may go on. */
    public interface OnFinishCallback {
        void onFinish();
    }
}
