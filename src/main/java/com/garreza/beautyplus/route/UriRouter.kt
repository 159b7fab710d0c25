/*
 * Singleton that turns paths and deep-link Uris into RouteInfo and launches them.
 * buildRouteInfoFromUri copies query parameters and optional markers into a Bundle, takes the
 * group from the host, and then calls buildRouteInfo, which takes the child from the last path
 * segment. dispatch validates, notifies the callback, and for ACTIVITY routes has startActivity
 * build an Intent from the group's action, the bundle and group-specific extras.
 */
package com.garreza.beautyplus.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import com.garreza.beautyplus.mc.preview.deeplink.start.StartDeepLinkFacade
import com.lemon.faceu.common.config.MediaSettings
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.sdk.utils.FuLog

class UriRouter private constructor() {
    private object RouterHolder {
        val router = UriRouter()
    }

    companion object {
        const val tag = "URouter"
        fun getRouter(): UriRouter = RouterHolder.router
    }

    /**
     * A non-empty group wins; otherwise the group is the path's first '/' segment. An empty path
     * sets child to "" rather than null, so startActivity still adds an empty key_route_child
     * extra.
     */
    fun buildRouteInfo(path: String, group: String?, bundle: Bundle? = null, category: String? = null): RouteInfo? {
        val groupS =  if (TextUtils.isEmpty(group)) extractGroup(path) else group
        return if (TextUtils.isEmpty(path)) {
            FuLog.i(tag, "path is empty")
            RouteInfo(path, groupS, null, bundle, "", category)
        } else {
            RouteInfo(path, groupS, null, bundle, extractChild(path), category)
        }
    }

    fun buildRouteInfoFromUri(uri: Uri, category: String? = null, sourceName: String? = null, enterFrom: String? = null): RouteInfo? {
        var bundle: Bundle? = null
        // Runs whenever the name set is non-null, even with no query, so the marker keys below are
        // still stored. Only the first value of a repeated key is kept, and a marker overwrites a
        // query key of the same name.
        uri.queryParameterNames?.run {
            bundle = Bundle()
            for (key in this) {
                bundle?.putString(key, uri.getQueryParameter(key))
            }
            category?.run {
                bundle?.putString("key_deep_link_category", category)
            }
            sourceName?.run {
                bundle?.putString("key_deep_link_source_name", sourceName)
            }
            enterFrom?.run {
                bundle?.putString("key_enter_from", enterFrom)
            }
        }
        return if (TextUtils.isEmpty(uri.path)) {
            FuLog.i(tag, "uri.path is empty, will use group main")
            buildRouteInfo("", extractGroup(uri.host), bundle, category)
        } else {
            buildRouteInfo(uri.path!!, extractGroup(uri.host), bundle, category)
        }
    }

    /**
     * Always returns null; a null info ends here after onRouteFailed(null).
     */
    fun dispatch(info: RouteInfo?, callback: RouteCallback? = null, context: Context? = null, requestCode: Int? = -1): Any? {
        try {
            RouteValidator.validate(info)
        } catch (e: RouteException) {
            FuLog.i(tag, "There is no Router matched!!!${e.reason}");
            callback?.onRouteFailed(info)
            return null
        }
        callback?.onRouteStart(info!!)
        val currentContext = context ?: FuCore.getCore().getContext()
        // onRouteStart has already fired, so FRAGMENT, UNKNOWN or a null type end with no launch
        // and no further callback.
        when(info!!.routeType) {
            RouteType.ACTIVITY -> startActivity(currentContext, info, requestCode, callback)
            else -> {}
        }
        return null
    }

    private fun startActivity(context: Context, info: RouteInfo, requestCode: Int?, callback: RouteCallback?) {
        val action = RouteUtils.getAction(info.group)
        FuLog.i(tag, "intent add action $action")
        val intent = Intent(action)
        // The extras added below come after the bundle, so they replace query parameters of the
        // same name.
        info.bundle?.run {
            FuLog.i(tag, "intent add extras bundle")
            intent.putExtras(this)
            if ("launch" == this.getString("key_deep_link_category")) {
                StartDeepLinkFacade.getInstance().markUsed()
            }
        }
        if (info.group == "jumptograffiti") {
            intent.putExtra("folder_name", "Camera")
            intent.putExtra("enter_page", "photo_album_import_enter_gallery_page")
            intent.putExtra("query_media_type", 1)
            intent.putExtra("get_path_mode", true)
            intent.putExtra("go_to_brush_page", true)
        }
        // mediaType is 3 without a mode, 1 for "picture" and 2 for any other mode; disabled video
        // forces 1, so mode=video with video off ends at 1.
        if (info.group == "album") {
            var mediaType = 3
            info.bundle?.run {
                if (containsKey("mode")) {
                    mediaType = if (get("mode") == "picture") {
                        1
                    } else {
                        2
                    }
                }
            }
            if (!MediaSettings.isVideoEnabled()) {
                mediaType = 1
            }
            intent.putExtra("folder_name", "Camera")
            intent.putExtra("enter_page", "photo_album_import_enter_gallery_page")
            intent.putExtra("query_media_type", mediaType)
            intent.putExtra("get_path_mode", true)
            intent.putExtra("go_to_brush_page", false)
        }
        info.child?.run {
            FuLog.i(tag, "intent add extra child,value is $this")
            intent.putExtra("key_route_child", this)
        }
        // Android needs a new task to start an activity from a non-Activity context, such as the
        // FuCore fallback.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        ActivityCompat.startActivity(context, intent, null)
    }

    /**
     * Demo: beautyplus://group/@path?key=@value
     *                       group ^   path ^ child
     */
    private fun extractGroup(path: String?): String? {
        if (path == null) return null
        // A host has no '/', so it comes back whole, while a path starting with '/' yields an
        // empty first segment and null.
        var group: String? = path.split("/")[0]
        if (TextUtils.isEmpty(group)) {
            FuLog.i(tag, "extract the default group failed!!!!!!")
            group = null
        } else {
            FuLog.i(tag, "extract the group $group")
        }
        return group
    }

    /**
     * Demo: beautyplus://group/@path/@child?key=@value
     *                              child ^
     * 当 child 为空的时候会认为不存在 child
     */
    private fun extractChild(path: String): String? {
        // Without any '/', index is 0 and the whole string is taken; "/picker/" yields an empty
        // tail and so null.
        val index = path.lastIndexOf("/") + 1
        var child: String? = path.substring(index)
        if (TextUtils.isEmpty(child)) {
            FuLog.i(tag, "extract the default child failed! There's nothing behind last '/'!")
            child = null
        } else {
            FuLog.i(tag, "extract the child $child")
        }
        return child
    }
}
