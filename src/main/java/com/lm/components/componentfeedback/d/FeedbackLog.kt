/*
 * Top-level log functions that forward to the logger in FeedbackManager's context; calling them
 * before FeedbackManager.init throws, because feedbackContext is lateinit.
 */
package com.lm.components.componentfeedback.d

import com.lm.components.componentfeedback.FeedbackManager

fun i(tag:String,message:String) {
    FeedbackManager.feedbackContext.logger.i(tag,message)
}

fun w(tag:String,message:String) {
    FeedbackManager.feedbackContext.logger.w(tag,message)
}

fun e(tag:String,message:String) {
    FeedbackManager.feedbackContext.logger.e(tag,message)
}
