/*
 * Audio effect identified only by a name string; data class equality compares that name.
 */
package com.ss.android.ugc.lv.data.bean

data class AudioChangerEffect(val name : String) : AudioBaseEffect()
