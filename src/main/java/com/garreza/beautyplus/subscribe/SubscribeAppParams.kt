package com.garreza.beautyplus.subscribe

import android.content.Context
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.diff.AppConfig
import com.lm.components.subscribe.AppParams
import java.util.Locale

/**
 * Who asks the subscription server: this app, this device, and the signed-in user (uid 0 means
 * nobody is signed in).
 */
class SubscribeAppParams(private val context: Context) : AppParams {
    override fun getContext(): Context = context

    override fun getAppId(): Int = AppConfig.getAid()

    override fun getDeviceId(): String = FuCore.getInstance().deviceId ?: ""

    override fun getRegion(): String = Locale.getDefault().country

    override fun getUserId(): String = if (isLoggedIn()) FuCore.getInstance().account.uid.toString() else ""

    override fun isLoggedIn(): Boolean = FuCore.getInstance().account.uid != 0L
}
