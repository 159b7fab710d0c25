/*
 * Keeps the high-quality capture choices in PreferenceStore and reads them back, together with the
 * server's global switch settings. The setters write the picture mode, quality, source, capture
 * mode, selection and status, each under its own key. updateHqSetting also marks that the user has
 * chosen. The read side combines these values: the experiment counts only while the server switch
 * is on and no user choice is marked. The blocked and forced flags read as true only for a stored
 * 1.
 */
package com.lemon.faceu.plugin.camera.hqcapture;

import com.lemon.faceu.common.constants.UserCfgCodes;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.GlobalSwitchSettingsEntity;

/**
 * High-quality capture choices: what the user picked (20171, marked by 20229), what the server
 * sends (global_switch_settings) and the picture mode/quality/source used when capturing.
 */
public final class HqTakePictureHelper {
    private static final String KEY_MODE = "sys.hq.picture.mode";
    private static final String KEY_QUALITY = "sys.hq.picture.quality";
    private static final String KEY_SOURCE = "sys.hq.picture.source";
    private static final String KEY_CAPTURE_MODE = "sys.hq.capture.mode";
    private static final String KEY_SELECTION = "sys.hq.selection";
    private static final String KEY_STATUS = "sys.hq.status";
    private static final String KEY_BLOCKED = "sys.hq.blocked";
    private static final String KEY_FORCED = "sys.hq.forced";

    private HqTakePictureHelper() {
    }

    public static void setPictureMode(int mode) {
        PreferenceStore.getInstance().setInt(KEY_MODE, mode);
    }

    public static void setPictureQuality(int quality) {
        PreferenceStore.getInstance().setInt(KEY_QUALITY, quality);
    }

    public static void setPictureSource(int source) {
        PreferenceStore.getInstance().setInt(KEY_SOURCE, source);
    }

    public static void setCaptureMode(int mode) {
        PreferenceStore.getInstance().setInt(KEY_CAPTURE_MODE, mode);
    }

    public static void updateHqSelection(int selected) {
        PreferenceStore.getInstance().setInt(KEY_SELECTION, selected);
    }

    /** The user's own choice from the camera panel: 1 on, anything else off. */
    public static void updateHqSetting(int selected) {
        PreferenceStore.getInstance().setInt(UserCfgCodes.UserCfgCode20171, selected == 1 ? 1 : 0);
        // The mark is written after the choice. Once it is set, hasUserSetting is true and
        // isHqCaptureExperiment answers false from then on, whatever the server sends.
        PreferenceStore.getInstance().setInt(UserCfgCodes.UserCfgCode20229, 1);
    }

    public static void updateHqStatus(int selected) {
        PreferenceStore.getInstance().setInt(KEY_STATUS, selected);
    }

    public static boolean isHqCaptureExperiment() {
        GlobalSwitchSettingsEntity settings = TtSettingsManager.getInstance().getSettings(GlobalSwitchSettingsEntity.class);
        // Settings that have not been fetched yet (null) count as no experiment.
        return settings != null && settings.getHq_experiment_switch() && !hasUserSetting();
    }

    public static boolean isHqCaptureBlocked() {
        // An unset key reads as 0, so HD capture is not blocked until a 1 is stored.
        return PreferenceStore.getInstance().getInt(KEY_BLOCKED, 0) == 1;
    }

    public static boolean isHqCaptureForced() {
        return PreferenceStore.getInstance().getInt(KEY_FORCED, 0) == 1;
    }

    public static boolean hasUserSetting() {
        return PreferenceStore.getInstance().getInt(UserCfgCodes.UserCfgCode20229, 0) == 1;
    }

    public static boolean hasServerSetting() {
        GlobalSwitchSettingsEntity settings = TtSettingsManager.getInstance().getSettings(GlobalSwitchSettingsEntity.class);
        return settings != null && settings.isHqCaptureDefaultOpen();
    }

    public static boolean hasLocalSetting() {
        // Integer.MAX_VALUE stands for "never written". A stored 0 and a stored 1 both count as a
        // local setting.
        return PreferenceStore.getInstance().getInt(UserCfgCodes.UserCfgCode20171, Integer.MAX_VALUE) != Integer.MAX_VALUE;
    }
}
