/*
 * Extends IMessageContext, keeping the app identity getters it requires, and adds locale, launch
 * activity class, a push on/off switch with a setter, push scene and notification settings.
 */
package com.lm.components.push.a

import android.content.Context
import com.ss.android.pushmanager.IMessageContext

interface PushConfig : IMessageContext {

    override fun getVersion(): String

    override fun getVersionCode(): Int

    override fun getAid(): Int

    override fun getAppName(): String

    override fun getContext(): Context

    override fun getTweakedChannel(): String

    val language: String?

    val region: String?

    fun getActivityClass(): Class<*>

    fun isPushEnabled(): Boolean

    fun setPushEnabled(enabled: Boolean)

    fun getPushScene(): String

    fun getNotificationSettings(): NotificationSettings

}
