/*
 * Recognises one foldable model from build identifiers and reads its fold state from the current
 * screen-size configuration.
 */
package com.ss.android.ugc.lv.util

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.ixdenor.infrastructure.base.ModuleCommon

internal class HuaWeiMateXFoldScreen : FoldScreen {

    /**
     * The manufacturer must match, and DEVICE may equal either the device-name constant or the
     * manufacturer string itself, with case ignored.
     */
    override fun isFoldScreen(): Boolean {
        return StringUtils.equalsIgnoreCase(
            HuaWeiMate.manufacturer,
            Build.MANUFACTURER
        ) && (StringUtils.equalsIgnoreCase(
            HuaWeiMate.deviceName,
            Build.DEVICE
        ) || StringUtils.equalsIgnoreCase(
            HuaWeiMate.manufacturer,
            Build.DEVICE
        ))
    }

    /**
     * A and B give the same answer, true whenever the screen is not in state C.
     */
    override fun isFoldScreenInA(): Boolean {
        return !isFoldScreenInC()
    }

    override fun isFoldScreenInB(): Boolean {
        return !isFoldScreenInC()
    }

    override fun isFoldScreenInC(): Boolean {
        // The configuration is read again on every call, so the result tracks folding and
        // unfolding while the app runs.
        val resources: Resources = ModuleCommon.application.resources
        val config: Configuration = resources.configuration
        // Infix and binds tighter than ==, so the size bits are masked first; only exactly LARGE
        // counts, and XLARGE returns false.
        return config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_LARGE
    }


    object HuaWeiMate {
        const val manufacturer = "HUAWEI"
        const val deviceName = "unknownRLI"
    }

}
