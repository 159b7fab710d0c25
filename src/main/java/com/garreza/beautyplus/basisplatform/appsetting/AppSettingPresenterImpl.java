/*
 * Presenter behind the app settings screen: it turns switch changes and item taps from the view
 * into writes to the shared PreferenceStore, analytics events through ReportManager, and intents
 * that open web pages, the gallery, the app market or other screens. The constructor registers
 * itself with the view, and clearCache reports progress back through that same view. Cache size is
 * read from the primary and secondary caches in FileCacheRegistry. The high-quality-capture switch
 * also resets picture mode, quality and source through HqTakePictureHelper. The lifecycle and
 * click hooks near the end of the class have empty bodies.
 */
package com.garreza.beautyplus.basisplatform.appsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garreza.beautyplus.basisplatform.R;
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingContract.AppSettingPresenter;
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingContract.AppSettingView;
import com.garreza.beautyplus.basisplatform.notifysetting.NotificationSettingActivity;
import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.diff.StoreInfo;
import com.garreza.beautyplus.uimodule.preference.SwitchPreference;
import com.lemon.faceu.common.cache.FileCache;
import com.lemon.faceu.common.cache.FileCacheRegistry;
import com.lemon.faceu.common.compatibility.DeviceCompat;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.SettingChangedEvent;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.UserPolicySetting;
import com.lemon.faceu.plugin.camera.basic.sub.config.CameraBasicSettings;
import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.ltcommon.reflect.EditFeatureCheck;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;
import com.lm.components.utils.StringUtils2;
import com.lm.components.utils.ToastUtils;
import com.lm.components.subscribe.SubscribeManager;

import java.util.HashMap;
import java.util.Map;

public class AppSettingPresenterImpl implements AppSettingPresenter {
    private static final String TAG = "SettingPresenter";
    /**
     * Set only in the constructor and never reassigned in this class; every progress callback,
     * such as onClearCacheStarted and setCacheClearing, goes through it.
     */
    private AppSettingView view;

