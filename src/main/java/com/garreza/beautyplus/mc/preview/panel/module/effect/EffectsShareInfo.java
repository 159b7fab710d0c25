/*
 * Parses an effect's share JSON into fields for the share flow. It reads a top-level popup flag,
 * QR image, icon, title and subtitle, plus two nested objects, lv1 and lv2, each queried for text,
 * button text, link and image. The share type comes from EffectInfo.shareType, and together with
 * the mutable shareHandled flag it decides which share type is available, while lv1's channels
 * number decides the channel checks. Level getters read the nested objects on each call and return
 * null when that object is absent, while org.json's optString yields an empty string for a missing
 * key inside it.
 */
package com.garreza.beautyplus.mc.preview.panel.module.effect;

import com.lemon.faceu.common.model.EffectInfo;
import com.lemon.faceu.sdk.utils.FuLog;

import org.json.JSONObject;

/**
 * @description :记录功课分享的信息
 */
public class EffectsShareInfo {
    private static final String TAG = "EffectsShareInfo";

    private static final String LINK_KEY = "link";
    private static final String TAG_TYPE_KEY = "tag_type";
    private static final String POPUP_FLAG_KEY = "popup_flag";
    private static final String QR_IMAGE_KEY = "qr_image";
    private static final String BUTTON_TEXT_KEY = "button_text";
    private static final String SHARE_TITLE_KEY = "share_title";
    private static final String SHARE_SUBTITLE_KEY = "share_subtitle";
    private static final String SHARE_ICON_KEY = "share_icon";
    //type key
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    //channels的值
    private static final int CHANNEL_ZERO = 0;
    private static final int CHANNEL_ONE = 1;
    private static final int CHANNEL_TWO = 2;
    private static final int CHANNEL_THREE = 3;
    private static final int CHANNEL_FOUR = 4;
    private static final int CHANNEL_FIVE = 5;
    //two level info json
    private static final String LEVEL1_KEY = "lv1";
    private static final String LEVEL2_KEY = "lv2";
    private static final String TEXT_KEY = "text";
    private static final String CHANNELS_KEY = "channels";
    private static final String IMAGE_KEY = "image";

    private String qrImage;
    private JSONObject level1Info;
    private JSONObject level2Info;
    private String iconUrl;
    /**
     * 道具的type
     */
    private int effectType;
    private boolean popupEnabled = false;
    /**
     * Starts false; setShareHandled(true) turns type two off and type three on in the availability
     * checks.
     */
    private boolean shareHandled = false;
    private String effectName = "";
    /**
     * Not read from JSON; stays empty until setSharePath is called.
     */
    private String sharePath = "";
    private String stickerId = "";
    private String mTitle = "";
    private String subtitle = "";

    /**
     * All parsing sits in one try block, so a null EffectInfo or unparseable share JSON is logged
     * and leaves the remaining fields at their defaults. Fields set before the failure keep their
     * values: with bad JSON, effectName and stickerId are filled but effectType stays 0 and both
     * level objects stay null. Then every type check is false, except isTypeThreeAvailable after
     * setShareHandled(true), and isChannelZero is true.
     */
    public EffectsShareInfo(EffectInfo effectInfo) {
        iconUrl = "";


        try {
            effectName = effectInfo.getName();
            // Concatenating with an empty string turns the id into its string form.
            stickerId = effectInfo.getEffectId() + "";
            JSONObject json = new JSONObject(effectInfo.getShareJson());
            effectType = effectInfo.shareType;
            popupEnabled = json.optBoolean(POPUP_FLAG_KEY);
            qrImage = json.optString(QR_IMAGE_KEY);
            iconUrl = json.optString(SHARE_ICON_KEY);
            mTitle = json.optString(SHARE_TITLE_KEY);
            subtitle = json.optString(SHARE_SUBTITLE_KEY);
            level1Info = json.optJSONObject(LEVEL1_KEY);
            level2Info = json.optJSONObject(LEVEL2_KEY);
        } catch (Exception e) {
            FuLog.e(TAG, "EffectsShareInfo()", e);
        }
    }

    public String getLevel1Text() {
        if (level1Info != null) {
            // normalizeNewlines turns literal backslash-n pairs in the JSON text into line breaks;
            // button text, links and images are returned unchanged.
            return normalizeNewlines(level1Info.optString(TEXT_KEY));
        }
        return null;
    }

