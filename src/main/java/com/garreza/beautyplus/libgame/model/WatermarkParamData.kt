/*
 * Wraps a VEWatermarkParam with an optional end picture and end sound.
 */
package com.garreza.beautyplus.libgame.model

import com.ss.android.vesdk.VEWatermarkParam

data class WatermarkParamData(val watermarkParam: VEWatermarkParam, val endPic: String? = null, val endSound: String? = null)
