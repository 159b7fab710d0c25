/*
 * Mutable description of one ad image: address, pixel size, identifier and a list of AdUrlHolder
 * entries.
 */
package com.garreza.beautyplus.libadbanner

class AdImage {
    var url:String ?= null

    var height:Int = 0

    var width:Int = 0
    /**
     * uri: 广告图唯一标识符
     */
    var uri:String ?= null

    var urlList:List<AdUrlHolder> ?= null
}
