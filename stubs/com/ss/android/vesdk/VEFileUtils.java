package com.ss.android.vesdk;

import java.io.File;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEFileUtils.
 */
public class VEFileUtils {

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
