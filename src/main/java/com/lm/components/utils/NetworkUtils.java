/*
 * Sorts the active connection from ConnectivityManager's NetworkInfo into one of four codes.
 */
package com.lm.components.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /** -1 unknown, 0 offline, 1 Wi-Fi, 2 mobile or other. */
    public static int getNetworkType(Context context) {
        // A null context or a missing service gives unknown rather than offline.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return TYPE_UNKNOWN;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected yet counts as offline.
        if (info == null || !info.isConnected()) return TYPE_NONE;
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}
