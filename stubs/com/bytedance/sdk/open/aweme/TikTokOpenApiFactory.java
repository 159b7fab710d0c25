package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;

/** Stand-in for the OpenSDK's api factory. */
public class TikTokOpenApiFactory {
    private static volatile TikTokOpenConfig config = new TikTokOpenConfig(null);

    /** Sets the config (client key). */
    public static boolean a(TikTokOpenConfig openConfig) {
        if (openConfig == null) return false;
        config = openConfig;
        return true;
    }

    /** The api for the given app: 1 Douyin, 2 TikTok. */
    public static TiktokOpenApi m(Context context, int appType) {
        return new TiktokOpenApi(context, config.clientKey, appType);
    }

    /** The api for an activity that receives the app's answers. */
    public static TiktokOpenApi dx(Activity activity) {
        return new TiktokOpenApi(activity, config.clientKey, TiktokOpenApi.TYPE_TIKTOK);
    }
}
