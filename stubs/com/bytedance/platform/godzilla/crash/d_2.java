package com.bytedance.platform.godzilla.crash;

import android.view.WindowManager;

import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin;

/**
 * Stand-in for Godzilla's bad-window-token plugin: consumes WindowManager.BadTokenException, thrown
 * when a dialog or toast is shown for a window that is already gone.
 */
public class d_2 extends UncaughtExceptionPlugin {
    @Override
    public boolean onUncaughtException(Thread t, Throwable e) {
        return e instanceof WindowManager.BadTokenException;
    }

    @Override
    public String getName() {
        return "BadTokenPlugin";
    }
}
