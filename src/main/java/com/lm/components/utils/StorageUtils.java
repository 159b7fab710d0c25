package com.lm.components.utils;

import android.os.Environment;

public class StorageUtils {
    /** The external storage root, or "" when it is not mounted. */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }
}
