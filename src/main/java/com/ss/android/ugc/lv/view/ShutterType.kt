/*
 * Camera modes whose typeValue feeds ShutterButton.onCameraTypeChanged, matching its constants.
 */
package com.ss.android.ugc.lv.view

import android.annotation.SuppressLint

@SuppressLint("CI_ByteDanceKotlinRules_Enum_Fields_All_Uppercase")
enum class ShutterType(val typeValue: Int) {
    PHOTO(1), LONG_VIDEO(2)
}
