/*
 * Process-wide singleton: the nested Holder object creates the one AdSdk on first read of
 * instance.
 */
package com.garreza.beautyplus.libadbanner.sdk

import android.content.Context

class AdSdk private constructor() {

    /**
     * Volatile so that a write to the flag is visible to threads calling isInitialized.
     */
    @Volatile
    private var sInitialized = false

    fun initialize(context: Context) {

    }

    companion object {

        @JvmStatic
        val instance: AdSdk
            get() = Holder.instance

        @JvmStatic
        fun isInitialized(): Boolean {
            return instance.sInitialized
        }
    }

    private object Holder {
        val instance: AdSdk = AdSdk()
    }
}
