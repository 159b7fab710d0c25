package com.bytedance.apm.callback;

/** Stand-in for the APM SDK's upload hook: asked to flush the logs before they are read. */
public interface UploadCallback {
    void onFlush();
}
