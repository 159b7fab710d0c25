package com.garreza.beautyplus.data;

import com.lemon.faceu.common.core.ForegroundTracker;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.sdk.utils.FuLog;

/**
 * Run when the app is sent to the background: once it is no longer in the foreground, the
 * preferences are written out and the log flushed, so nothing is lost if the process is killed.
 */
class BackgroundChecker {
    void start() {
        if (ForegroundTracker.getInstance().isForeground()) {
            return;
        }
        PreferenceStore.getInstance().flush();
        FuLog.flush(true);
    }
}
