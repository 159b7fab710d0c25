/*
 * Saves the result of smart-beauty face recognition to preferences and rebuilds it on demand,
 * through one lazily created instance that takes its context from FuCore when constructed.
 * saveResult writes the enabled flag for any non-null result. Only when the facade's current group
 * is basic and the result is enabled does it also store every feature level and the group type,
 * set the open flag, cache the result and report it. It then marks recognition as done in every
 * case. getResult returns the cached result, or rebuilds one from the stored levels when nothing
 * is cached; the other getters each read one preference value.
 */
package com.garreza.beautyplus.smartbeauty.engine;

import android.content.Context;

import com.garreza.beautyplus.smartbeauty.SmartBeautyFacade;
import com.garreza.beautyplus.smartbeauty.SmartBeautyGroup;
import com.garreza.beautyplus.smartbeauty.SmartBeautyResult;
import com.lemon.faceu.common.beauty.SmartBeautyEvent;
import com.garreza.beautyplus.smartbeauty.SmartBeautyReporter;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.prefs.PreferenceHelper;
import com.lemon.faceu.sdk.utils.FuLog;

public class SmartBeautyResultStore {

  private static final String TAG = "SmartBeautyResultSource";
  /**
   * volatile so that the double-checked lock in getInstance hands other threads a fully
   * constructed store.
   */
  private static volatile SmartBeautyResultStore instance;
  private int defaultLevel = 50;
  /**
   * The last enabled result saved under a basic group, or the one getResult rebuilt from
   * preferences; once this is set, getResult returns it without reading preferences again.
   */
  private SmartBeautyResult result;
  private Context context;

  /**
   * saveResult and getResult must use the same key for each field, or a rebuilt result will place
   * levels in the wrong fields.
   */
  private static final String groupKey = "smart_beauty_group";//智能美型样式
  private static final String bigEyeKey = "smart_beauty_big_eye";
  private static final String smallFaceKey = "smart_beauty_small_face";
  private static final String cutFaceKey = "smart_beauty_cut_face";
  private static final String openSmartBeautyKey = "open_smart_beauty";
  private static final String hasRecognitionKey = "has_smart_beauty_recognition";
  private static final String thinNoseKey = "key_smart_thin_nose";//瘦鼻
  private static final String thinCheekboneKey = "key_smart_thin_cheekbone";//瘦颧骨
  private static final String thinMandibleKey = "key_smart_thin_mandible";//瘦下颚
  private static final String wrinkleKey = "key_smart_wrinkle";//抬头纹
  /**
   * Holds the shrunk level: saveResult writes getShrunkLevel here, and getResult passes it back as
   * wrinKleAlt, the second-to-last constructor argument.
   */
  private static final String wrinkleAltKey = "key_smart_shrunk";
  private static final String eyeMoveKey = "key_smart_eyemove";//眼睛重心位移
  private static final String eyeDistKey = "key_smart_eyedist";//眼睛距离
  private static final String chinKey = "key_smart_chin";//下巴长度
  private static final String longNoseKey = "key_smart_longnose";
  private static final String eyeBagKey = "key_smart_eyebag";//眼袋
  private static final String forHeadKey = "key_smart_for_head";//额头垂直位移
  private static final String mouthKey = "key_smart_mouth";//嘴唇大小
  /**
   * saveResult stores the result's isEnabled value under this key, and getResult reads it back as
   * the first constructor argument.
   */
  private static final String isFemaleKey = "key_smart_is_female";//判断用户是不是女性

  /**
   * The unsynchronized check skips the lock once the instance exists; the second check inside the
   * lock stops two racing threads from both constructing a store.
   */
  public static SmartBeautyResultStore getInstance() {
    if (instance == null) {
      synchronized (SmartBeautyResultStore.class) {
        if (instance == null) {
          instance = new SmartBeautyResultStore();
        }
      }
    }
    return instance;
  }

