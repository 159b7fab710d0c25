// Stand-in for the ByteDance video-web ad SDK (no public artifact): its event callback.
package com.ss.android.videoweb.sdk;

import android.content.Context;

import org.json.JSONObject;

public interface IAdEventListener {
    void onAdEvent(Context context, String tag, String label, long duration, long playFrom, JSONObject extra);
}
