package com.lemon.faceu.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.FuLog;

/**
 * Screen sizes and dp conversion from the app's display metrics, plus the small device helpers
 * kept with them (time stamp, video duration, vibration, device class).
 */
public final class CommonScreenUtils {
    private static final String TAG = "CommonScreenUtils";
    /** Devices with at least this much memory and these many cores count as high end. */
    private static final long HIGH_END_MEMORY = 4L * 1024 * 1024 * 1024;
    private static final int HIGH_END_CORES = 8;

    /** Whether LaunchTimeLog writes the launch steps' times to the debug log. */
    public static final boolean DO_LOG = true;

    /** Whether the debug commands run at launch; off unless a debug tool turns it on. */
    public static boolean commandEnabled = false;

    /** Whether the panels log their method times (PanelTimeLog); off unless a debug tool turns it on. */
    public static boolean debugEnabled = false;

    private static int screenWidth;
    private static int screenHeight;

    private CommonScreenUtils() {
    }

    private static DisplayMetrics metrics() {
        return FuCore.getInstance().getContext().getResources().getDisplayMetrics();
    }

    /** Takes the screen size from the activity's display; later reads use it. */
    public static void initScreen(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth > 0 ? screenWidth : metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return screenHeight > 0 ? screenHeight : metrics().heightPixels;
    }

    /** The whole display height, including the system bars. */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight();
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getRealScreenHeight() {
        return getRealScreenHeight(FuCore.getInstance().getContext());
    }

    public static int getFullScreenHeight() {
        return getRealScreenHeight(FuCore.getInstance().getContext());
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    /** Milliseconds since the epoch. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Seconds since the epoch, as sent in request headers. */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /** The video's duration in milliseconds, or 0 when it cannot be read. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            FuLog.e(TAG, "getVideoDuration " + path, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void vibrate(Activity activity, long milliseconds) {
        if (activity == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static boolean isHighEndDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem >= HIGH_END_MEMORY
                && Runtime.getRuntime().availableProcessors() >= HIGH_END_CORES;
    }
}
