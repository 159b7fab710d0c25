package com.bytedance.frameworks.baselib.network.http.util;

/** Stand-in for TTNet's download progress publisher. */
public interface IDownloadPublisher<T> {
    void publishProgress(int progress, T extra);
}
