/*
 * Exposes one shared home button kit: the disabled wrapper around a default kit of type 0.
 */
package com.lemon.faceu.mainpage.ab

private const val SP_NAME = "HOME_ACTIVITY_SP"
private const val KEY_AB_TEST = "AB_TEST"

// 分组
const val GROUP_CONTROL = 0
const val GROUP_EXPERIMENT = 1

/**
 * Uses this package's lazy, so the kit is built once on first read.
 */
val homeAbKit: HomeAbKit by lazy { DisabledHomeAbKit(DefaultHomeAbKit(0)) }

/**
 * The camera page's home button kit.
 */
object HomeAbHolder {
    /**
     * Lets Java code call it as a static method.
     */
    @JvmStatic
    fun getHomeAbKit(): HomeAbKit = homeAbKit
}
