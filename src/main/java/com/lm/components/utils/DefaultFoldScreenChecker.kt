/*
 * Implements FoldScreenDevice by matching one manufacturer string and either of two device
 * strings, ignoring case, to decide whether the device folds. It reads the app's screen-size class
 * to tell the states apart: a large layout counts as C, and any other counts as both A and B. None
 * of the state checks consults isFoldScreen.
 */
package com.lm.components.utils

import android.content.res.Configuration
import android.os.Build

internal class DefaultFoldScreenChecker :
    FoldScreenDevice {
    override fun isFoldScreen(): Boolean {
        return StringUtils3.equalsIgnoreCase("HUAWEI", Build.MANUFACTURER) && (StringUtils3.equalsIgnoreCase(
            "unknownRLI",
            Build.DEVICE
        ) || StringUtils3.equalsIgnoreCase("HWTAH", Build.DEVICE))
    }

    override fun isFoldScreenInA(): Boolean {
        return !isFoldScreenInC()
    }

    override fun isFoldScreenInB(): Boolean {
        return !isFoldScreenInC()
    }

    override fun isFoldScreenInC(): Boolean {
        val configuration = Utils.getApp().resources.configuration
        return (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
