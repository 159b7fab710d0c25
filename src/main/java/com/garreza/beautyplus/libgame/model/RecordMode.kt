/*
 * Maps each recording mode to the Int that RecordSession stores.
 */
package com.garreza.beautyplus.libgame.model

import android.annotation.SuppressLint

@SuppressLint("CI_ByteDanceKotlinRules_Enum_Fields_All_Uppercase")
enum class RecordMode(val mode:Int) {
	MODE_GAME(1),
	MODE_NORMAL(2)
}
