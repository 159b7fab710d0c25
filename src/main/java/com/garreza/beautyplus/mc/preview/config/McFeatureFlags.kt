package com.garreza.beautyplus.mc.preview.config

import com.lemon.faceu.common.ttsettings.TtSettingsManager

/**
 * The camera page's feature switches, read from the server settings ("mc_feature_flags"; a switch
 * the settings do not name is off), and whether the home page is the one shown now.
 */
object McFeatureFlags {
    @JvmField
    val instance: McFeatureFlags = this

    @Volatile
    private var homePageVisible = false

    private fun flag(name: String): Boolean =
        TtSettingsManager.getInstance().getSettingJson("mc_feature_flags")?.optBoolean(name, false) ?: false

    fun isHomePageEnabled(): Boolean = flag("home_page")

    fun setHomePageVisible(visible: Boolean) {
        homePageVisible = visible
    }

    fun isShowingHomePage(): Boolean = homePageVisible && isHomePageEnabled()

    fun isHomePageActive(): Boolean = isShowingHomePage()

    fun isGotoHomeEnabled(): Boolean = isHomePageEnabled() && flag("goto_home")

    fun isHomepageConfigEnabled(): Boolean = flag("homepage_config")

    fun isPendingDeepLinkDisabled(): Boolean = flag("pending_deeplink_disabled")

    fun isCompactMode(): Boolean = flag("compact_mode")

    fun isSlideEnabled(): Boolean = flag("slide")

    fun isWideGridEnabled(): Boolean = flag("wide_grid")
}
