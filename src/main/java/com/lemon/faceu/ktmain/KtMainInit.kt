package com.lemon.faceu.ktmain

import android.app.Application
import com.garreza.beautyplus.analytics.AnalyticsHelper

/** The Kotlin side of the main start-up: analytics with the Application. */
object KtMainInit {
    @JvmStatic
    fun init(application: Application) {
        AnalyticsHelper.initialize(application)
    }
}
