package com.garreza.beautyplus.moduleinit.common

import android.app.Application
import android.content.Context
import com.garreza.beautyplus.moduleinit.ModuleInit
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.FeedContextImpl
import com.ixdenor.infrastructure.base.ModuleCommon
import com.lemon.ltcommon.reflect.ActivityStack

/**
 * First step of start-up: hands the Application to the shared module layer (ModuleCommon, which
 * feed and cut-same read), gives the feed its view of the app (FeedContextHolder, which every feed
 * screen reads) and starts tracking activities.
 */
class CommonModuleInit : ModuleInit() {

    override fun onInit(context: Context) {
        val application = context.applicationContext as Application
        ModuleCommon.initialize(application, application.packageManager.getApplicationLabel(application.applicationInfo).toString())
        FeedContextHolder.bind(FeedContextImpl(application))
        ActivityStack.register(application)
    }
}
