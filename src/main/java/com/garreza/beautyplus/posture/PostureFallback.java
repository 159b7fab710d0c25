/*
 * A singleton whose handleCacheMiss logs and then zeroes the version in PostureConfigProvider's
 * shared config.
 */
package com.garreza.beautyplus.posture;

import com.lemon.faceu.sdk.utils.FuLog;

/**
 * 本地没有缓存的姿势时，清掉配置版本，让网络请求拉全量数据
 */
public class PostureFallback {
    private static final String TAG = "PostureFallback";
    private static final PostureFallback INSTANCE = new PostureFallback();

    public static PostureFallback getInstance() {
        return INSTANCE;
    }

    public void handleCacheMiss() {
        FuLog.i(TAG, "no cached posture, fetch from net");
        // Zero matches a new PostureConfig's default, so the version reads as never set.
        PostureConfigProvider.getConfig().setConfigVersion(0);
    }
}
