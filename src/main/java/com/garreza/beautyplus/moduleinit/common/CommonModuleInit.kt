package com.garreza.beautyplus.moduleinit.common

import android.app.Application
import android.content.Context
import com.garreza.beautyplus.data.FuApplication
import com.garreza.beautyplus.moduleinit.ModuleInit
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.FeedContextImpl
import com.ixdenor.infrastructure.base.ModuleCommon
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.plugin.camera.basic.PureCameraFragment
import com.lemon.ltcommon.reflect.ActivityStack
import com.lm.component.api.passport.PassportManager
import com.lm.component.api.passport.callback.LoginCallback

/**
 * First step of start-up: hands the Application to the shared module layer (ModuleCommon, which
 * feed and cut-same read), gives the feed its view of the app (FeedContextHolder, which every feed
 * screen reads) and the feed screens their injectors (the camera page gives them again with its
 * camera), keeps the signed-in user's id in the account and starts tracking activities.
 */
class CommonModuleInit : ModuleInit() {

    override fun onInit(context: Context) {
        val application = context.applicationContext as Application
        ModuleCommon.initialize(application, application.packageManager.getApplicationLabel(application.applicationInfo).toString())
        FeedContextHolder.bind(FeedContextImpl(application))
        (application as? FuApplication)?.let {
            it.appComponent.subcomponentBuilder().cameraDependency(PureCameraFragment()).build().injectApplication(it)
        }
        PassportManager.addLoginCallback(accountUid)
        ActivityStack.register(application)
    }

    private companion object {
        /** Keeps the passport's user id where the account reads it (FuCore's uid). */
        val accountUid = object : LoginCallback {
            override fun onLoginSuccess() = FuCore.getInstance().account.setUid(PassportManager.getUserId(FuCore.getInstance().context))

            override fun onLogout() = FuCore.getInstance().account.setUid(0L)
        }
    }
}
