/*
 * Room entity holding per-project template metadata keyed by projectId. Every column has a
 * default, so it can be built empty, and several counts and markers are kept as strings defaulting
 * to "0".
 */
package com.ixdenor.libcutsame.db

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity
class TemplateProjectInfo(
    @PrimaryKey
    var projectId: String = "",
    var templateId: String = "",
    var templateType: String = "",
    var categoryName: String = "",
    var categoryId: String = "",
    var hasEditText: String = "0",
    var pageEnterFrom: String = "",
    var enterFrom: String = "",
    var pipCount: Int = 0,
    var isOwn: String = "0",
    var shootCount: String = "0",
    var isWatermark: Boolean = true,
    var logId: String = ""
)
