package com.bytedance.frameworks.baselib.network.http.util;

/** Stand-in for TTNet's download TaskInfo: lets the caller cancel a running download. */
public class TaskInfo {
    private volatile boolean canceled;

    public void setCanceled() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
