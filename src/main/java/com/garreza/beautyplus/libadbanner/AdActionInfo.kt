/*
 * Plain holder for the links an ad can act on: deep link, download, payment and share URLs, each
 * nullable.
 */
package com.garreza.beautyplus.libadbanner

class AdActionInfo {
    /**
     * deepLink 链接
     */
    var deepLink:String ?= null

    /**
     * 下载链接
     */
    var downloadUrl:String ?= null

    /**
     * 支付链接
     */
    var payUrl:String ?= null

    /**
     * 分享链接
     */
    var shareUrl: String ?= null

}
