package com.garreza.beautyplus.mc.preview.setting.module.more.feedback

import android.content.Context
import com.garreza.beautyplus.R
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.diff.AppConfig
import com.lm.components.componentfeedback.FeedbackContext
import com.lm.components.componentfeedback.a.ActionScheduler
import com.lm.components.componentfeedback.api.ImageLoader
import com.lm.components.componentfeedback.api.Logger2
import com.lm.components.componentfeedback.a.TemplateFormatter

/**
 * Supplies the feedback component with its app key, context and helpers. Each getter call builds a
 * new helper instance.
 */
internal class FeedbackConfig : FeedbackContext {
    /**
     * The app id gets "-android" appended, e.g. id 1234 gives "1234-android".
     */
    override fun getAppKey(): String = AppConfig.getAid() + "-android"
    override fun getContext(): Context = FuCore.getCore().context
    override fun getImageLoader(): ImageLoader = FeedbackImageLoader(context)
    override fun getFeedbackUrl(): String = "https://api.example"
    override fun getLogger(): Logger2 = FeedbackLogger()
    override fun getTemplateFormatter(): TemplateFormatter = FeedbackApiClient()
    override fun getActionScheduler(): ActionScheduler = FeedbackThreadExecutor()
    override fun getAvatarResId(): Int = R.drawable.img_ulike_feedback_avatar
}
