/*
 * Immutable transcoding settings: a frame rate defaulting to 40 and an extension list that is
 * empty by default.
 */
package com.ixdenor.draft.templateoperation.transcode

data class TransConfig(val fps:Int = 40, val extensions: List<String> = emptyList())
