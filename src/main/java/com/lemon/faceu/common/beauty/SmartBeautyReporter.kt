package com.lemon.faceu.common.beauty

import com.lemon.faceu.common.storage.EventReporter

/**
 * The beauty levels the camera applies for one beauty effect: each item's stored level (effect
 * type 4).
 */
object SmartBeautyReporter {

    class BeautyParams(val detailId: Long) {
        val value90001 = level(90001L)
        val value90002 = level(90002L)
        val value90003 = level(90003L)
        val value90004 = level(90004L)
        val value90005 = level(90005L)
        val value90006 = level(90006L)
        val value90007 = level(90007L)
        val value90008 = level(90008L)
        val value90009 = level(90009L)
        val value90010 = level(90010L)
        val value90011 = level(90011L)
        val value90012 = level(90012L)
        val value90013 = level(90013L)
        val value90014 = level(90014L)
        val value90015 = level(90015L)
        val value90016 = level(90016L)
        val value90017 = level(90017L)
        val value90018 = level(90018L)
        val value90022 = level(90022L)
        val value90023 = level(90023L)
        val value90024 = level(90024L)
        val value90025 = level(90025L)

        private fun level(itemId: Long): Int = EventReporter.getInstance()["$itemId", 4]
    }

    @JvmStatic
    fun getBeautyParams(detailId: Long): BeautyParams = BeautyParams(detailId)
}
