/*
 * Builds click reports for a looks effect and adds the current sticker state to other reports. The
 * click-way is set per instance and the looks id per instance, but the looks name, the sticker
 * switch state and the touchable flag are static and shared by every instance. The sticker state
 * is replaced by handleCallback (action 100 with JSON), changed in place by setSwitchAction and
 * cleared by resetSwitchAction. reportClick, appendStickerFields and appendStickerMap all read
 * that state.
 */
package com.lemon.faceu.plugin.camera.frag;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.HashMap;
import java.util.Map;

public class EffectTouchReportHelper {

    private static final String TAG = "EffectTouchReportHelper";
    public static final int REPORT_EVENT_CODE = 4610;
    /**
     * Key names for the extra map sent with CLICK_EVENT_NAME, and for the sticker fields that the
     * append methods add to other payloads.
     */
    public static final String LOOKS_KEY = "looks";
    public static final String CLICK_EVENT_NAME = "click_sticker_effect";
    public static final String NULL_ARGS_MESSAGE = "reportClick failure, name or id is null!";
    public static final String LOOKS_ID_KEY = "looks_id";
    public static final String CLICK_WAY_KEY = "click_way";
    public static final String LOOKS_STICKER_KEY = "looks_sticker";
    public static final String LOOKS_STICKER_DEFAULT_KEY = "looks_sticker_default";

    /**
     * Static, so calling setLooksInfo on any instance changes the name for all instances, while id
     * stays per instance.
     */
    private static String name;
    /**
     * Shared sticker state, read by reportClick and both append methods. The shown code assigns it
     * only non-null objects.
     */
    private static StyleStickerSwitchAction switchAction = new StyleStickerSwitchAction();
    private String clickWay;
    /**
     * Only gates appendStickerFields and appendStickerMap; reportClick reads the sticker state
     * regardless of this flag.
     */
    private static boolean touchable = false;
    private long id;


    public EffectTouchReportHelper(String clickWay) {
        this.clickWay = clickWay;
    }

    public void setLooksInfo(String name, long id) {
        EffectTouchReportHelper.name = name;
        this.id = id;
    }

    public void reportClick() {
        // An id of 0 counts as unset, so setLooksInfo("x", 0) makes reportClick log and send
        // nothing.
        if (name == null || id == 0) {
            FuLog.i(TAG, NULL_ARGS_MESSAGE);
            return;
        }
        Map<String, String> extra = new HashMap<>(3);
        extra.put(CLICK_WAY_KEY, clickWay);
        extra.put(LOOKS_KEY, name);
        extra.put(LOOKS_ID_KEY, String.valueOf(id));
        extra.put(LOOKS_STICKER_KEY, switchAction != null ? switchAction.getStage() : "");
        // Index 0, or no switch state, reports "y"; any other index reports "n". For example,
        // index 2 gives "n".
        extra.put(LOOKS_STICKER_DEFAULT_KEY, switchAction != null && switchAction.index != 0 ? "n" : "y");
        ReportManager.report(CLICK_EVENT_NAME, extra);
    }

    public void reportClickWithInfo(String name, String id) {
        // A null argument is only logged; the report is still built and sent, with that null as
        // the value.
        if (name == null || id == null) {
            FuLog.i(TAG, NULL_ARGS_MESSAGE);
        }
        Map<String, String> extra = new HashMap<>(3);
        extra.put(CLICK_WAY_KEY, clickWay);
        extra.put(LOOKS_KEY, name);
        extra.put(LOOKS_ID_KEY, id);
        ReportManager.report(CLICK_EVENT_NAME, extra);
    }

    public static void handleCallback(long action, long tag, String info) {
        // Any other action value is ignored and the sticker state stays unchanged.
        if (100 == action) {
            parseCallbackJson(info);
        }
    }

    /**
     * Writes action into index and info into stage on the existing object. Unlike handleCallback,
     * this leaves isDefault and action as they were.
     */
    public static void setSwitchAction(int action, int tag, String info) {
        if (switchAction == null) {
            switchAction = new StyleStickerSwitchAction();
        }
        switchAction.index = action;
        switchAction.stage = info;
    }

    public static void setTouchable(boolean touched) {
        touchable = touched;
    }

    /**
     * After this call, reports show stage "" and default "y" until the next switch or callback.
     */
    public static void resetSwitchAction() {
        switchAction.index = 0;
        switchAction.stage = "";
    }

    private static void parseCallbackJson(String info) {
        try {
            FuLog.i(TAG, info);
            // The whole shared object is replaced only on a non-null parse; a parse error is
            // logged and the previous state kept.
            StyleStickerSwitchAction parsed = JSONObject.parseObject(info, StyleStickerSwitchAction.class);
            if (parsed != null) {
                switchAction = parsed;
            }
        } catch (Throwable pE) {
            FuLog.e(TAG, "parseCallbackJson error");
        }
    }

    public static org.json.JSONObject appendStickerFields(org.json.JSONObject jRoot) {
        if (jRoot == null) {
            return null;
        }

        try {
            // When touchable is false, both fields are "". When true, index 0 gives "y". The same
            // object is returned, and null input returns null.
            jRoot.put(LOOKS_STICKER_KEY, touchable && switchAction != null ? switchAction.getStage() : "");
            jRoot.put(LOOKS_STICKER_DEFAULT_KEY, touchable && switchAction != null ? (switchAction.index == 0 ? "y" : "n") : "");
        } catch (Throwable pE) {
            pE.printStackTrace();
        }

        return jRoot;
    }

    public static Map<String, String> appendStickerMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        // Same rules as appendStickerFields, applied to a map without exception handling. The
        // passed map is changed and returned.
        map.put(LOOKS_STICKER_KEY, touchable && switchAction != null ? switchAction.getStage() : "");
        map.put(LOOKS_STICKER_DEFAULT_KEY, touchable && switchAction != null ? (switchAction.index == 0 ? "y" : "n") : "");
        return map;
    }

    /**
     * Fastjson fills these fields by the annotated names. Only stage and index are read elsewhere
     * in this class.
     */
    private static class StyleStickerSwitchAction {
        @JSONField(name = "stage")
        String stage;
        @JSONField(name = "index")
        int index;
        @JSONField(name = "isDefault")
        boolean isDefault;
        @JSONField(name = "action")
        int action;

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }
    }
}
