/*
 * Converts dp to pixels using display density; dp() reads FeedbackManager's context, so init must
 * have run.
 */
package com.lm.components.componentfeedback.d

import android.content.Context
import com.lm.components.componentfeedback.FeedbackManager

fun dpToPx(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
    return (dpValue *scale + 0.5f).toInt()
}

fun dp(dpValue: Float): Int {
    return dpToPx(FeedbackManager.feedbackContext.context,dpValue)
}
