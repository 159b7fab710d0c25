/*
 * PreferenceStore key names for the guide's count and enable flag.
 */
package com.garreza.beautyplus.mc.preview.newuserguide

object NewUserGuideKeys {
    const val TIMES_KEY = "KEY_NEW_USER_GUIDE_TIMES"
    const val ENABLE_KEY = "KEY_NEW_USER_GUIDE_ENABLE"
}
