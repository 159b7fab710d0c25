package com.bytedance.common.utility.storage;

import android.os.StatFs;

/** Stand-in for ByteDance's StorageUtils: free space of a folder's file system. */
public class StorageUtils {
    public static long getAvailableBytes(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
