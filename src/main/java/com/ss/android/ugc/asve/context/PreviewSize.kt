package com.ss.android.ugc.asve.context

/**
 * The camera preview size the host asks for.
 */
data class PreviewSize(val width: Int, val height: Int)
