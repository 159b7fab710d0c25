// Stand-in for Google Mobile Ads (AdMob) VideoController: only its lifecycle callback type.
package com.google.android.gms.ads;

public final class VideoController {
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
