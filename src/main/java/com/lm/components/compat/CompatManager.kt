package com.lm.components.compat

import android.content.Context
import androidx.annotation.DrawableRes
import com.lm.components.compat.api.CompatLogger
import com.lm.components.compat.impl.DebugLogger
import com.lm.components.compat.shortcut.IntentBuilder
import com.lm.components.compat.shortcut.ShortcutHelper
import com.lm.components.compat.shortcut.ShortcutItem

/**
 * 系统兼容库管理类
 */
object CompatManager {
    /**
     * Read by PrefixedLogger the first time it is used, so initLogging must run before any
     * shortcut work; reading it before that throws.
     */
    lateinit var mLog: CompatLogger
    private lateinit var mAppContext: Context

    /**
     * 初始化logging
     * @param log 外部传入日志打印的类
     * @param debug 是否是debug版
     */
    fun initLogging(context: Context, log: CompatLogger = DebugLogger(), debug: Boolean = false) {
        this.mLog = log
        this.mAppContext = context
        if (debug) {
            mLog.debug()
        }
    }

    /**
     * 构建并更新桌面快捷方式shortcut，
     * 桌面快捷方式在桌面图标长按后显示。
     *
     * 已有shortcut的版本不低于 version 时不更新（forceUpdate 除外）。
     *
     * @param intentBuilder 快捷方式intent构建类
     * @param version 桌面快捷方式版本
     * @param itemList 桌面快捷方式数据
     * @param iconRes 当shortcut的iconUrl无法找到图片时，使用此默认icon
     * @param forceUpdate 是否忽略版本强制更新
     */
    fun publishShortcuts(
        intentBuilder: IntentBuilder,
        version: Long,
        itemList: List<ShortcutItem>,
        @DrawableRes iconRes: Int = 0,
        forceUpdate: Boolean = false
    ) {
        // Needs initLogging first, since mAppContext is unset until then. An iconRes of 0 means no
        // fallback icon.
        val builder = ShortcutHelper(mAppContext, intentBuilder, version, itemList, forceUpdate)
        builder.iconRes = iconRes
        builder.init()
    }

}
