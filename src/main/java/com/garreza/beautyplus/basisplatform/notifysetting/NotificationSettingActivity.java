/*
 * Mirrors the app's notification permission on a switch rather than setting it. Tapping the switch
 * opens the system's notification settings page for this package. onResume rereads
 * areNotificationsEnabled(), so a change made there shows when the user comes back.
 */
package com.garreza.beautyplus.basisplatform.notifysetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.FrameLayout;

import androidx.core.app.NotificationManagerCompat;

import com.garreza.beautyplus.basisplatform.R;
import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.garreza.beautyplus.uimodule.preference.SwitchPreference;

/**
 * Shows whether the app may post notifications; tapping the row opens the system's notification
 * settings for the app, where the user changes it.
 */
public class NotificationSettingActivity extends FuActivity {

    SwitchPreference notifySwitch;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NotificationSettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected void initContent(FrameLayout container, Bundle savedInstanceState) {
        notifySwitch = container.findViewById(R.id.sp_notification_enabled);
        // Passes this package to the system page, so the change is made in system settings, not by
        // the app.
        notifySwitch.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, not stored, so the switch matches the system state after each
        // return.
        notifySwitch.setChecked(NotificationManagerCompat.from(this).areNotificationsEnabled());
    }
}
