package com.lemon.faceu.common.push;

import com.garreza.beautyplus.datareport.transport.ReportManager;

/** Reports that the app was opened from a push notification's deep link. */
public final class PushStatistics {
    private PushStatistics() {
    }

    public static void report() {
        ReportManager.report("push_click");
    }
}
