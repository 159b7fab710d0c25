/*
 * Theme resource set that FeedbackContext uses when the host does not override themeResources:
 * white text on a black background, feedback-specific user and content text colors, and the
 * ic_back icon.
 */
package com.lm.components.componentfeedback.c

import com.lm.components.componentfeedback.R

class LightThemeResources :ThemeResources{
    override val textColor: Int
        get() = R.color.white
    override val backgroundColor: Int
        get() = R.color.black
    override val userContentTextColor: Int
        get() = R.color.feedback_user_content_text
    override val contentTextColor:Int
        get() = R.color.feedback_content_text

    override val dividerColor: Int
        get() = TODO("not implemented")

    override val backIcon: Int
        get() = R.drawable.ic_back
}
