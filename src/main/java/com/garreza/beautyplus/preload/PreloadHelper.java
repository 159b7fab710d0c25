/*
 * Starts early warm-up work in the main process only: one background task loads nine native
 * libraries and another opens fifteen SharedPreferences files, each logging its elapsed time under
 * the optimize tag. preload hands both tasks to AsyncExecutor.runInBackground and does nothing
 * after that.
 */
package com.garreza.beautyplus.preload;

import android.content.Context;

import com.garreza.beautyplus.moduleinit.NetModuleInit;
import com.bytedance.librarian.Librarian;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.utils.StringUtils2;

public class PreloadHelper {
    public static void preload(Context context) {
        // Any other process of the app, whose name differs from this fixed string, skips all
        // preloading.
        if (!StringUtils2.isMainProcess(context, "com.garreza.camera.plus.makeup.photo.sweetcamera")) {
            return;
        }
        loadLibrary();
        preloadPreferences(context);
    }

    private static void loadLibrary() {
        AsyncExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    long time = System.currentTimeMillis();
                    // The libraries load one at a time in this order. The first one that fails
                    // jumps to the empty catch, which takes Throwable so link errors are caught
                    // too, and the remaining libraries and the timing log are skipped.
                    Librarian.loadLibrary("ttEncrypt");
                    Librarian.loadLibrary("audioeffect");
                    Librarian.loadLibrary("effect");
                    Librarian.loadLibrary("npth");
                    Librarian.loadLibrary("ttopenssl");
                    Librarian.loadLibrary("ttvebase");
                    Librarian.loadLibrary("ttvideorecorder");
                    Librarian.loadLibrary("ttmain");
                    Librarian.loadLibrary("ttvideoeditor");
                    FuLog.i("optimize", "loadLibrary: " + (System.currentTimeMillis() - time));
                } catch (Throwable e) {

                }
            }
        }, "load-library");
    }

    private static void preloadPreferences(final Context context) {
        AsyncExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // This task catches only Exception, so an Error from any lookup is not caught
                // here.
                try {
                    long time = System.currentTimeMillis();
                    // Requesting a preferences file by name makes Android create and cache its
                    // instance for the process and start reading it, so later lookups of the same
                    // name reuse it; mode 0 is MODE_PRIVATE.
                    context.getSharedPreferences("device_info_sp", 0);
                    context.getSharedPreferences("monitor_config", 0);
                    context.getSharedPreferences("traffic_monitor_info", 0);
                    context.getSharedPreferences("sp_delay_operation_info", 0);
                    context.getSharedPreferences("ies_patch", 0);
                    context.getSharedPreferences("ttnet_tnc_config", 0);
                    context.getSharedPreferences("host_monitor_config", 0);
                    context.getSharedPreferences("image_opt_table", 0);
                    context.getSharedPreferences("com.gorgeous.lite_preferences", 0);
                    context.getSharedPreferences("user", 0);
                    context.getSharedPreferences("applog_stats", 0);
                    context.getSharedPreferences("custom_channels", 0);
                    context.getSharedPreferences("panel_badge_sp", 0);
                    context.getSharedPreferences("style_user_record", 0);
                    context.getSharedPreferences("selected_filter", 0);

                    FuLog.i("optimize", "loadPreference: " + (System.currentTimeMillis() - time));
                } catch (Exception e) {
                }
            }
        }, "load-preference");
    }

    /**
     * Runs NetModuleInit.syncInit with false on a background thread and logs its duration; unlike
     * the other two tasks it has no catch around the work.
     */
    private static void preloadNetwork(final Context context) {
        AsyncExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                NetModuleInit.syncInit(context, false);
                FuLog.i("optimize", "initNet: " + (System.currentTimeMillis() - time));
            }
        }, "init-net");
    }
}
