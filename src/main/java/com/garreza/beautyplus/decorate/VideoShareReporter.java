package com.garreza.beautyplus.decorate;

/**
 * Share analytics of the video decorate page, for short and long videos.
 */
public class VideoShareReporter extends ShareReporter {

    private final boolean isLongVideo;

    public VideoShareReporter(boolean isLongVideo) {
        this.isLongVideo = isLongVideo;
    }

    @Override
    protected int getPageId() {
        return 2;
    }

    @Override
    protected String getEventName() {
        return isLongVideo ? "long_video_share_status" : "video_share_status";
    }

    @Override
    protected String getShareWay() {
        return isLongVideo ? "long_video" : "video";
    }
}
