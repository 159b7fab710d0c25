package com.bytedance.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import com.bytedance.router.annotation.RouteUri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for SmartRouter's SmartRoute: a route url plus extras, opened as an intent to the
 * manifest activity whose @RouteUri lists that url. Query parameters of the url become extras.
 */
public class SmartRoute {
    private static final String TAG = "SmartRoute";
    private static Map<String, String> table;

    private final Context context;
    private final String url;
    private final Intent extras = new Intent();

    SmartRoute(Context context, String url) {
        this.context = context;
        this.url = url;
        Uri uri = Uri.parse(url.startsWith("//") ? "route:" + url : url);
        for (String name : uri.getQueryParameterNames()) {
            extras.putExtra(name, uri.getQueryParameter(name));
        }
    }

    /** "//host/path" of any url form, without scheme or query. */
    static String routeKey(String url) {
        Uri uri = Uri.parse(url.startsWith("//") ? "route:" + url : url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        return "//" + uri.getHost() + path;
    }

    static synchronized Map<String, String> table(Context context) {
        if (table != null) return table;
        Map<String, String> map = new HashMap<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    try {
                        RouteUri routes = Class.forName(activity.name).getAnnotation(RouteUri.class);
                        if (routes == null) continue;
                        for (String route : routes.value()) map.put(routeKey(route), activity.name);
                    } catch (ClassNotFoundException | LinkageError ignored) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        table = map;
        return map;
    }

    /** Adds a text extra. */
    public SmartRoute aV(String key, String value) {
        extras.putExtra(key, value);
        return this;
    }

    public SmartRoute withParam(String key, String value) {
        return aV(key, value);
    }

    /** Adds a Parcelable extra. */
    public SmartRoute b(String key, Parcelable value) {
        extras.putExtra(key, value);
        return this;
    }

    /** Adds a list extra. */
    public SmartRoute b(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayListExtra(key, value);
        return this;
    }

    /** Adds a Serializable extra. */
    public SmartRoute b(String key, Serializable value) {
        extras.putExtra(key, value);
        return this;
    }

    /** Adds an int extra. */
    public SmartRoute x(String key, int value) {
        extras.putExtra(key, value);
        return this;
    }

    /** Adds a long extra. */
    public SmartRoute r(String key, long value) {
        extras.putExtra(key, value);
        return this;
    }

    /** The intent for the route, or null when no activity answers it. */
    public Intent Se() {
        String target = table(context).get(routeKey(url));
        if (target == null) {
            Log.w(TAG, "no activity for route " + url);
            return null;
        }
        Intent intent = new Intent(extras);
        intent.setComponent(new ComponentName(context, target));
        return intent;
    }

    /** Starts the route's activity; false when no activity answers it. */
    public boolean open() {
        Intent intent = Se();
        if (intent == null) return false;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Starts the route's activity for a result. */
    public boolean dF(int requestCode) {
        Intent intent = Se();
        if (intent == null || !(context instanceof Activity)) return false;
        ((Activity) context).startActivityForResult(intent, requestCode);
        return true;
    }
}
