package com.lemon.faceu.common.diff;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.lemon.faceu.common.core.FuCore;

/**
 * What differs between builds of the app: its app id (the number in its "snssdk" scheme), name,
 * scheme, API host, network environment and debug flag, and the feedback page it opens.
 */
public final class AppConfig {
    private static final int AID = 150121;
    private static final String SCHEME = "snssdk" + AID;
    private static final String API_URL = "https://api.photo-app.example";
    private static final String FEEDBACK_URL = "https://api.photo-app.example/feedback/index.html";

    private AppConfig() {
    }

    public static int getAid() {
        return AID;
    }

    public static String getScheme() {
        return SCHEME;
    }

    /** The app's label as the device shows it. */
    public static String getAppName() {
        Context context = FuCore.getInstance().getContext();
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return TextUtils.isEmpty(label) ? context.getPackageName() : label.toString();
    }

    public static String getApiUrl() {
        return API_URL;
    }

    /** Whether the network runs against the test (BOE) environment: never in this build. */
    public static boolean getNetEnv() {
        return false;
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getFeedbackUrl() {
        return FEEDBACK_URL;
    }

    /** True for links into Google Play: market:// links and the Play store's web pages. */
    public static boolean verifyGpSchema(String url) {
        return url != null && (url.startsWith("market://")
                || url.startsWith("https://play.google.com/store/apps/")
                || url.startsWith("http://play.google.com/store/apps/"));
    }
}
