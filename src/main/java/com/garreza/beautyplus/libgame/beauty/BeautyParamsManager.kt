/*
 * Holds the live value of five beauty adjustments in memory, sends changes to the effect
 * controller and can save them through BeautyPrefs. Both maps are filled from BeautyPrefs on first
 * access, so stored values that change later are not picked up. Slider percents are scaled against
 * each type's stored maximum.
 */
package com.garreza.beautyplus.libgame.beauty

import com.garreza.beautyplus.libgame.controller.GameController

class BeautyParamsManager(private val gameController: GameController) {

    /**
     * Starts from the saved user value, or the stored default if none is saved; it must hold every
     * type that applyBeautyValue reads as a partner.
     */
    private val beautyDataMap: HashMap<Int, Float> by lazy {
        hashMapOf<Int, Float>(
            Pair(BeautyPrefs.SKIN, BeautyPrefs.getUserValue(BeautyPrefs.SKIN)),
            Pair(BeautyPrefs.SHAPE, BeautyPrefs.getUserValue(BeautyPrefs.SHAPE)),
            Pair(BeautyPrefs.EYE, BeautyPrefs.getUserValue(BeautyPrefs.EYE)),
            Pair(BeautyPrefs.LIP, BeautyPrefs.getUserValue(BeautyPrefs.LIP)),
            Pair(BeautyPrefs.BLUSH, BeautyPrefs.getUserValue(BeautyPrefs.BLUSH))
        )
    }
    private val beautyMaxDataMap: HashMap<Int, Float> by lazy {
        hashMapOf<Int, Float>(
            Pair(BeautyPrefs.SKIN, BeautyPrefs.getMaxValue(BeautyPrefs.SKIN)),
            Pair(BeautyPrefs.SHAPE, BeautyPrefs.getMaxValue(BeautyPrefs.SHAPE)),
            Pair(BeautyPrefs.EYE, BeautyPrefs.getMaxValue(BeautyPrefs.EYE)),
            Pair(BeautyPrefs.LIP, BeautyPrefs.getMaxValue(BeautyPrefs.LIP)),
            Pair(BeautyPrefs.BLUSH, BeautyPrefs.getMaxValue(BeautyPrefs.BLUSH))
        )
    }

    fun toAbsoluteValue(value: Int, dataType: Int): Float {
        // Maps a 0–100 percent to an effect value, e.g. max 0.8 and value 50 gives 0.8 / 100 * 50
        // = 0.4; any dataType outside the five map keys throws on !!.
        return beautyMaxDataMap[dataType]!! / 100f * value
    }

    fun valueToPercent(value: Float, dataType: Int): Int {
        // Inverse of toAbsoluteValue, truncated toward zero: 0.4 with max 0.8 gives 0.4 / 0.008 =
        // 50.
        return ((value / (beautyMaxDataMap[dataType]!! / 100))).toInt()
    }

    fun getBeautyValue(dataType: Int): Float {
        return beautyDataMap[dataType]!!
    }

    fun getDefaultValue(dataType: Int): Float {
        return BeautyPrefs.getDefaultValue(dataType)
    }

    fun applyBeautyValue(dataType: Int, value: Float, persistent: Boolean = false) {
        // The effect call is skipped for an unchanged value, but saving below still runs.
        if (beautyDataMap[dataType] != value) {
            when (dataType) {
                BeautyPrefs.SKIN -> {
                    gameController.effectController.setBeautyFace((value))
                }
                BeautyPrefs.SHAPE -> {
                    // Face shape and eye are set by one call, so the other half comes from the
                    // map.
                    gameController.effectController.setReshape(beautyDataMap[BeautyPrefs.EYE]!!, value)
                }
                BeautyPrefs.EYE -> {
                    gameController.effectController.setReshape(value, beautyDataMap[BeautyPrefs.SHAPE]!!)
                }
                BeautyPrefs.LIP -> {
                    // Lip and blush are applied together in the same way as shape and eye.
                    gameController.effectController.setMakeUp(value, beautyDataMap[BeautyPrefs.BLUSH]!!)
                }
                BeautyPrefs.BLUSH -> {
                    gameController.effectController.setMakeUp(beautyDataMap[BeautyPrefs.LIP]!!, (value))
                }
            }
            // The map is updated only after the effect call has read the partner value.
            beautyDataMap[dataType] = value
        }
        if (persistent) {
            BeautyPrefs.saveUserValue(dataType, value)
        }
    }

}
