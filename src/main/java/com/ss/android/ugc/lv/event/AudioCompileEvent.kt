/*
 * Carries an audio compile result code and the output path.
 */
package com.ss.android.ugc.lv.event

data class AudioCompileEvent(val compileCode: Int, val compilePath: String) {

    companion object {
        const val SUCCESS = 0
        const val FAIL = -1
    }
}
