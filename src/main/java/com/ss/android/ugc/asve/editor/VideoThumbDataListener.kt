/*
 * Callback contract that receives one raw thumbnail per index as a suspend call.
 */
package com.ss.android.ugc.asve.editor

interface VideoThumbDataListener {
    suspend fun onThumb(index: Int, thumb: Thumb)
}
