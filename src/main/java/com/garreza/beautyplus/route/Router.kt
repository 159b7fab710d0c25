/*
 * Public singleton facade over UriRouter. The parse methods turn a path or a deep-link Uri into a
 * RouteInfo, and route passes one to UriRouter.dispatch. The Uri variants differ only in which
 * optional markers they forward into the extras bundle.
 */
package com.garreza.beautyplus.route

import android.content.Context
import android.net.Uri

/**
 * parsePath("album/list") gives group "album" and child "list", while a blank path gives a null
 * group and an empty child.
 */
class Router private constructor() {
    /**
     * A Kotlin object is initialised on first access, so the single Router is created lazily and
     * thread-safely.
     */
    private object RouterHolder {
        val router = Router()
    }

    companion object {
        /**
         * Every call returns the same instance because the constructor is private.
         */
        fun getRouter(): Router = RouterHolder.router
    }

    /**
     * 解析path，构造[RouteInfo]
     */
    fun parsePath(path: String, category: String? = null) =
            UriRouter.getRouter().buildRouteInfo(path, null, null, category)

    /**
     * 解析uri，构造[RouteInfo]
     */
    fun parseUriWithGroup(uri: Uri, category: String? = null, group: String? = null): RouteInfo? =
        UriRouter.getRouter().buildRouteInfoFromUri(uri, category, group, null)

    /**
     * 解析uri，构造[RouteInfo]
     */
    fun parseUriWithSource(uri: Uri, category: String? = null, sourceName: String? = null, enterFrom: String? = null): RouteInfo? =
        UriRouter.getRouter().buildRouteInfoFromUri(uri, category, sourceName, enterFrom)

    /**
     * 解析uri，构造[RouteInfo]
     */
    fun parseUri(uri: Uri): RouteInfo? =
        UriRouter.getRouter().buildRouteInfoFromUri(uri, null, null, null)

    /**
     * 根据[info]进行跳转
     *
     * @param info 路由信息
     * @param callback 跳转的回调
     * @param context  跳转依赖的上下文
     */
    fun route(info: RouteInfo?, callback: RouteCallback? = null, context: Context? = null, requestCode: Int? = -1) =
            UriRouter.getRouter().dispatch(info, callback, context, requestCode)
}
