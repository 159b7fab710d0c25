package com.garreza.beautyplus.component

import android.Manifest
import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.garreza.beautyplus.R
import com.lemon.faceu.common.permission.AppSettingsHelper
import com.lm.components.permission.PermissionManager

/**
 * Fills the permission guide page (PermissionGuideActivity) for the permissions denied for good:
 * a tip for each and a button to the app's settings, where they are turned on. The page closes
 * once they are all granted.
 */
class PermissionGuideCallback : PermissionManager.PermissionCallback() {

    override fun onForcePermissions(activity: Activity, container: ViewGroup, forcePermissions: List<String>) {
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        list.gravity = Gravity.CENTER
        for (permission in forcePermissions) {
            val tip = TextView(activity)
            tip.setText(when (permission) {
                Manifest.permission.CAMERA -> R.string.str_camera_permission_guide_tips
                Manifest.permission.RECORD_AUDIO -> R.string.str_audio_permission_guide_tips
                Manifest.permission.READ_PHONE_STATE -> R.string.str_phone_permission_guide_tips
                else -> R.string.str_storage_permission_guide_tips
            })
            list.addView(tip)
        }
        val settings = Button(activity)
        settings.setText(R.string.str_open_mic_perm)
        settings.setOnClickListener { AppSettingsHelper.openAppSettings(activity) }
        list.addView(settings)
        container.addView(list)
    }

    override fun onPermissionResult(activity: Activity, container: ViewGroup, succeed: List<String>, failed: List<String>) {
        if (failed.isEmpty()) {
            activity.finish()
        }
    }
}
