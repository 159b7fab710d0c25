package com.garreza.beautyplus.splash

import android.content.Context
import android.view.ViewGroup
import com.garreza.beautyplus.uimodule.base.BaseActivity
import com.lemon.faceu.common.core.FuCore

/**
 * The launch page's splash ad: set up once at start-up (showSplash, with the guards that keep a
 * hot splash away), shown on the launch page through SplashAdViewHolder, which reports its end to
 * the page's MessageHandler.
 */
class SplashController(activity: BaseActivity, handler: MessageHandler) {
    private val viewHolder = SplashAdViewHolder(handler, activity)

    /** False when no ad is ready; then the caller opens the main page itself. */
    fun showSplashAd(container: ViewGroup): Boolean {
        val shown = viewHolder.showSplashAd(container)
        if (shown) {
            SplashStrategy.getInstance().onAdShown()
        }
        return shown
    }

    fun onResume() {
        viewHolder.onResume()
    }

    fun onStop() {
        // The ad view stops with the page; nothing is held past it.
    }

    companion object {
        @JvmField
        val INSTANCE = this

        fun showSplash(context: Context, smartBeautyRunning: () -> Boolean, blockedActivity: () -> Boolean) {
            SplashStrategy.getInstance().setGuards(smartBeautyRunning, blockedActivity)
            SplashManager.getInstance().init(context)
            SplashLifecycleManager.getInstance().init()
        }

        /** Sets the SDK up if start-up has not, so the next launch has an ad to show. */
        fun preloadSplash() {
            if (!SplashManager.getInstance().isInitialized()) {
                SplashManager.getInstance().init(FuCore.getInstance().context)
            }
        }
    }
}
