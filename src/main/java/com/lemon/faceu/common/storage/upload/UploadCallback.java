package com.lemon.faceu.common.storage.upload;

/** The end of one file upload. */
public interface UploadCallback {
    void onSuccess(String key);

    void onTokenOverdue(String error);

    void onFailure(String error);
}
