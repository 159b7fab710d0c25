/*
 * Message what code that makes FeedbackManager report a red point.
 */
package com.lm.components.componentfeedback

const val MSG_QUERY: Int = 20
