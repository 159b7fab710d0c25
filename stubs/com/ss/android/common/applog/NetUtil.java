package com.ss.android.common.applog;

import java.util.Map;

/** Stand-in for AppLog's NetUtil: puts AppLog's common parameters into a map. */
public class NetUtil {
    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        if (params != null) params.putAll(AppLog.commonParams(isApi));
    }
}
