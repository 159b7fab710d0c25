/*
 * Theme resource set that returns black text on a white background, white user and content text,
 * and the ic_back_dark_style icon; each value is a resource ID, not a resolved color.
 */
package com.lm.components.componentfeedback.c

import com.lm.components.componentfeedback.R

class DarkThemeResources:ThemeResources{
    override val textColor: Int
        get() = R.color.black
    override val backgroundColor: Int
        get() = R.color.white
    override val userContentTextColor: Int
        get() = R.color.white
    override val contentTextColor: Int
        get() = R.color.white
    override val dividerColor: Int
        get() = TODO("not implemented")
    override val backIcon: Int
        get() = R.drawable.ic_back_dark_style
}
