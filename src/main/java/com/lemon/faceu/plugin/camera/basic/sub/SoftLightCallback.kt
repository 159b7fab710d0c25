/*
 * Passes an increaseLight handler that does nothing to HD picture capture.
 */
package com.lemon.faceu.plugin.camera.basic.sub

import com.ss.android.vesdk.VERecorder

internal object SoftLightCallback : VERecorder.ILightSoftCallback {
    override fun increaseLight() {

    }
}
