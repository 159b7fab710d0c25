/*
 * Empty open base class, so the audio effect data classes can share one filter list type.
 */
package com.ss.android.ugc.lv.data.bean

open class AudioBaseEffect {
}
