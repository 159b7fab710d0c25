/*
 * Supplies the feedback component's settings: app key, context, URL and avatar, plus the image
 * loader, logger, template formatter and scheduler from this package.
 */
package com.garreza.beautyplus.mc.preview.setting.module.more.feedback

import android.content.Context
import com.garreza.beautyplus.R
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.diff.AppConfig
import com.lm.components.componentfeedback.FeedbackContext
import com.lm.components.componentfeedback.a.ActionScheduler
import com.lm.components.componentfeedback.a.ImageLoader
import com.lm.components.componentfeedback.a.IFeedbackLogger
import com.lm.components.componentfeedback.a.TemplateFormatter

internal class FeedbackConfig : FeedbackContext {
    /**
     * An aid of 1234 gives "1234-android".
     */
    override val appKey: String get() = AppConfig.getAid().toString() + "-android"
    override val context: Context get() = FuCore.getCore().context
    /**
     * Every property is a getter, so each read builds a new loader, logger, formatter or scheduler
     * instead of sharing one.
     */
    override val imageLoader: ImageLoader get() = FeedbackImageLoader(context)
    override val feedbackUrl: String get() = "https://api.example"
    override val logger: IFeedbackLogger get() = FeedbackLogger()
    override val templateFormatter: TemplateFormatter get() = FeedbackApiClient()
    override val actionScheduler: ActionScheduler get() = FeedbackThreadExecutor()
    override val avatarResId: Int get() = R.drawable.img_ulike_feedback_avatar
}
