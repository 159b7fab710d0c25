/*
 * Shared constants for the game library: a timeout, two activity request codes, the result
 * activity's class name, intent extra keys, a game type name and a log tag.
 */
package com.garreza.beautyplus.libgame

// Two hours in milliseconds
val TIMEOUT_MS = 2 * 60 * 60 * 1000L

const val REQUEST_CODE_RESULT = 16
const val REQUEST_CODE_SECONDARY = 17

// Activity class name
const val GAME_RESULT_ACTIVITY = "com.garreza.beautyplus.game.GameResultActivity"

// Extra keys
const val EXTRA_RESULT_ID = "extra_game_result_id"
const val EXTRA_OUTPUT_RESULT = "extra_game_output_result"
const val EXTRA_COMPILE_RESULT = "extra_game_compile_result"
const val EXTRA_LAST_FRAME = "extra_game_last_frame"

const val POSE_GAME_TYPE = "pose_game"

const val GAME_TAG = "Game"
