/*
 * On an uncaught RuntimeException whose message contains the GL detach error text, calls
 * SurfaceDebugHelper.dump with 0 and then 1; onUncaughtException returns false in every case. The
 * plugin reports itself supported only below Lollipop.
 */
package com.bytedance.platform.godzilla.debug;

import android.os.Build;

import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin;

public class GlDetachErrorPlugin extends UncaughtExceptionPlugin {
    private static final String DETACH_ERROR_MESSAGE = "Error during detachFromGLContext";

    /**
     * A null thread skips the dump; both paths end in false.
     */
    private boolean handleDetachError(Thread t, Throwable e) {
        if (t == null) {
            return false;
        } else if (e instanceof RuntimeException && e.getMessage() != null
                && e.getMessage().contains(DETACH_ERROR_MESSAGE)) {
            SurfaceDebugHelper.dump(0);
            SurfaceDebugHelper.dump(1);
        }
        return false;
    }

    @Override
    public boolean onUncaughtException(Thread t, Throwable e) throws Throwable {
        if (handleDetachError(t, e)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public String getName() {
        return "NoSetSurfaceDebugPlugin";
    }
}