    /**
     * Links both directions at once: it stores the view, then hands this presenter to it through
     * setPresenter, so a null view fails here with a NullPointerException.
     */
    AppSettingPresenterImpl(AppSettingView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Empty body; the only view reference this class holds comes from the constructor.
     */
    @Override
    public void bindView(AppSettingsActivity activity) {

    }

    // 缓存大小
    @Override
    @SuppressWarnings(value = {"unchecked"})
    public float getCacheSize() {
        // Sums the byte sizes of both registry caches, counting a cache only when it is a
        // FileCache, so a missing cache or another cache type adds nothing.
        long cacheSize = 0;
        if (FileCacheRegistry.getPrimaryCache() instanceof FileCache) {
            cacheSize += ((FileCache) FileCacheRegistry.getPrimaryCache()).getSize();
        }

        if (FileCacheRegistry.getSecondaryCache() instanceof FileCache) {
            cacheSize += ((FileCache) FileCacheRegistry.getSecondaryCache()).getSize();
        }
        // Converts bytes to megabytes rounded to one decimal. For 5,347,737 bytes: divided by 1024
        // twice gives about 5.0999, times 10 gives 50.999, Math.round gives 51, and 51 / 10.0
        // gives 5.1.
        return (float) (Math.round(cacheSize / 1024f / 1024f * 10) / 10.0);
    }

    @Override
    @SuppressWarnings(value = {"unchecked"})
    public void clearCache() {
        // Called on the caller's thread before any work starts; the two preference resets below
        // also run synchronously, and only the file deletion is deferred.
        this.view.onClearCacheStarted();

        // Two numeric preference entries are zeroed before the background deletion begins, so they
        // are already reset when clearCache returns.
        PreferenceStore.getInstance().setInt(20204, 0);
        PreferenceStore.getInstance().setLong(20214, 0);

        // Deletion runs on the IO executor under the task name "try clear cache"; clearCache
        // returns before it finishes, and the view is told of the start and end through
        // setCacheClearing(true) and setCacheClearing(false), both called from that background
        // thread.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppSettingPresenterImpl.this.view.setCacheClearing(true);

                // 清除缓存
                if (FileCacheRegistry.getPrimaryCache() instanceof FileCache) {
                    ((FileCache) FileCacheRegistry.getPrimaryCache()).clear();
                }

                if (FileCacheRegistry.getSecondaryCache() instanceof FileCache) {
                    ((FileCache) FileCacheRegistry.getSecondaryCache()).clear();
                }

                // Runs after both file caches are cleared; the clearing flag is turned off only
                // once this store is empty as well.
                FuCore.getInstance().getCacheStore().clearAll();

                AppSettingPresenterImpl.this.view.setCacheClearing(false);
            }
        }, "try clear cache", ExecutorType.IO);

    }

    @Override
    public void openFeedback(Activity activity) {
        // Resets the feedback red-point preference to 0 as the page is opened.
        PreferenceStore.getInstance().setInt("users_feedback_red_point_setting", 0);
        ReportManager.report("enter_feedback_page", ReportChannel.TOUTIAO);

        Intent intent = new Intent();
        Bundle arg = new Bundle();
        // The page address is the feedback URL from StoreInfo with the device language appended as
        // the lan query parameter.
        String feedbackUrl = StoreInfo.Companion.getFeedbackUrl() + "?lan=" + DeviceCompat.getLanguage();
        FuLog.d(TAG, "feedback_url = %s", feedbackUrl);
        arg.putString("web_js_activity_arg_page_url", feedbackUrl);
        arg.putBoolean("web_js_activity_arg_has_feedback", true);
        intent.putExtras(arg);
        // The web activity is found by action string and the default category, not by class; the
        // has_feedback extra is set on this path and not on the terms or privacy pages.
        intent.setAction("com.garreza.beautyplus.open.web.webjs.WebJSActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
    }

    @Override
    public void openBlackList(Context context) {
        Intent intent = new Intent();
        // Resolved by action string only, and no new-task flag is set here, so on Android the
        // context must be an Activity or the start call throws.
        intent.setAction("com.lemon.faceu.chat.blackaccount.blackaccountactivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    public void openNotificationSetting(Activity activity) {
        NotificationSettingActivity.start(activity);
    }

    @Override
    public void setHqCaptureEnabled(final SwitchPreference hqCapturePreference, final Context context) {
        // Branches on the switch's current checked state. Turning on writes 1 to both 20171 and
        // 20229, posts a SettingChangedEvent, resets quality, mode and source to 0, then flushes
        // the store.
        if (hqCapturePreference.isChecked()) {
            hqCapturePreference.setChecked(true);
            PreferenceStore.getInstance().setInt(20171, 1);
            PreferenceStore.getInstance().setInt(20229, 1);
            EventBus.getDefault().post(new SettingChangedEvent());

            setHqPictureQuality(0);
            setHqPictureMode(0);
            setHqPictureSource(0);
            PreferenceStore.getInstance().flush();


        } else {
            // Turning off still writes 1 to 20229 but 0 to 20171, posts the same event, and resets
            // only the picture mode, leaving quality and source as they were.
            hqCapturePreference.setChecked(false);
            PreferenceStore.getInstance().setInt(20229, 1);
            PreferenceStore.getInstance().setInt(20171, 0);
            EventBus.getDefault().post(new SettingChangedEvent());

            // Rewrites 20190 only when it holds 1; any other stored value is left unchanged.
            if (PreferenceStore.getInstance().getInt(20190, 0)
                    == 1) {
                PreferenceStore.getInstance().setInt(20190, 0);
            }

            setHqPictureMode(0);
            PreferenceStore.getInstance().flush();


        }

    }

    @Override
    public void setUserExperienceEnabled(final SwitchPreference preference, boolean value, final Context context) {
        // Whatever the new value, 20155 is zeroed and the hint hidden first, so the hint stays
        // gone after the first toggle.
        PreferenceStore.getInstance().setInt(20155, 0);
        preference.setHintVisible(false);
        // Turning on persists nothing yet: 20154 becomes 1 and the "on" event is reported only
        // when the dialog reports agreement, while declining unchecks the switch and dismisses the
        // dialog. Turning off writes 0 and reports "off" at once.
        if (value) {
            final AppSettingDialog dialog = new AppSettingDialog(context, AppSettingDialog.AppSettingType.USER_EXPERIENCE);
            dialog.setCallback(new AppSettingDialog.AppSettingCallback() {
                @Override
                public void onConfirm(boolean agreed) {
                    if (!agreed) {
                        preference.setChecked(false);
                        dialog.dismiss();
                    } else {
                        PreferenceStore.getInstance().setInt(20154, 1);
                        ReportManager.report("click_user_experience_project_option",
                                "click", "on");
                    }
                }
            });
            dialog.show();
        } else {
            PreferenceStore.getInstance().setInt(20154, 0);
            ReportManager.report("click_user_experience_project_option", "click", "off");
        }
    }

    @Override
    public void setShutterSoundEnabled(boolean enabled) {
        // Stored inverted: enabled writes 0 and disabled writes 1, so a reader of 20114 must treat
        // 1 as sound disabled.
        PreferenceStore.getInstance().setInt(20114, enabled ? 0 : 1);
    }

    @Override
    public void setWatermarkEnabled(boolean enabled) {
        // Two entries are kept in step: a "true"/"false" string under the named key, and 20080 set
        // to "default" or "empty", which getWatermarkState reads back.
        PreferenceStore.getInstance().setString("sys_setting_watermark_click", enabled ? "true" : "false");
        PreferenceStore.getInstance().setString(20080, enabled ? "default" : "empty");
        Map<String, String> map = new HashMap<>(1);
        map.put("click", enabled ? "on" : "off");
        // A one-entry map carries on or off, sent to the one channel listed.
        ReportManager.report("click_watermark_setting", map, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    @Override
    public void setAcneSpotRemoval(boolean enabled) {
        // Stored as the text "true" or "false", not as a boolean, and reported the same way as the
        // watermark switch.
        PreferenceStore.getInstance().setString("sys_setting_acne_spot", enabled ? "true" : "false");
        Map<String, String> map = new HashMap<>(1);
        map.put("click", enabled ? "on" : "off");
        ReportManager.report("click_remove_acne", map, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    @Override
    public void openGalleryPathConfig(Context context) {
        Intent it = new Intent();
        it.setAction("com.garreza.beautyplus.activity.open.ConfigGalleryPathActivity");
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(it);
    }

    @Override
    public void openGallery(Context context) {
        // When EditFeatureCheck reports "other" as disabled, the method returns before reporting
        // or navigating.
        if (EditFeatureCheck.isDisabled("other")) {
            return;
        }
        ReportManager.report("click_gallery");
        Intent it = new Intent();
        it.setAction("com.garreza.beautyplus.open.GalleryEntryUI");
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Adds the current VIP flag from SubscribeManager as the is.vip.user extra.
        it.putExtra("is.vip.user", SubscribeManager.Companion.getInstance().getUserVipProvider().getUserVipInfo().isVipUser());
        context.startActivity(it);
    }

    @Override
    public void openRefund(Context context, String mengDou) {
        // Opened by explicit class, unlike the other screens here, with mengDou passed through
        // unchanged; the red-dot user setting is set to 1 after startActivity returns.
        Intent it = new Intent(context, RefundActivity.class);
        it.putExtra("extra_meng_dou", mengDou);
        context.startActivity(it);
        FuCore.getInstance().getAccount().getUserSettings().setInt("user_meng_dou_red_dot", 1);
    }

    @Override
    public void openServiceClause(Context context) {
        // A null settings object or an empty service URL both fall back to
        // DefaultUrls.getDefaultTermsUrl().
        final UserPolicySetting policySetting = TtSettingsManager.getInstance().getSettings(UserPolicySetting.class);
        ReportManager.report("click_service_clause", ReportChannel.TOUTIAO);

        Intent intent = new Intent();
        Bundle arg = new Bundle();

        String serviceUrl;
        if (policySetting == null || TextUtils.isEmpty(policySetting.getService_url())) {
            serviceUrl = DefaultUrls.getDefaultTermsUrl();
        } else {
            serviceUrl = policySetting.getService_url();
        }
        FuLog.d(TAG, "service_url = %s", serviceUrl);
        arg.putString("web_js_activity_arg_page_url", serviceUrl);
        intent.putExtras(arg);
        intent.setAction("com.garreza.beautyplus.open.web.webjs.WebJSActivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void rateApp(Context context) {
        ReportManager.report("click_ratings", ReportChannel.TOUTIAO);
        String packageName = context.getPackageName();
        StringBuilder findBuilder = new StringBuilder("market://details?id=");
        findBuilder.append(packageName);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(findBuilder.toString()));
            ContextCompat.startActivity(context, intent, null);
        } catch (Exception e) {
            ToastUtils.makeText(context
                    , context.getString(R.string.str_not_install_app_market)
                    , Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void setDeleteMakeupEnabled(boolean enabled) {
        // The two writes are inverse: enabling removal stores 1 and turns makeup off in
        // CameraBasicSettings, while disabling stores 0 and turns makeup back on.
        PreferenceStore.getInstance().setInt("sys.delete.makeup.flag", enabled ? 1 : 0);
        CameraBasicSettings.setMakeupEnabled(!enabled);
        ReportManager.report("click_male_makeup_cancel_setting",
                "click", enabled ? "on" : "off");
    }

    @Override
    public void setFrontMirrorEnabled(boolean enabled) {
        // Stored as 1 or 0 under a named key and reported with the same click on/off pair as the
        // other switches.
        PreferenceStore.getInstance().setInt("sys.mirror.switch.flag", enabled ? 1 : 0);
        ReportManager.report("click_front_mirror_onoff_option",
                "click", enabled ? "on" : "off");
    }

    //配置中没有隐私协议地址时使用默认地址
    @Override
    public void openPrivacyPolicy(Context context) {
        // Same fallback rule as openServiceClause, applied to the privacy policy field with
        // DefaultUrls.getDefaultPolicy(); no report event is sent.
        final UserPolicySetting policySetting = TtSettingsManager.getInstance()
                .getSettings(UserPolicySetting.class);

        Intent intent = new Intent();
        Bundle arg = new Bundle();

        String serviceUrl;
        if (policySetting == null || TextUtils.isEmpty(policySetting.getPrivacy_policy())) {
            serviceUrl = DefaultUrls.getDefaultPolicy();
        } else {
            serviceUrl = policySetting.getPrivacy_policy();
        }
        FuLog.d(TAG, "service_url = %s", serviceUrl);
        arg.putString("web_js_activity_arg_page_url", serviceUrl);
        intent.putExtras(arg);
        intent.setAction("com.garreza.beautyplus.open.web.webjs.WebJSActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }


    /**
     * This hook and the six that follow, through start, have empty bodies, so calling them has no
     * effect.
     */
    @Override
    public void initSettings() {

    }

    @Override
    public void updateSettings() {

    }

    @Override
    public void onSettingItemClick(Context context) {

    }

    @Override
    public void onExtraItemClick(Context context) {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void start() {

    }

    /**
     * These three wrappers forward directly to the static setters of HqTakePictureHelper that
     * setHqCaptureEnabled uses.
     */
    private void setHqPictureMode(int mode) {
        HqTakePictureHelper.setPictureMode(mode);
    }

    private void setHqPictureQuality(int quality) {
        HqTakePictureHelper.setPictureQuality(quality);
    }

    private void setHqPictureSource(int source) {
        HqTakePictureHelper.setPictureSource(source);
    }

    /**
     * Returns "default" when 20080 is empty or "default", "empty" when it is "empty", and
     * otherwise the integer under 20081 as text, or "-1" if that key is unset. For example, 20080
     * = "custom" and 20081 = 3 returns "3".
     */
    public static String getWatermarkState() {
        int intWatermarkSelected = PreferenceStore.getInstance().getInt(20081, -1);
        String needWatermarkSelected = PreferenceStore.getInstance().getString(20080, "default");

        String result;
        if (StringUtils2.isEmpty(needWatermarkSelected) || needWatermarkSelected.equals("default")) {
            result = "default";
        } else if (needWatermarkSelected.equals("empty")) {
            result = "empty";
        } else {
            result = String.valueOf(intWatermarkSelected);
        }

        return result;

    }
}
