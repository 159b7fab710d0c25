/*
 * Tone effect with one flag, isToneModify, which defaults to true when omitted.
 */
package com.ss.android.ugc.lv.data.bean

data class AudioToneEffect (val isToneModify :Boolean = true) : AudioBaseEffect()
