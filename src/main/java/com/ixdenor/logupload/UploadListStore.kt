/*
 * Exposes one string preference, empty by default, as the delegated property uploadListJson, so
 * callers read and write it like a plain field.
 */
package com.ixdenor.logupload

import android.annotation.SuppressLint
import com.garreza.beautyplus.prefs.PrefsStore

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object UploadListStore {
    /**
     * Repeats the file and key strings literally.
     */
    private val uploadListProperty = PrefsStore.preference(
        configName = "alog_upload_config",
        key = "key_re_upload_list",
        default = ""
    )
     var uploadListJson by uploadListProperty
}
