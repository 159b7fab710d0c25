package com.ixdenor.feedx.template

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.lemon.faceu.common.core.FuCore
import com.lm.components.utils.ContextUtils

object AppMarketHelper {
    private const val MARKET_PACKAGE = "com.android.vending"

    @JvmStatic
    fun prepare() {}

    /**
     * Public and mutable, so callers can also set it directly, not only through markFromMarket.
     */
    var fromMarket: Boolean = false

    @JvmStatic
    fun markFromMarket() {
        fromMarket = true
    }

    @JvmStatic
    fun isMarketEnabled(): Boolean {
        val appOptions = FuCore.getCore()
        // Market mode is on when the install source is an app store (2) or markFromMarket was
        // called; nothing resets fromMarket once set.
        return ContextUtils.getInstallSourceType(appOptions.context) == 2 || fromMarket
    }

    @JvmStatic
    fun launchAppDetail(context: Context, marketPkg: String) {
        try {
            val testUri = "market://details?id=$marketPkg"
            val uri = Uri.parse(testUri)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Without a store app, fall back to the Play Store web page
            if (MARKET_PACKAGE == marketPkg) {
                try {
                    val cMarketWebUrl = "http://play.google.com/store/apps/details?id=${context.packageName}"
                    val uri = Uri.parse(cMarketWebUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
            // Logged after the fallback attempt, whether or not the web page opened.
            Log.e("ScoreGuide", "error at launchAppDetail :" + e.message)
        }
    }
}
