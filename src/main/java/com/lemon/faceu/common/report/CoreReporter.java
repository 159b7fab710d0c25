package com.lemon.faceu.common.report;

import com.garreza.beautyplus.datareport.transport.ReportManager;

/** Reports of the app core's own events. */
public final class CoreReporter {
    private CoreReporter() {
    }

    public static void onVideoRecorded(String appVersion) {
        ReportManager.report("video_recorded", "app_version", appVersion);
    }
}
