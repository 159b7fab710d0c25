package com.bytedance.router;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for SmartRouter: builds a route to the activity registered with @RouteUri. */
public class k {
    static final Set<String> SCHEMES = new LinkedHashSet<>();

    /** Reads the routes of the manifest's activities now, not at the first route. */
    public static void init(Context context) {
        SmartRoute.table(context);
    }

    /** Routes urls of the app's own scheme; f adds the other schemes routed the same way. */
    public static a hF(String scheme) {
        SCHEMES.add(scheme);
        return new a();
    }

    public static class a {
        public a f(String... schemes) {
            for (String scheme : schemes) SCHEMES.add(scheme);
            return this;
        }
    }

    /** A route to url. */
    public static SmartRoute ak(Context context, String url) {
        return new SmartRoute(context, url);
    }
}
