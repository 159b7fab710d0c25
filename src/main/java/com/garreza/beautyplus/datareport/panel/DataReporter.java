/*
 * Holds the camera page's tracking state in one process-wide instance with no locking, and sends
 * events through ReportManager on the TOUTIAO channel. Setters only record state. baseParams
 * stamps capture_mode and enter_from onto the instance events, and flush reads the rest into one
 * camera_page_session event before reset clears it. captureMode and the exposure sets outlive
 * reset, so they carry into later sessions until set again or cleared. The static reporters use
 * none of this state.
 */
package com.garreza.beautyplus.datareport.panel;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseBooleanArray;

import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;

import com.lemon.dataprovider.IEffectInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Session state of the camera page for tracking: capture mode, the last click type and posture,
 * looks/style state by type, and whether the page was entered from a deep link. Events carry this
 * state; flush sends the state gathered since the page was shown.
 */
public class DataReporter {

    private static final DataReporter INSTANCE = new DataReporter();

    public static DataReporter getInstance() {
        return INSTANCE;
    }

    /**
     * reset leaves this alone; only setCaptureMode changes it, so later sessions report the last
     * mode set.
     */
    int captureMode;
    int clickType;
    String postureId = "";
    String postureName = "";
    /**
     * onCameraPageEnter clears this but reset does not, so onDeepLinkEnter must run after page
     * entry for enter_from to read deeplink.
     */
    boolean fromDeepLink;
    /**
     * elapsedRealtime at the latest show; zero means no show since the last reset, and flush then
     * leaves out duration.
     */
    long pageShowTime;
    /**
     * Keyed by type; flush sends these maps through SparseBooleanArray.toString, a {type=value,
     * ...} string.
     */
    final SparseBooleanArray looksState = new SparseBooleanArray();
    final SparseBooleanArray styleApplied = new SparseBooleanArray();
    final SparseBooleanArray features = new SparseBooleanArray();
    /**
     * Resource ids already reported as shown; reset keeps them, and only the clear methods empty
     * them.
     */
    final Set<Long> filterExposed = new HashSet<>();
    final Set<Long> styleExposed = new HashSet<>();
    IEffectInfo currentStyle;

