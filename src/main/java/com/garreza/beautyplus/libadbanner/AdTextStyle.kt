/*
 * Style of an ad's button: a numeric type plus background colour, text colour and label, all
 * colours held as strings.
 */
package com.garreza.beautyplus.libadbanner

class AdTextStyle {
    /**
     * 按钮类型
     */
    var type:Int = 0
    /**
     * 按钮的背景
     */
    var backgroundColor:String ?= null
    /**
     * 字体颜色
     */
    var color:String ?= null
    /**
     * 按钮text
     */
    var text:String ?= null
}
