/*
 * Pairs the settings screen's view with its presenter. The view gets its presenter through
 * setPresenter and is told when clearing the cache starts and whether it is still running. The
 * presenter holds each setting action, from switches to opening pages, and the lifecycle hooks
 * start, onResume and onDestroy.
 */
package com.garreza.beautyplus.basisplatform.appsetting;

import android.app.Activity;
import android.content.Context;

import com.garreza.beautyplus.uimodule.preference.SwitchPreference;

/**
 * The settings screen and its presenter.
 */
public interface AppSettingContract {

    interface AppSettingView {
        void setPresenter(AppSettingPresenter presenter);

        void onClearCacheStarted();

        void setCacheClearing(boolean clearing);
    }

    interface AppSettingPresenter {
        void start();

        /**
         * Binds the concrete settings activity rather than an AppSettingView.
         */
        void bindView(AppSettingsActivity activity);

        float getCacheSize();

        void clearCache();

        void openFeedback(Activity activity);

        void openBlackList(Context context);

        void openNotificationSetting(Activity activity);

        /**
         * Receives the switch preference itself, with no separate value.
         */
        void setHqCaptureEnabled(SwitchPreference hqCapturePreference, Context context);

        /**
         * Receives both the switch and its new value.
         */
        void setUserExperienceEnabled(SwitchPreference preference, boolean value, Context context);

        void setShutterSoundEnabled(boolean enabled);

        void setWatermarkEnabled(boolean enabled);

        void setAcneSpotRemoval(boolean enabled);

        void openGalleryPathConfig(Context context);

        void openGallery(Context context);

        void openRefund(Context context, String mengDou);

        void openServiceClause(Context context);

        void rateApp(Context context);

        void setDeleteMakeupEnabled(boolean enabled);

        void setFrontMirrorEnabled(boolean enabled);

        void openPrivacyPolicy(Context context);

        void initSettings();

        void updateSettings();

        void onSettingItemClick(Context context);

        void onExtraItemClick(Context context);

        void onResume();

        void onDestroy();
    }
}
