/*
 * One shortcut entry as parsed from JSON, with every field defaulting to an empty string.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@Keep
class ShortcutJsonItem {
    var deeplink: String = ""
    var shortLabel: String = ""
    var longLabel: String = ""
    var iconUrl: String = ""
    var id: String = ""
    var reportName: String = ""
}
