package com.garreza.beautyplus.datareport.page;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The editing state that page reports carry: the sound (videos), whether the page's effect is on,
 * and the camera zoom smoothing last applied.
 */
public class BeautyReport {

    private static final BeautyReport INSTANCE = new BeautyReport();

    public static BeautyReport getInstance() {
        return INSTANCE;
    }

    public static int smoothRatio;

    public String soundState = "1";
    public String pageStatus = "on";

    public static JSONObject createPageData(int pageId) {
        JSONObject json = new JSONObject();
        try {
            json.put("page_id", pageId);
            json.put("sound", INSTANCE.soundState);
            json.put("status", INSTANCE.pageStatus);
            json.put("smooth_ratio", smoothRatio);
        } catch (JSONException e) {
            // keys and values are plain; put does not fail here
        }
        return json;
    }
}
