/*
 * Process-wide singleton that decides whether the smart beauty guide should be offered and
 * launches it. On first creation it loads a persisted random group number, creating and saving one
 * if none exists, wraps it in a SmartBeautyGroup and hands the result-based effect config to
 * SmartBeautyConfigHolder. Detection state, the result code and the per-feature levels are all
 * read from SmartBeautyResultStore, and the guide is offered only while that store holds no
 * recognition.
 */
package com.garreza.beautyplus.smartbeauty;

import android.app.Activity;
import android.content.Intent;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultStore;
import com.lemon.faceu.common.beauty.SmartBeautyConfigHolder;
import com.lemon.faceu.common.beauty.SmartBeautyEvent;
import com.lemon.faceu.common.beauty.SmartBeautyEventBase;
import com.lemon.faceu.common.compatibility.CompatUtils;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.prefs.PreferenceHelper;

import java.util.Random;

/**
 * 智能美颜引导管理类
 *
 */
public class SmartBeautyFacade {
    private static final String TAG = "SmartBeautyFacade";
    public static final int RANDOM_GROUP_BOUND = 10;

    private static final boolean GUIDE_ENABLED = true;

    private static final String GROUP_KEY = "smart_beauty_group";
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile SmartBeautyFacade mInstance;
    /**
     * 用于标识随机分组没有出结果
     */
    public static final int DEFAULT_GROUP = -1;
    private volatile boolean initialized;
    private int groupType;
    private SmartBeautyGroup group;

    private SmartBeautyFacade() {
        groupType = PreferenceHelper.getInstance(FuCore.getInstance().getContext()).getInt(GROUP_KEY, DEFAULT_GROUP);
        // No stored group yet: pick one from 1 to 10 (nextInt(10) gives 0 to 9, plus one) and
        // persist it so the device keeps the same group.
        if (groupType == DEFAULT_GROUP) {
            groupType = new Random().nextInt(RANDOM_GROUP_BOUND) + 1;
            PreferenceHelper.getInstance(FuCore.getInstance().getContext()).putInt(GROUP_KEY, groupType);
        }
        group = new SmartBeautyGroup(groupType);

        // Passes null when the store reports no detection, since buildEffectConfig returns null
        // then.
        SmartBeautyConfigHolder.setConfig(buildEffectConfig());
    }
    public static SmartBeautyFacade getInstance() {
        if (mInstance == null) {
            synchronized (SmartBeautyFacade.class) {
                if (mInstance == null) {
                    mInstance = new SmartBeautyFacade();
                }
            }
        }
        return mInstance;
    }

    public boolean isEnabled() {
        return !SmartBeautyResultStore.getInstance().hasRecognition();
    }
    /**
     * Every group, group one included, opens SmartBeautyGuideV4Activity for a result with the same
     * fade transition.
     */
    public void startSmartBeauty(Activity activity, int requestCode) {
        if (SmartBeautyGroup.isGroupOne(getGroupType())) {
            activity.startActivityForResult(new Intent(activity,SmartBeautyGuideV4Activity.class),requestCode);
            activity.overridePendingTransition(R.anim.fadein, R.anim.anim_activity_fadeout);
            return;
        }
        activity.startActivityForResult(new Intent(activity, SmartBeautyGuideV4Activity.class), requestCode);
        activity.overridePendingTransition(R.anim.fadein, R.anim.anim_activity_fadeout);
    }
    public boolean isDetected() {
        return SmartBeautyResultStore.getInstance().isOpen();
    }

    public int getResultCode() {
        return SmartBeautyResultStore.getInstance().getGroupId();
    }

    SmartBeautyResult getResult() {
        return SmartBeautyResultStore.getInstance().getResult();
    }

    /**
     * Copies each level from the stored result into a SmartBeautyEvent in the order its
     * constructor takes them; returns null when the store reports no detection.
     */
    public SmartBeautyEventBase buildEffectConfig() {
        if (!isDetected()) {
            return null;
        }
        SmartBeautyResult result = getResult();
        return new SmartBeautyEvent(result.getCutFaceLevel(),
                result.getSmallFaceLevel(),
                result.getBigEyeLevel(),
                result.getThinNoseLevel(),
                result.getForHeadLevel(),
                result.getThinCheekboneLevel(),
                result.getThinMandibleLevel(),
                result.getWrinkleLevel(),
                result.getEyeDistLevel(),
                result.getEyeMoveLevel(),
                result.getChinLevel(),
                result.getLongNoseLevel(),
                result.getEyeBagLevel(),
                result.getShrunkLevel(),
                result.getMouthLevel());
    }

    public SmartBeautyGroup getGroup() {
        return group;
    }
    /**
     * Runs the device check and returns the group set in the constructor, which is never null.
     */
    public SmartBeautyGroup getCompatGroup() {
        SmartBeautyGroup result = group;
        CompatUtils.checkDevice();

        return result;
    }

    private void saveGroup(boolean manual) {
        // Reports the group type together with whether it was chosen manually.
        SmartBeautyReporter.reportGroup(groupType, manual);
    }

    public int getGroupType() {
        return groupType;
    }

    public boolean shouldShowGuide() {
        // All four must hold: guide state "0", a group from 1 to 3, no recognition stored and the
        // group available; a stored group of 4 to 10 therefore never shows the guide.
        return "0".equals(FuCore.getInstance().getGuideState()) && SmartBeautyGroup.isValidGroup(groupType) && isEnabled() && isGroupAvailable();
    }

    public boolean isShowSmartBeauty() {
        return shouldShowGuide();
    }

    public boolean isSupported() {
        return shouldShowGuide();
    }

    public boolean isFuSdkSupported() {
        return isGroupAvailable();
    }

    public boolean isGroupAvailable() {
        // Because group is always set in the constructor, this is true exactly when isEnabled is.
        return getCompatGroup() != null && isEnabled();
    }
}
