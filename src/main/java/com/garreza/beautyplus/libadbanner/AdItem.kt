/*
 * Mutable model of one ad as delivered for display: identity and source, texts, jump targets,
 * tracking links, display limits and nested image, style, action and video-tracking objects. Every
 * reference field is nullable and every number starts at 0, so readers must cope with absent data.
 * BannerAdHelper stores an AdItem as the tag of each clickable view and treats a non-null
 * trackingInfo as the mark of a video ad.
 */
package com.garreza.beautyplus.libadbanner

class AdItem {
    /**
     * 和后台协定的广告源ID
     */
    var id:Long = 0

    /**
     * 广告来自的第三方开放平台
     */
    var source:String?= null

    /**
     * 广告类型
     */
    var type:String ?= null

    /**
     * 广告跳转到第三方包名
     */
    var packageName:String?= null

    /**
     * 广告标题
     */
    var title:String?= null

    /**
     * 广告子标识
     */
    var subTitle:String?= null

    /**
     * 按钮名称
     */
    var buttonText:String ?= null

    /**
     * 广告介绍
     */
    var description:String?= null

    /**
     * 广告跳转URL
     */
    var openUrl:String ?= null

    /**
     * 广告跳转网页URL
     */
    var webUrl:String?= null

    /**
     * 网页title
     */
    var webTitle: String?= null
    /**
     * dialog title
     */
    var dialogTitle:String?= null
    /**
     * dialog content
     */
    var dialogContent:String?= null
    /**
     * 日志附加数据
     */
    var logExtra:String?= null
    /**
     * 曝光回传链接
     */
    var trackUrlList:List<String> ?= null


    /**
     * 点击回传链接
     */
    var clickTrackUrlList:List<String> ?= null

    /**
     * 展现形式
     */
    var showType:Int = 0

    /**
     * 展现次数
     */
    var showCount:Int = 0

    /**
     * 展现间隔
     */
    var showInterval:Int = 0

    /**
     * Null when the ad came without images; a non-null list may still be empty.
     */
    var images: List<AdImage> ?= null

    var adStyle: AdTextStyle ?= null

    var actionInfo: AdActionInfo ?= null

    /**
     * BannerAdHelper.isVideo reads only this field, so setting it to non-null turns the ad into a
     * video ad.
     */
    var trackingInfo: VideoAdModel ?= null

    /**
     * 用户头像URL
     */
    var avatarUrl: String ?= null
}
