/*
 * Static helpers that turn pose-panel actions into analytics events sent through ReportManager,
 * most of them on the TOUTIAO channel; they also give access to the package's PostureState.
 * Category and option clicks derive a source value, and an enter_from value from that source.
 * attachPoseInfo copies the current selection and switch values from PostureState into an outgoing
 * JSON object, so the setters here decide what later reports contain.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pose.report;

import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.posture.PostureItem;
import com.garreza.beautyplus.tab.TabPagerAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostureReporter {

    private static final String EVENT_POSE_CANCEL = "click_special_effect_pose_cancel";
    private static final String EVENT_POSE_CATEGORY = "click_special_effect_pose_category";
    private static final String EVENT_POSE = "click_special_effect_pose";
    private static final String EVENT_POSE_OPTION = "click_special_effect_pose_option";
    private static final String EVENT_PANEL_PUTAWAY_OPTION = "click_panel_putaway_option";
    private static final String EVENT_POSE_DBLCLICK_CANCEL = "click_special_effect_dblclick_pose_cancel";
    private static final String EVENT_POSE_OVERTURN_OPTION = "click_pose_overturn_onoff_option";
    private static final String EVENT_POSE_LINE_OPTION = "click_pose_line_onoff_option";
    private static final String EVENT_CLOSE_POSE_OPTION = "click_close_pose_option";

    public static void reportSpecialEffectCancel() {
        ReportManager.report(EVENT_POSE_CANCEL, ReportChannel.TOUTIAO);
    }

    /**
     * Source rule: a deep link uses the given source, or "deeplink" when that is null or empty;
     * otherwise the source is "default" on first entry and "user" after. Example: a deep link with
     * source "push_deeplink" and enterFrom "camera" gives source "push_deeplink" and enter_from
     * "camera_push".
     */
    public static void reportCategoryClick(String poseCategory, String poseCategoryId, boolean isDeepLink, String source, String enterFrom, Boolean isFirstEntry)
    {
        Map<String, String> data = new HashMap<>(3);
        data.put("pose_category", poseCategory);
        data.put("pose_category_id", poseCategoryId);

        String s;
        if (isDeepLink) {
            s = (source == null || source.isEmpty()) ? "deeplink" : source;
        } else {
            s = isFirstEntry ? "default" : "user";
        }

        String e = resolveEnterFrom(enterFrom, s);
        data.put("enter_from", e);

        data.put("source", s);
        ReportManager.report(EVENT_POSE_CATEGORY, data, ReportChannel.TOUTIAO);
    }

    public static void reportPoseClick(String pose, String poseId) {
        Map<String, String> data = new HashMap<>(2);
        data.put("pose", pose);
        data.put("pose_id", poseId);
        ReportManager.report(EVENT_POSE, data, ReportChannel.TOUTIAO);
    }

    /**
     * Unlike reportCategoryClick, a click that is not a deep link is always reported as "user",
     * never "default".
     */
    public static void reportOptionClick(boolean isDeepLink, String source, String enterFrom)
    {
        Map<String, String> map = new HashMap<>(1);
        String s = resolveSource(isDeepLink, source);
        map.put("source", s);

        String e = resolveEnterFrom(enterFrom, s);
        map.put("enter_from", e);

        ReportManager.report(EVENT_POSE_OPTION, map, ReportChannel.TOUTIAO);
    }

    private static String resolveSource(boolean isDeepLink, String source) {
        String s = isDeepLink ? (source == null || source.isEmpty() ? "deeplink" : source) : "user";
        return s;
    }

    /**
     * Plain sources pass through unchanged, and channel deep links append a suffix to enterFrom.
     * The homepage deep link and any source containing "operation" use enterFrom as is. Anything
     * else, including "deeplink", yields an empty string. Both callers here always pass a non-null
     * source.
     */
    private static String resolveEnterFrom(String enterFrom, String source) {
        String s;
        switch (source) {
            case "user":
            case "default":
            case "launch":
                s = source;
                break;

            case "h5_deeplink":
                s = enterFrom + "_h5";
                break;

            case "push_deeplink":
                s = enterFrom + "_push";
                break;

            case "splash_deeplink":
                s = enterFrom + "_splash";
                break;

            case "shortcut":
                s = enterFrom + "_shortcut";
                break;

            case "homepage_deeplink":
                s = enterFrom;
                break;

            default:
                if (source != null && source.contains("operation")) {
                    s = enterFrom;
                } else {
                    s = "";
                }
        }
        return s;
    }

    public static void reportPutaway(String clickWay) {
        Map<String, String> map = new HashMap<>(2);
        map.put("resource_type", "pose");
        map.put("click_way", clickWay);
        ReportManager.report(EVENT_PANEL_PUTAWAY_OPTION, map, ReportChannel.TOUTIAO);
    }

    public static void reportDoubleClickCancel(String pose, String poseId) {
        Map<String, String> data = new HashMap<>(2);
        data.put("pose", pose);
        data.put("pose_id", poseId);
        ReportManager.report(EVENT_POSE_DBLCLICK_CANCEL, data, ReportChannel.TOUTIAO);
    }

    public static void reportLineToggle(String click) {
        HashMap<String, String> data = new HashMap<>(1);
        data.put("click", click);
        ReportManager.report(EVENT_POSE_LINE_OPTION, data, ReportChannel.TOUTIAO);
    }

    /**
     * Sent without a channel argument, unlike every other event here.
     */
    public static void reportClosePose() {
        ReportManager.report(EVENT_CLOSE_POSE_OPTION);
    }

    public static void reportOverturnToggle(String click) {
        HashMap<String, String> data = new HashMap<>(1);
        data.put("click", click);
        ReportManager.report(EVENT_POSE_OVERTURN_OPTION, data, ReportChannel.TOUTIAO);
    }

    /**
     * Returns the same object, and adds pose fields only when a posture has been selected. A null
     * input returns null. A JSONException is printed and leaves the object partly filled.
     */
    public static JSONObject attachPoseInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        PostureItem selectedPosture = PostureState.getSelectedPosture();
        String categoryName = PostureState.getCategoryName();

        if (selectedPosture != null) {
            try {
                jsonObject.put("pose", selectedPosture.getName() != null ? selectedPosture.getName() : "");
                // The resource id is concatenated with an empty string so that it is sent as a
                // string.
                jsonObject.put("pose_id", "" + selectedPosture.getResourceId());
                jsonObject.put("pose_category", categoryName);
                jsonObject.put("pose_line_onoff", PostureState.lineSwitch);
                jsonObject.put("pose_overturn_onoff", PostureState.overturnSwitch);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * The tab value must be a PostureItem or the cast throws; the tab key is stored as the
     * category name.
     */
    public static <T> void selectPose(TabPagerAdapter.TabItem<T> selection) {
        PostureState.setSelection((PostureItem) selection.getValue(), selection.getKey());
    }

    public static boolean isLineVisible() {
        return PostureState.isLineVisible();
    }

    public static void setLineVisible(boolean lineVisible) {
        PostureState.setLineVisible(lineVisible);
    }

    public static boolean isHasShownTip() {
        return PostureState.isHasShownTip();
    }

    public static void setHasShownTip(boolean hasShownTip) {
        PostureState.setHasShownTip(hasShownTip);
    }

    public static boolean isClickedOnce() {
        return PostureState.clickedOnce;
    }

    public static void setClickedOnce(boolean clickedOnce) {
        PostureState.clickedOnce = clickedOnce;
    }

    /**
     * The stored value is read back by attachPoseInfo as pose_line_onoff.
     */
    public static void setLineSwitch(String render) {
        PostureState.lineSwitch = render;
    }

    /**
     * The stored value is read back by attachPoseInfo as pose_overturn_onoff.
     */
    public static void setOverturnSwitch(String switchInfo) {
        PostureState.overturnSwitch = switchInfo;
    }
}
