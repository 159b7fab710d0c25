/*
 * Resource IDs of the colors and the back icon a theme supplies.
 */
package com.lm.components.componentfeedback.c

interface  ThemeResources {

    val textColor:Int

    val backgroundColor:Int

    val userContentTextColor:Int

    val contentTextColor:Int

    val dividerColor:Int

    val backIcon:Int
}
