/*
 * Publishes dynamic launcher shortcuts through ShortcutManager on API 25 (N_MR1) and later. init
 * reads the existing dynamic shortcuts, and shouldUpdate compares the version stored as the prefix
 * of the first shortcut's id with the requested version. Only when the shortcuts are forced,
 * absent or older does it remove them all and re-add ones built from itemList. Each item gets its
 * intent from the IntentBuilder, with empty labels padded, labels swapped when the short one is
 * long, and an icon from the URL or a fallback resource.
 */
package com.lm.components.compat.shortcut

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.RequiresApi
import com.lm.components.compat.util.BitmapLoader
import com.lm.components.compat.util.PrefixedLogger

/**
 * This cap applies after duplicate ids are removed.
 */
private const val MAX_COUNT = 5
private const val TAG = "ShortcutHelper"
/**
 * A single space is used because ShortcutInfo.Builder rejects empty labels.
 */
private const val BLANK_LABEL = " "
private const val LONG_LABEL_THRESHOLD = 10

class ShortcutHelper(
    private val context: Context,
    private val intentBuilder: IntentBuilder,
    private val version: Long,
    private val itemList: List<ShortcutItem>,
    private val forceUpdate: Boolean
) {
    /**
     * Assigned in init before any other method uses it.
     */
    private lateinit var manager: ShortcutManager

    var iconRes: Int = 0

    /**
     * 初始化shortcut，检查是否需要更新，并初始化shortcut
     */
    fun init() {
        // Below API 25 the call does nothing at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
        context.getSystemService(ShortcutManager::class.java)
            ?.let {
                manager = it
                PrefixedLogger.d(TAG, "check update")
                val dynamicShortcuts = manager.dynamicShortcuts
                if (!shouldUpdate(dynamicShortcuts)) {
                    // Shortcut 不需要更新，直接返回
                    return
                }
                PrefixedLogger.d(TAG, "update shortcut config")
                refreshDynamicShortcuts()
            }
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun refreshDynamicShortcuts() {
        manager.removeAllDynamicShortcuts()
        manager.addDynamicShortcuts(buildShortcutInfos())
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun buildShortcutInfos(): List<ShortcutInfo> {
        // distinctBy keeps the first item for each id. For example, ids a,b,a,c,d,e,f yield
        // a,b,c,d,e.
        val result = itemList.distinctBy { it.id }
            .take(MAX_COUNT)
            .map {
                // The version is stamped into the id. Version 3 with item id "home" gives
                // "3-home", which parseVersion later reads back as 3.
                val builder = ShortcutInfo.Builder(context, "$version-${it.id}")
                builder.setIntent(intentBuilder.buildIntent(it))
                fillBuilder(builder, it)
                builder.build()
            }
        return result
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun fillBuilder(
        builder: ShortcutInfo.Builder,
        item: ShortcutItem
    ) {
        // 检查label
        if (item.shortLabel.isEmpty()) {
            // This overwrites the caller's item in place.
            item.shortLabel = BLANK_LABEL
        }
        if (item.longLabel.isEmpty()) {
            item.longLabel = BLANK_LABEL
        }
        // Runs after the padding, so both labels are non-empty when compared.
        swapLabelsIfNeeded(item)
        builder.setShortLabel(item.shortLabel)
        builder.setLongLabel(item.longLabel)

        // 提取图片icon，失败时使用默认icon
        BitmapLoader.loadBitmap(
            item.iconUrl
        )?.let {
            val pic = Icon.createWithBitmap(it)
            builder.setIcon(pic)
        } ?: run {
            // 0 means there is no fallback, and the shortcut is then built without an icon.
            if (iconRes != 0) {
                builder.setIcon(Icon.createWithResource(context, iconRes))
            }
        }
    }

    /**
     * 若是shortLabel很长且大于longLabel，交换shortLabel和longLabel，
     * 让用户看到长label
     */
    private fun swapLabelsIfNeeded(item: ShortcutItem) {
        // Example: a 12-character short label and an 8-character long label are swapped, while 12
        // and 12 are kept.
        if (item.shortLabel.length > LONG_LABEL_THRESHOLD
            && item.longLabel.length < item.shortLabel.length
        ) {
            val t1 = item.shortLabel
            val t2 = item.longLabel
            item.shortLabel = t2
            item.longLabel = t1
        }
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun shouldUpdate(list: List<ShortcutInfo>): Boolean {
        // 强制更新
        if (forceUpdate) return true
        // 集合为空，构建
        if (list.isEmpty()) return true
        // 已有版本低于当前版本，构建
        val id = list[0].id
        // An id without a numeric prefix becomes -1, so any requested version of 0 or more
        // triggers a rebuild.
        val version = parseVersion(id) ?: -1L
        return version < this.version
    }

    /**
     * Only the text before the first hyphen is read. For example, "3-my-home" gives 3.
     */
    private fun parseVersion(id: String): Long? = id.split("-")[0].toLongOrNull()
}
