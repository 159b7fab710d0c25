/*
 * Supplies duet size, media paths and a game-mode flag, defaulting to zero, empty strings and
 * false.
 */
package com.ss.android.ugc.asve.context

interface IASDuetContext {
    val duetWidth: Int
        get() = 0

    val duetHeight: Int
        get() = 0

    val duetVideoPath: String?
        get() = ""

    val duetAudioPath: String?
        get() = ""

    val isGameModeInDuet: Boolean
        get() = false
}
