package com.android.ttcjpaysdk.polling;

/**
 * Something that polls until stopped.
 */
public interface Poller {
    void start();

    void stop();
}
