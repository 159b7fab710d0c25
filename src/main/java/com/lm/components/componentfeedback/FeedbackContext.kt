/*
 * Settings the host app supplies to the feedback component: Android context, feedback URL, app key
 * and id, and the logger, image loader, template formatter and action scheduler it uses. appId
 * defaults to 0, debugging is off, the theme is light and the avatar is the bundled drawable
 * unless overridden.
 */
package com.lm.components.componentfeedback

import android.content.Context
import com.lm.components.componentfeedback.a.ActionScheduler
import com.lm.components.componentfeedback.a.ImageLoader
import com.lm.components.componentfeedback.a.IFeedbackLogger
import com.lm.components.componentfeedback.a.TemplateFormatter
import com.lm.components.componentfeedback.c.LightThemeResources
import com.lm.components.componentfeedback.c.ThemeResources

interface FeedbackContext {
    val context:Context
    val feedbackUrl:String
    val appKey:String
    val appId:Int
        get() = 0
    val logger:IFeedbackLogger
    val imageLoader:ImageLoader
    val templateFormatter:TemplateFormatter
    val actionScheduler:ActionScheduler
    val isDebugEnabled:Boolean
        get() = false
    val themeResources:ThemeResources
        get() = LightThemeResources()
    val avatarResId:Int
        get() = com.lm.components.componentfeedback.R.drawable.img_service_feedback_avatar
}
