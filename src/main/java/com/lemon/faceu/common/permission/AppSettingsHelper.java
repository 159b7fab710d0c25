/*
 * Opens this app's details page in the system settings, falling back to the general settings
 * screen, and wraps the compat permission check used before sending users there.
 */
package com.lemon.faceu.common.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/** The system's settings page for this app, and the plain permission check that sends users there. */
public final class AppSettingsHelper {
    private AppSettingsHelper() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED. */
    public static int checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission);
    }

    public static void openAppSettings(Activity activity) {
        // The package URI of this app's own package picks its details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Devices with no details screen get the top settings page instead; an
            // ActivityNotFoundException here goes on to the caller.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
