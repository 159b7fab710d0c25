/*
 * checkUpgrade reads the version code on the calling thread, then queries the server on a
 * background thread named "upgrade_check". Any request or JSON error ends the check silently. The
 * "data" object must report has_update and a higher version_code. Only then is offer posted to the
 * main looper, since the dialog cannot be built on the worker thread.
 */
package com.lm.upgrade

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import com.lm.components.network.ttnet.service.TTNetServiceImpl
import org.json.JSONObject

/**
 * Asks the upgrade server whether a newer version than this one is out, and if so offers it in a
 * dialog whose button opens the download page.
 */
class UpgradeChecker {

    fun checkUpgrade(activity: Activity, fragmentManager: FragmentManager) {
        @Suppress("DEPRECATION")
        val versionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        Thread({
            val answer = try {
                JSONObject(TTNetServiceImpl.getInstance().getString("$CHECK_URL?version_code=$versionCode", null, null))
            } catch (e: Exception) {
                return@Thread
            }
            val data = answer.optJSONObject("data") ?: return@Thread
            // Both conditions must hold: has_update with version_code 12 against an installed 12
            // shows nothing.
            if (!data.optBoolean("has_update") || data.optInt("version_code") <= versionCode) return@Thread
            Handler(Looper.getMainLooper()).post { offer(activity, fragmentManager, data) }
        }, "upgrade_check").start()
    }

    private fun offer(activity: Activity, fragmentManager: FragmentManager, data: JSONObject) {
        // The answer may arrive after the screen has closed, so a finishing activity or destroyed
        // fragment manager gets no dialog.
        if (activity.isFinishing || fragmentManager.isDestroyed) return
        AlertDialog.Builder(activity)
            .setTitle(data.optString("version_name"))
            .setMessage(data.optString("message"))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("download_url"))))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        const val CHECK_URL = "https://api.photo-app.example/api/v1/upgrade/check"
    }
}
