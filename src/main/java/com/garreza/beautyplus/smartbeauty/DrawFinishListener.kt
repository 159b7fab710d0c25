/*
 * Callback that RecognitionV4View invokes right after it first computes its overlay layout.
 */
package com.garreza.beautyplus.smartbeauty

interface DrawFinishListener {
    fun onDrawFinished()
}
