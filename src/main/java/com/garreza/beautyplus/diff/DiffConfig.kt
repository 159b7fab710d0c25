package com.garreza.beautyplus.diff

/** Features that differ between the domestic and the overseas build. */
object DiffConfig {
    /** The rejected-face film is offered in the domestic build only. */
    fun isRejectedFilmEnabled(): Boolean = StoreInfo.isDomesticBuild()
}
