/*
 * Holds startup timestamps as public static fields that other code sets. printTimeLog writes them
 * to the log, and collectReportData builds a map of them at most once. Stages are expressed as
 * offsets from appStartTime, and later stages also subtract the excluded interval. The report and
 * getFirstPreDrawDuration additionally subtract the suspend interval, which printTimeLog does not.
 * recordFirstPreDraw adds a one-shot listener that fills firstPreDrawTime.
 */
package com.lemon.faceu.common.metrics;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lemon.faceu.common.utils.PatchHelper;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.HashMap;

public class TimeMonitor {
    public static final String TAG = "TimeMonitor";
    /**
     * The origin for every offset here and in LaunchTimeLog, which subtracts it from
     * System.currentTimeMillis(), so it is an epoch time in milliseconds.
     */
    public static long appStartTime;

    public static long appCreateTime;

    public static long mainAppCreateStartTime;

    public static long mainAppCreateEndTime;

    public static long mainActivityCreateTime;

    public static long mainActivityResumeTime;

    public static long loadingActivityCreateTime;

    public static long beginGotoMainTime;

    public static long cameraInitBeginTime;

    public static long cameraInitTime;

    public static long firstCameraFrameTime;

    public static long firstDrawFrameTime;

    public static long firstPreDrawTime;

    public static long asyncInflaterViewBeginTime;

    /**
     * printTimeLog subtracts asyncInflaterViewBeginTime from this field, so it is used as an end
     * timestamp.
     */
    public static long asyncInflaterViewDuration;

    public static long getMainViewTime;

    public static long fragmentInitTime;

    public static boolean adsJump;

    public static boolean adMark;

    public static boolean hasHomePage;

    public static String useType = "";

    public static long unusedStartTime;

    public static boolean asyncMainView;

    /**
     * excludedEndTime - excludedBeginTime is removed from later stages. Both default to 0, so an
     * unset pair removes nothing.
     */
    public static long excludedBeginTime;

    public static long excludedEndTime;

    /**
     * The suspend interval, suspendEndTime - suspendBeginTime, is subtracted only in
     * collectReportData and getFirstPreDrawDuration.
     */
    public static long suspendBeginTime;

    public static long suspendEndTime;

    public static void printTimeLog() {
        String msg = "TimeMonitor:\n"
                + "App_create: " + (appCreateTime - appStartTime) + "\n";

        msg += "Main_app_create: (" + (mainAppCreateStartTime - appStartTime) + ","
                + (mainAppCreateEndTime - appStartTime) + ") " + "\n";

        msg += "LoadingActivity_create: " + (loadingActivityCreateTime - appStartTime) + "\n"
                + "Begin_goto_Main: " + (beginGotoMainTime - appStartTime - (excludedEndTime - excludedBeginTime)) + "\n"
                + "MainActivity create: " + (mainActivityCreateTime - appStartTime - (excludedEndTime - excludedBeginTime)) + "\n";

        msg += "sAsyncInflaterView: (" + (asyncInflaterViewBeginTime - appStartTime) + " ," + (asyncInflaterViewDuration - asyncInflaterViewBeginTime) + ")\n";
        msg += "get main view: " + (getMainViewTime - appStartTime) + " \n";
        msg += "use async inflater View: " + asyncMainView + " \n";

        msg += "MainActivity resume: " + (mainActivityResumeTime - appStartTime - (excludedEndTime - excludedBeginTime)) + "\n"
                + "fragment init:" + (fragmentInitTime - appStartTime - (excludedEndTime - excludedBeginTime)) + "\n"
                + "Camera init begin: " + (cameraInitBeginTime - appStartTime - (excludedEndTime - excludedBeginTime)) + "\n"
                + "Camera init: " + (cameraInitTime - appStartTime - (excludedEndTime - excludedBeginTime)) + "\n"
                + "First Camera Frame: " + (firstCameraFrameTime - appStartTime - (excludedEndTime - excludedBeginTime)) + "\n"
                + "First Draw Frame: " + (firstDrawFrameTime - appStartTime - (excludedEndTime - excludedBeginTime)) + "\n"
                + "ads jump: " + adsJump + "\n"
                + "useType: " + useType + "\n" +
                "hasHomePage: " + hasHomePage;

        FuLog.i(TAG, msg);
    }

    /**
     * Set on the first successful collection, so the report is produced at most once per process.
     */
    static boolean reported = false;

    public static HashMap<String, Object> collectReportData() {
        // Returns null until a first camera frame has been timed and after the report has already
        // been taken, so callers must handle null.
        if (reported || firstCameraFrameTime == 0) {
            return null;
        }

        reported = true;

        HashMap<String, Object> param = new HashMap<>();
        param.put("app-create", (appCreateTime - appStartTime));
        param.put("ad_mark",adMark ? 1 : 0);

        param.put("loading-activity-create", (loadingActivityCreateTime - appStartTime));
        // Example: appStartTime 0, mainActivityCreateTime 3000, an excluded interval of 400 and a
        // suspend interval of 100 give 3000 - 400 - 100 = 2500.
        param.put("activity-create", (mainActivityCreateTime - appStartTime - (excludedEndTime - excludedBeginTime)) - getSuspendDuration());
        param.put("activity-resume", (mainActivityResumeTime - appStartTime - (excludedEndTime - excludedBeginTime)) - getSuspendDuration());
        param.put("camera-init", (cameraInitTime - appStartTime - (excludedEndTime - excludedBeginTime)) - getSuspendDuration());
        param.put("receiveFirstFrame", (firstCameraFrameTime - appStartTime - (excludedEndTime - excludedBeginTime)) - getSuspendDuration());
        param.put("first_draw_frame_end", (firstDrawFrameTime - appStartTime - (excludedEndTime - excludedBeginTime)) - getSuspendDuration());
        param.put("is_async_main_view", asyncMainView);
        param.put("use_type", useType);
        param.put("has_home_page", hasHomePage);
        param.put("apply_patch", PatchHelper.isApplyPatch());
        param.put("patch_version", PatchHelper.getPatchVersion());
        return param;
    }

    public static void recordFirstPreDraw(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself before recording, so only the first pre-draw is
                // timed. Returning true lets that draw proceed.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                firstPreDrawTime = System.currentTimeMillis();
                return true;
            }
        });
    }

    public static long getFirstPreDrawDuration() {
        // -1 signals that no pre-draw has been recorded yet.
        if (firstPreDrawTime <= 0) {
            return -1;
        }
        return (firstPreDrawTime - appStartTime - (excludedEndTime - excludedBeginTime)) - getSuspendDuration();
    }

    private static long getSuspendDuration() {
        return (suspendEndTime - suspendBeginTime);
    }
}
