/*
 * Reads versioned shortcut settings and turns each parsed JSON item into a ShortcutItem for the
 * shortcut component.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

import com.lm.components.compat.shortcut.ShortcutItem

@Keep
@SettingsEntity(key = "shortcut_config")
class ShortcutEntity {
    var version: Long = 0L
    var item: List<ShortcutJsonItem> = emptyList()
    /**
     * Keeps the order of the items, and an empty item list gives an empty result.
     */
    fun convertToShortcutItemList(): List<ShortcutItem> {
        val list = mutableListOf<ShortcutItem>()
        item.forEach {
            list.add(ShortcutItem(it.deeplink, it.shortLabel, it.longLabel, it.iconUrl, it.id, it.reportName))
        }
        return list
    }
}
