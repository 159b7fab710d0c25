/*
 * Sends a local picture or video to one fixed package through an ACTION_SEND intent carrying a
 * FileProvider content URI and width, height and duration extras, and checks whether that package
 * is installed. Every path reads the context from the share setup and does nothing, or returns
 * false, when no config or context was set. The FileProvider authority must be set and must cover
 * the file's location, or getUriForFile throws.
 */
package com.lm.components.share.duoshan

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import com.lm.components.share.core.ShareManager
import java.io.File

/**
 * Hands a recorded picture or video, with its size (and duration), to the Duoshan app, and tells
 * whether that app is installed.
 */
class ShareMediaHelper {

    fun recordImageSize(path: String?, width: Int, height: Int) {
        // Pictures have no duration, so 0 is sent in the duration extra.
        send(path, "image/*", width, height, 0)
    }

    fun recordVideoInfo(path: String?, width: Int, height: Int, duration: Int) {
        send(path, "video/*", width, height, duration)
    }

    fun isAvailable(): Boolean {
        val context = ShareManager.getInstance().config?.context ?: return false
        return try {
            context.packageManager.getPackageInfo(DUOSHAN_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun send(path: String?, mime: String, width: Int, height: Int, duration: Int) {
        val context = ShareManager.getInstance().config?.context ?: return
        if (path.isNullOrEmpty() || !File(path).exists()) {
            ShareLogger.error(TAG, "no file to share: $path")
            return
        }
        // The content URI with FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the file
        // without access to its raw path; NEW_TASK is needed because the configured context need
        // not be an activity.
        val uri: Uri = FileProvider.getUriForFile(context, ShareManager.getInstance().fileProviderAuthority, File(path))
        val intent = Intent(Intent.ACTION_SEND)
            .setType(mime)
            .setPackage(DUOSHAN_PACKAGE)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(EXTRA_WIDTH, width)
            .putExtra(EXTRA_HEIGHT, height)
            .putExtra(EXTRA_DURATION, duration)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Checked first because startActivity throws when no activity matches; the share event is
        // reported only after the activity has been started.
        if (intent.resolveActivity(context.packageManager) == null) {
            ShareLogger.error(TAG, "Duoshan is not installed")
            return
        }
        context.startActivity(intent)
        ShareManager.getInstance().config?.reportListener?.onEvent("share_duoshan")
    }

    companion object {
        private const val TAG = "ShareMediaHelper"
        const val DUOSHAN_PACKAGE = "my.maya.android"
        const val EXTRA_WIDTH = "media_width"
        const val EXTRA_HEIGHT = "media_height"
        const val EXTRA_DURATION = "media_duration"
    }
}