  /**
   * Captures the context once. saveResult and getResult use this field, while markRecognitionDone
   * and hasRecognition fetch the context from FuCore on each call.
   */
  private SmartBeautyResultStore() {
    context = FuCore.getInstance().getContext();
  }

  public void saveResult(SmartBeautyResult smartBeautyResult) {
    // The flag is written even when the group is not basic or the result is disabled, so a later
    // rebuild can pair a false flag with levels from an earlier save.
    if (smartBeautyResult != null) {
      PreferenceHelper.getInstance(context).putBoolean(isFemaleKey, smartBeautyResult.isEnabled());
    }
    // A null or non-basic group skips storing, caching and reporting, but recognition is still
    // marked done below.
    SmartBeautyGroup group = SmartBeautyFacade.getInstance().getGroup();
    if (group != null && group.isBasic()) {
      //人脸识别回来只需要存储以下字段,为取值使用
      if (smartBeautyResult != null && smartBeautyResult.isEnabled()) {
        // Once cached, this object is what later getResult calls return, not the values stored in
        // preferences.
        this.result = smartBeautyResult;
        PreferenceHelper.getInstance(context).putInt(bigEyeKey, smartBeautyResult.getBigEyeLevel());
        PreferenceHelper.getInstance(context).putInt(smallFaceKey, smartBeautyResult.getSmallFaceLevel());
        PreferenceHelper.getInstance(context).putInt(cutFaceKey, smartBeautyResult.getCutFaceLevel());
        // Only this path sets the open flag and nothing here clears it, so isOpen stays true after
        // the first enabled save under a basic group.
        PreferenceHelper.getInstance(context).putBoolean(openSmartBeautyKey, true);

        PreferenceHelper.getInstance(context).putInt(thinNoseKey, smartBeautyResult.getThinNoseLevel());
        PreferenceHelper.getInstance(context).putInt(forHeadKey, smartBeautyResult.getForHeadLevel());
        PreferenceHelper.getInstance(context).putInt(thinCheekboneKey, smartBeautyResult.getThinCheekboneLevel());
        PreferenceHelper.getInstance(context).putInt(thinMandibleKey, smartBeautyResult.getThinMandibleLevel());
        // Stored together with the levels, so getGroupId gives the group that was active at the
        // last enabled save, which may differ from the current one.
        PreferenceHelper.getInstance(context).putInt(groupKey, group.getGroupType());
        PreferenceHelper.getInstance(context).putInt(wrinkleKey, smartBeautyResult.getWrinkleLevel());
        PreferenceHelper.getInstance(context).putInt(eyeMoveKey, smartBeautyResult.getEyeMoveLevel());
        PreferenceHelper.getInstance(context).putInt(eyeDistKey, smartBeautyResult.getEyeDistLevel());
        PreferenceHelper.getInstance(context).putInt(chinKey, smartBeautyResult.getChinLevel());
        PreferenceHelper.getInstance(context).putInt(longNoseKey, smartBeautyResult.getLongNoseLevel());
        PreferenceHelper.getInstance(context).putInt(eyeBagKey, smartBeautyResult.getEyeBagLevel());
        PreferenceHelper.getInstance(context).putInt(wrinkleAltKey, smartBeautyResult.getShrunkLevel());
        PreferenceHelper.getInstance(context).putInt(mouthKey, smartBeautyResult.getMouthLevel());
        // The same fifteen levels are reported twice: once as separate arguments and once wrapped
        // in an event object.
        SmartBeautyReporter
            .reportLevels(smartBeautyResult.getCutFaceLevel(), smartBeautyResult.getSmallFaceLevel(),
                smartBeautyResult.getBigEyeLevel(), smartBeautyResult.getThinNoseLevel(),
                smartBeautyResult.getForHeadLevel(), smartBeautyResult.getThinCheekboneLevel(), smartBeautyResult.getThinMandibleLevel(), smartBeautyResult.getWrinkleLevel(), smartBeautyResult.getEyeMoveLevel(),
                smartBeautyResult.getEyeDistLevel(), smartBeautyResult.getChinLevel(),
                smartBeautyResult.getLongNoseLevel(), smartBeautyResult.getEyeBagLevel(),
                smartBeautyResult.getShrunkLevel(), smartBeautyResult.getMouthLevel());
        SmartBeautyReporter.reportEvent(new SmartBeautyEvent(smartBeautyResult.getCutFaceLevel(),
            smartBeautyResult.getSmallFaceLevel(), smartBeautyResult.getBigEyeLevel(),
            smartBeautyResult.getThinNoseLevel(), smartBeautyResult.getForHeadLevel(),
            smartBeautyResult.getThinCheekboneLevel(), smartBeautyResult.getThinMandibleLevel(), smartBeautyResult.getWrinkleLevel(), smartBeautyResult.getEyeDistLevel(),
            smartBeautyResult.getEyeMoveLevel(), smartBeautyResult.getChinLevel(),
            smartBeautyResult.getLongNoseLevel(), smartBeautyResult.getEyeBagLevel(),
            smartBeautyResult.getShrunkLevel(), smartBeautyResult.getMouthLevel()));
        FuLog.i(TAG, " openSmartBeauty -- smartBeautyResult : " + smartBeautyResult);
      }
    }
    // Runs on every call, including a null or disabled result, so hasRecognition turns true after
    // any recognition attempt.
    markRecognitionDone();
  }

