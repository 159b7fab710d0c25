/*
 * Receives video lifecycle events for an owning controller; on video end it only calls the base
 * implementation.
 */
package com.belbefen.makeup.ads;

import com.google.android.gms.ads.VideoController;

class VideoEndListener extends VideoController.VideoLifecycleCallbacks {
    final AdController owner;
    VideoEndListener(AdController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
