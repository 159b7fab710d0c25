/*
 * Starts the feedback component when the module initialises and mirrors its red-point state into
 * preferences. onInit registers RedPointListener before calling init with a new FeedbackConfig, so
 * the listener is already in place once the manager is set up.
 */
package com.garreza.beautyplus.mc.preview.setting.module.more.feedback

import android.content.Context
import com.garreza.beautyplus.moduleinit.ModuleInit
import com.lemon.faceu.common.event.RedPointEvent
import com.lemon.faceu.common.storage.PreferenceStore
import com.lemon.faceu.sdk.event.EventBus
import com.lm.components.componentfeedback.FeedbackManager

class FeedbackModule : ModuleInit(){
    override fun onInit(context: Context) {
        FeedbackManager.instance.setRedPointListener(RedPointListener())
        FeedbackManager.instance.init(FeedbackConfig())
    }

    class RedPointListener : com.lm.components.componentfeedback.RedPointListener{
        /**
         * Every change sets both red-point flags to 1 when show is true, else 0, and posts a
         * RedPointEvent.
         */
        override fun onRedPointChanged(show: Boolean) {
            val flag = if (show) 1 else 0
            // The camera and setting flags always hold the same value, and the event is posted
            // only after both are written.
            PreferenceStore.getInstance().setInt("users_feedback_red_point_camera",flag)
            PreferenceStore.getInstance().setInt("users_feedback_red_point_setting",flag)
            EventBus.getDefault().post(RedPointEvent())
        }
    }
}
