/*
 * Immutable font record whose data class gives value equality and copy().
 */
package com.ixdenor.draft.templateoperation.template

data class FontItem(
    val effectId: String,
    val resourceId: String,
    val name: String,
    val title: String,
    val scale: Float
)