  public void markRecognitionDone() {
    PreferenceHelper.getInstance(FuCore.getInstance().getContext()).putBoolean(hasRecognitionKey, true);
  }

  /**
   * Rebuilds only when nothing is cached; a key that was never saved yields whatever
   * PreferenceHelper's getInt returns by default.
   */
  public SmartBeautyResult getResult() {
    if (result == null) {
      boolean isEnable = PreferenceHelper.getInstance(context).getBoolean(isFemaleKey);
      int bigEye = PreferenceHelper.getInstance(context).getInt(bigEyeKey);
      int smallFace = PreferenceHelper.getInstance(context).getInt(smallFaceKey);
      int cutFace = PreferenceHelper.getInstance(context).getInt(cutFaceKey);

      int thinNose = PreferenceHelper.getInstance(context).getInt(thinNoseKey);
      int thinCheekbone = PreferenceHelper.getInstance(context).getInt(thinCheekboneKey);
      int thinMandible = PreferenceHelper.getInstance(context).getInt(thinMandibleKey);
      int forHead = PreferenceHelper.getInstance(context).getInt(forHeadKey);
      int wrinkle = PreferenceHelper.getInstance(context).getInt(wrinkleKey);
      int eyeDist = PreferenceHelper.getInstance(context).getInt(eyeDistKey);
      int eyeMove = PreferenceHelper.getInstance(context).getInt(eyeMoveKey);
      int chin = PreferenceHelper.getInstance(context).getInt(chinKey);
      int longNose = PreferenceHelper.getInstance(context).getInt(longNoseKey);
      int eyeBag = PreferenceHelper.getInstance(context).getInt(eyeBagKey);
      int wrinKleAlt = PreferenceHelper.getInstance(context).getInt(wrinkleAltKey);
      int mouth = PreferenceHelper.getInstance(context).getInt(mouthKey);

      // Argument order must match the constructor exactly, because all levels are plain ints and a
      // swap would not fail to compile.
      result = new SmartBeautyResult(isEnable, cutFace, smallFace, bigEye, thinNose, forHead, thinCheekbone, thinMandible, wrinkle, eyeDist, eyeMove, chin, longNose, eyeBag, wrinKleAlt, mouth);
    }

    return result;
  }

  public int getGroupId() {
    return PreferenceHelper.getInstance(context).getInt(groupKey);
  }

  public boolean isOpen() {
    return PreferenceHelper.getInstance(context).getBoolean(openSmartBeautyKey);
  }

  public boolean hasRecognition() {
    return PreferenceHelper.getInstance(FuCore.getInstance().getContext()).getBoolean(hasRecognitionKey);
  }

}
