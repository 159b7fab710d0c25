/*
 * Mutable shortcut data whose labels ShortcutHelper may overwrite. The no-argument constructor
 * sets every field to an empty string.
 */
package com.lm.components.compat.shortcut

import androidx.annotation.Keep

/**
 * 桌面快捷方式实体类
 */
@Keep
open class ShortcutItem constructor(
    var deeplink: String,
    var shortLabel: String,
    var longLabel: String,
    var iconUrl: String,
    var id: String,
    var reportName: String
) {
    constructor() : this("", "", "", "", "", "")
}
