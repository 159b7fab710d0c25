package com.lm.components.network.ttnet;

import java.util.concurrent.ExecutorService;

/** What the app hands the network layer: logging, its identity for headers, and an executor. */
public interface NetworkClient {
    void log(String message);

    AppInfoProvider provideAppInfo();

    ExecutorService provideExecutor();
}
