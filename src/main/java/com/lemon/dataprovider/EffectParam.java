/*
 * Parses an effect's JSON parameter string into typed fields, adding a caller-given prefix to the
 * front of the business resource path. The constructor keeps the raw string and reads every field
 * with opt* calls, so absent keys give defaults instead of errors. Only a string that is not a
 * JSON object is logged, which leaves the parsed fields at their initial values. Equality and
 * hashing cover only the business fields, the raw data and the applinks.
 */
package com.lemon.dataprovider;

import android.util.Log;

import com.lemon.dataprovider.utils.CompareUtils;
import com.lm.components.utils.StringUtils2;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class EffectParam implements IEffectParam {
    private boolean businessSticker = false;
    private String businessDeeplink;
    private String businessResourcesPath;
    private String mData;
    private String applinks;
    private String disableConfig;
    private static final String TAG = "EffectParam";

    public EffectParam(String prefix, String data) {
        // If either argument is empty, nothing is set: getData returns null, all strings are null,
        // and all booleans are false. In that case textPlaceholder is null, not "nice day".
        if (StringUtils2.isEmpty(data) || StringUtils2.isEmpty(prefix)) {
            return;
        }
        try {
            // mData is assigned before the JSON is parsed. If the string is not a JSON object,
            // getData still returns the raw text while the other fields keep their defaults.
            this.mData = data;
            parseFields(prefix, new JSONObject(data));

        } catch (JSONException e) {
            Log.i(TAG, "parseParam has a exception", e);
        }
    }


    private void parseFields(String prefix, JSONObject jsonObject) {
        // Only the value 1 gives true. An absent key, 0 or 2 all give false. The same rule applies
        // to textEnable and disableExtBody.
        businessSticker = jsonObject.optInt("businessSticker", 0) == 1;
        // On Android's org.json, optString returns "" for a missing key. After a successful parse,
        // these fields are therefore empty strings, not null.
        businessDeeplink = jsonObject.optString("businessDeeplink");
        // The prefix is always added. For example, prefix "/res/" with no businessResourcesPath
        // key gives "/res/".
        businessResourcesPath = prefix + jsonObject.optString("businessResourcesPath");
        applinks = jsonObject.optString("applinks");
        disableConfig = jsonObject.optString("disable_config");
        brandApplink = jsonObject.optString("brand_applink");
        brandDeeplink = jsonObject.optString("brand_deeplink");
        brandLabel = jsonObject.optString("brand_label");
        brandLogo = jsonObject.optString("brand_logo");
        textEnable = jsonObject.optInt("textEnable", 0) == 1;
        // "nice day" is used only when the key is absent.
        textPlaceholder = jsonObject.optString("textPlaceholder", "nice day");
        disableFeatures = jsonObject.optString("disable_features");
        nonsupportScene = jsonObject.optString("nonsupport_scene");
        disableExtBody = jsonObject.optInt("disableExtBody", 0) == 1;
        // optBoolean gives false for a missing key and also accepts the strings "true" and
        // "false".
        watermarkDisabled = jsonObject.optBoolean("watermark_disabled");
        frameCacheEnabled = jsonObject.optBoolean("frame_cache_enabled");
        modelRequirement = jsonObject.optString("model_requirement");
    }

    @Override
    public boolean isBusinessSticker() {
        return this.businessSticker;
    }

    @Override
    public String getBusinessDeeplink() {
        return businessDeeplink;
    }

    @Override
    public String getBusinessResourcesPath() {
        return this.businessResourcesPath;
    }

    @Override
    public String getData() {
        return mData;
    }

    @Override
    public String getApplinks() {
        return applinks;
    }

    @Override
    public String getDisableConfig() {
        return disableConfig;
    }

    /**
     * Fields such as the brand, text and disable fields are not compared, but they are all parsed
     * from mData, which is compared. In practice, two params are equal when they have the same
     * data and the same resulting resource path.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EffectParam param = (EffectParam) o;
        return businessSticker == param.businessSticker &&
                CompareUtils.equals(businessDeeplink, param.businessDeeplink) &&
                CompareUtils.equals(businessResourcesPath, param.businessResourcesPath) &&
                CompareUtils.equals(mData, param.mData) &&
                CompareUtils.equals(applinks, param.applinks);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so objects that are equal always have equal hashes.
        return Arrays.hashCode(new Object[]{businessSticker, businessDeeplink, businessResourcesPath, mData, applinks});
    }


    /**
     * These fields are set only in parseFields. When the constructor returns early or parsing
     * fails, they keep their defaults (null or false).
     */
    private String brandApplink;
    private String brandDeeplink;
    private String brandLabel;
    private String brandLogo;
    private boolean textEnable;
    private String textPlaceholder;
    private String disableFeatures;
    private String nonsupportScene;
    private boolean disableExtBody;
    private boolean watermarkDisabled;
    private boolean frameCacheEnabled;
    private String modelRequirement;

    @Override
    public String getBrandApplink() {
        return brandApplink;
    }

    @Override
    public String getBrandDeeplink() {
        return brandDeeplink;
    }

    @Override
    public String getBrandLabel() {
        return brandLabel;
    }

    @Override
    public String getBrandLogo() {
        return brandLogo;
    }

    @Override
    public boolean isTextEnable() {
        return textEnable;
    }

    @Override
    public String getTextPlaceholder() {
        return textPlaceholder;
    }

    @Override
    public String getDisableFeatures() {
        return disableFeatures;
    }

    @Override
    public String getNonsupportScene() {
        return nonsupportScene;
    }

    @Override
    public boolean isDisableExtBody() {
        return disableExtBody;
    }

    @Override
    public boolean isWatermarkDisabled() {
        return watermarkDisabled;
    }

    /** Whether the camera's frame overlay stays combined into saves while this effect is applied. */
    @Override
    public boolean isFrameCacheEnabled() {
        return frameCacheEnabled;
    }

    @Override
    public String getModelRequirement() {
        return modelRequirement;
    }
}
