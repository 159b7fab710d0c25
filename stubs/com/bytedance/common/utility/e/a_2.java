package com.bytedance.common.utility.e;

import android.content.Context;

import java.io.File;

/** Stand-in for ByteDance's ToolUtils file helpers: the app's cache folder. */
public class a_2 {
    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getCacheDir();
        return dir.getAbsolutePath();
    }
}
