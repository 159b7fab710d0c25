// Stand-in for the ByteDance video-web ad SDK (no public artifact): keeps the app's event
// listener; with no video ads it is never called.
package com.ss.android.videoweb.sdk;

public final class VideoWebAd {
    private static IAdEventListener listener;

    private VideoWebAd() {}

    public static void init(IAdEventListener eventListener) {
        listener = eventListener;
    }
}
