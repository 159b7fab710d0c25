package com.ss.android.ugc.asve.editor

/**
 * A video effect to show on thumbnails: its package path, its time range on the clip (ms) and
 * its tag text; needReverse mirrors the range when the clip plays reversed.
 */
class EffectItem(
    val effectPath: String,
    val seqIn: Int,
    val seqOut: Int,
    val needReverse: Boolean = false,
    val extra: String = ""
) {
    override fun toString(): String = "EffectItem(path=$effectPath, in=$seqIn, out=$seqOut, reverse=$needReverse)"
}