    /**
     * A new mutable map each call, so callers add their own keys without affecting other events.
     */
    Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("capture_mode", String.valueOf(captureMode));
        params.put("enter_from", fromDeepLink ? "deeplink" : "normal");
        return params;
    }

    /**
     * reset runs first, then the deep-link flag drops, so a deep link noted before this call is
     * lost.
     */
    public void onCameraPageEnter() {
        reset();
        fromDeepLink = false;
    }

    /**
     * A second show without a flush restarts the clock, so duration counts from the latest show.
     */
    public void onCameraPageShow() {
        pageShowTime = SystemClock.elapsedRealtime();
        ReportManager.report("show_camera_page", baseParams(), ReportChannel.TOUTIAO);
    }

    public void onDeepLinkEnter() {
        fromDeepLink = true;
    }

    public void setCaptureMode(int mode) {
        captureMode = mode;
    }

    public void setClickType(int type) {
        clickType = type;
    }

    public void setPostureInfo(String id, String name) {
        postureId = id;
        postureName = name;
    }

    public void setCurrentStyle(IEffectInfo style) {
        currentStyle = style;
    }

    /**
     * A null info sends nothing; click_type is the value setClickType last stored, or 0 after
     * reset.
     */
    public void reportEffectApply(IEffectInfo info) {
        if (info == null) {
            return;
        }
        Map<String, String> params = baseParams();
        params.put("effect_id", String.valueOf(info.getResourceId()));
        params.put("effect_name", info.getRemarkName());
        params.put("click_type", String.valueOf(clickType));
        ReportManager.report("apply_effect", params, ReportChannel.TOUTIAO);
    }

    /**
     * Each effect is reported once until the exposed set is cleared (the page is shown again).
     */
    public void reportFilterExpose(List<IEffectInfo> shown, boolean inAlbum) {
        reportExpose("show_filter", filterExposed, shown, inAlbum);
    }

    public void reportStyleExpose(List<IEffectInfo> shown, boolean inAlbum) {
        reportExpose("show_style", styleExposed, shown, inAlbum);
    }

    public void clearFilterExposed() {
        filterExposed.clear();
    }

    public void clearStyleExposed() {
        styleExposed.clear();
    }

    /**
     * Set.add returns false for an id already present, so each id goes out once per set: shown ids
     * 7, 9, 7 send two events. Null items are skipped, and filter and style ids are kept apart, so
     * one id can be reported once in each.
     */
    void reportExpose(String event, Set<Long> exposed, List<IEffectInfo> shown, boolean inAlbum) {
        if (shown == null) {
            return;
        }
        for (IEffectInfo info : shown) {
            if (info == null || !exposed.add(info.getResourceId())) {
                continue;
            }
            Map<String, String> params = baseParams();
            params.put("effect_id", String.valueOf(info.getResourceId()));
            params.put("effect_name", info.getRemarkName());
            params.put("page", inAlbum ? "album" : "camera");
            ReportManager.report(event, params, ReportChannel.TOUTIAO);
        }
    }

    public void setStyleApplied(int type, boolean applied) {
        styleApplied.put(type, applied);
    }

    public void updateLooksState(int type, boolean on) {
        looksState.put(type, on);
    }

    /**
     * Sends the given state without recording it; flush reads only what updateLooksState and
     * setStyleApplied stored.
     */
    public void reportState(int type, boolean on) {
        Map<String, String> params = baseParams();
        params.put("type", String.valueOf(type));
        params.put("status", on ? "on" : "off");
        ReportManager.report("camera_state", params, ReportChannel.TOUTIAO);
    }

    public void reportEntrance(int entrance) {
        Map<String, String> params = baseParams();
        params.put("entrance", String.valueOf(entrance));
        ReportManager.report("click_camera_entrance", params, ReportChannel.TOUTIAO);
    }

    public void reportFeatureClick(int feature, boolean on) {
        features.put(feature, on);
        Map<String, String> params = baseParams();
        params.put("feature", String.valueOf(feature));
        params.put("status", on ? "on" : "off");
        ReportManager.report("click_camera_feature", params, ReportChannel.TOUTIAO);
    }

    public void reportPanelShow() {
        Map<String, String> params = baseParams();
        params.put("click_type", String.valueOf(clickType));
        ReportManager.report("show_effect_panel", params, ReportChannel.TOUTIAO);
    }

    /**
     * Sends what the session gathered since the page was shown (looks/style state, posture, time
     * on page) and starts over.
     */
    public void flush() {
        Map<String, String> params = baseParams();
        params.put("click_type", String.valueOf(clickType));
        params.put("pose_id", postureId);
        params.put("pose_name", postureName);
        params.put("looks_state", looksState.toString());
        params.put("style_applied", styleApplied.toString());
        // Empty when no style is set, which is the case after reset.
        params.put("style_id", currentStyle == null ? "" : String.valueOf(currentStyle.getResourceId()));
        // Shown at 10000 ms elapsed and flushed at 25000 gives a duration of 15000.
        if (pageShowTime > 0) {
            params.put("duration", String.valueOf(SystemClock.elapsedRealtime() - pageShowTime));
        }
        ReportManager.report("camera_page_session", params, ReportChannel.TOUTIAO);
        // A second flush with no new show sends empty state maps and no duration.
        reset();
    }

    public void reset() {
        clickType = 0;
        postureId = "";
        postureName = "";
        looksState.clear();
        styleApplied.clear();
        features.clear();
        currentStyle = null;
        pageShowTime = 0;
    }

    /**
     * Built from a new map, so unlike the instance events it carries no capture_mode or
     * enter_from.
     */
    public static void reportUnlock(long resourceId, int lockType) {
        Map<String, String> params = new HashMap<>();
        params.put("resource_id", String.valueOf(resourceId));
        params.put("lock_type", String.valueOf(lockType));
        ReportManager.report("show_unlock_popup", params, ReportChannel.TOUTIAO);
    }

    public static void reportEvent(String event, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        ReportManager.report(event, params, ReportChannel.TOUTIAO);
    }

    /** The params an unlock dialog reports its answer with. */
    public static Bundle buildParam(long resourceId, String scene) {
        // The id is stored as a decimal string, matching the resource_id that reportShow sends.
        Bundle params = new Bundle();
        params.putString("resource_id", String.valueOf(resourceId));
        params.putString("scene", scene);
        return params;
    }

    public static void reportShow(long resourceId, String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("resource_id", String.valueOf(resourceId));
        params.put("scene", scene);
        ReportManager.report("show_login_unlock", params, ReportChannel.TOUTIAO);
    }
}