    public String getLevel2Text() {
        if (level2Info != null) {
            return normalizeNewlines(level2Info.optString(TEXT_KEY));
        }
        return null;
    }

    public String getLevel1ButtonText() {
        if (level1Info != null) {
            return level1Info.optString(BUTTON_TEXT_KEY);
        }
        return null;
    }

    public String getLevel2ButtonText() {
        if (level2Info != null) {
            return level2Info.optString(BUTTON_TEXT_KEY);
        }
        return null;
    }


    public String getQrImage() {
        return qrImage;
    }

    public String getEffectName() {
        return effectName;
    }


    /**
     * Static check on the raw EffectInfo: types 2 to 5 are shareable, while 1, 0, any other value
     * and a null info are not.
     */
    public static boolean isShareable(EffectInfo effectInfo) {
        if (effectInfo == null) {
            return false;
        }
        int type = effectInfo.shareType;
        return type == TYPE_TWO || type == TYPE_THREE || type == TYPE_FOUR || type == TYPE_FIVE;
    }

    /**
     * Channel checks read lv1's channels with a default of 0. A lv1 without channels counts as
     * channel zero. When lv1 is missing, isChannelZero returns true while every other channel
     * check returns false.
     */
    public boolean isChannelZero() {
        if (level1Info != null) {
            return level1Info.optInt(CHANNELS_KEY, 0) == CHANNEL_ZERO;
        }
        return true;
    }

    public boolean isChannelOne() {
        if (level1Info != null) {
            return level1Info.optInt(CHANNELS_KEY, 0) == CHANNEL_ONE;
        }
        return false;
    }

    public boolean isChannelTwo() {
        if (level1Info != null) {
            return level1Info.optInt(CHANNELS_KEY, 0) == CHANNEL_TWO;
        }
        return false;
    }

    public boolean isChannelThree() {
        if (level1Info != null) {
            return level1Info.optInt(CHANNELS_KEY, 0) == CHANNEL_THREE;
        }
        return false;
    }

    public boolean isChannelFive() {
        if (level1Info != null) {
            return level1Info.optInt(CHANNELS_KEY, 0) == CHANNEL_FIVE;
        }
        return false;
    }

    public boolean isChannelFour() {
        if (level1Info != null) {
            return level1Info.optInt(CHANNELS_KEY, 0) == CHANNEL_FOUR;
        }
        return false;
    }

    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    public String getLevel1Link() {
        if (level1Info != null) {
            return level1Info.optString(LINK_KEY);
        }
        return null;
    }

    public String getLevel2Link() {
        if (level2Info != null) {
            return level2Info.optString(LINK_KEY);
        }
        return null;
    }

    public String getLevel2Image() {
        if (level2Info != null) {
            return level2Info.optString(IMAGE_KEY);
        }
        return null;
    }

    public String getLevel1Image() {
        if (level1Info != null) {
            return level1Info.optString(IMAGE_KEY);
        }
        return null;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Type two is offered only until the share is handled; for example, effectType 2 gives true,
     * then false after setShareHandled(true).
     */
    public boolean isTypeTwoAvailable() {
        if (shareHandled) {
            return false;
        }
        return effectType == TYPE_TWO;
    }

    /**
     * Type three is offered for effectType 3, or for any type other than 4 once the share is
     * handled. For example, effectType 2 handled gives true, while effectType 4 handled gives
     * false.
     */
    public boolean isTypeThreeAvailable() {
        return (shareHandled && !isTypeFour()) || effectType == TYPE_THREE;
    }

    public boolean isTypeFive() {
        return effectType == TYPE_FIVE;
    }

    public boolean isTypeFour() {
        return effectType == TYPE_FOUR;
    }

    /**
     * Writes share state 1 on the EffectInfo itself; a null info is ignored.
     */
    public static void markPopupShown(EffectInfo effectInfo) {
        if (effectInfo != null) {
            effectInfo.setShareState(1);
        }
    }


    public void setShareHandled(boolean handled) {
        shareHandled = handled;
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public String getStickerId() {
        return stickerId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Replaces each two-character sequence of a backslash followed by n with a real newline, so
     * JSON text holding a literal backslash-n between two words shows on two lines; null stays
     * null.
     */
    public String normalizeNewlines(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\\n", "\n");
    }
}
