package com.lemon.faceu.common.storage;

import android.os.Environment;

/** Whether shared storage is mounted and writable, which the app's media folders need. */
public final class StorageChecker {
    private StorageChecker() {
    }

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isDisabled() {
        return !isAvailable();
    }
}
