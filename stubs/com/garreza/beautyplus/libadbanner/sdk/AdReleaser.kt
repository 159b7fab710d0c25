package com.garreza.beautyplus.libadbanner.sdk

/**
 * Stand-in for the ad network SDK's releaser (MainActivity.onDestroy calls it when ads are enabled
 * and the SDK is initialised). The stand-in SDK loads no ads, so there is nothing held to free.
 */
object AdReleaser {
    @JvmStatic
    fun release() {
    }
}
