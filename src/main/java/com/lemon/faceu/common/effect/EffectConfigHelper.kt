package com.lemon.faceu.common.effect

/**
 * Level bar settings of the beauty, reshape and body items by resource id: the two-way items
 * (their bar runs from the middle) start at 50, the others at 0.
 */
object EffectConfigHelper {
    private val twoWayIds = setOf(90006L, 90007L, 90008L, 90009L, 90014L, 90022L, 90023L, 90025L, 90031L)

    fun isTwoWay(id: Long): Boolean = twoWayIds.contains(id)

    fun getDefaultValue(id: Long): Int = if (isTwoWay(id)) 50 else 0
}
