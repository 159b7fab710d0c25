/*
 * Builds a Uri for a file. From Android N onward it uses FileProvider with CutSameManager's
 * authority and falls back to a file Uri if that throws. Older versions always get a file Uri.
 */
package com.ixdenor.libcutsame.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.ixdenor.libcutsame.CutSameManager
import java.io.File

fun File.getFileUri(context: Context): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        try {
            FileProvider.getUriForFile(
                context,
                CutSameManager.context.authority,
                this
            )
        } catch (e: Exception) {
            Uri.fromFile(this)
        }
    } else Uri.fromFile(this)
}
