package com.lm.components.network.ttnet.depend.log;

/** Receives the network layer's error log lines. */
public interface ReportCallback {
    void report(String tag, String message);
}
