package com.bytedance.router;

import android.content.Context;

/** Stand-in for SmartRouter: builds a route to the activity registered with @RouteUri. */
public class k {
    /** A route to url. */
    public static SmartRoute ak(Context context, String url) {
        return new SmartRoute(context, url);
    }
}
