package com.ss.android.ugc.asve.editor

/**
 * One thumbnail as the editor hands it over: ARGB_8888 pixel bytes of width x height, its time
 * (pts, ms) and the editor's score.
 */
class Thumb(val bytes: ByteArray, val pts: Int, val width: Int, val height: Int, val score: Float)
