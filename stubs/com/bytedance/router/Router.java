package com.bytedance.router;

import android.content.Context;

/** Stand-in for the router's older entry: builds the same routes as {@link k}. */
public class Router {
    public static SmartRoute buildRoute(Context context, String url) {
        return new SmartRoute(context, url);
    }
}
