package com.garreza.beautyplus.route

/**
 * A route's group (the deep link's host) names the screen it opens; each screen is reached by an
 * implicit intent action, declared on its activity in the manifest.
 */
object RouteUtils {
    const val ACTION_MAIN = "com.garreza.beautyplus.open.MainActivity"
    const val ACTION_WEB = "com.garreza.beautyplus.open.web.webjs.WebJSActivity"
    const val ACTION_GALLERY = "com.garreza.beautyplus.open.GalleryEntryUI"

    @JvmStatic
    fun getAction(group: String?): String = when (group) {
        null, "", "main" -> ACTION_MAIN
        "web", "jumptobrowser" -> ACTION_WEB
        "album", "jumptograffiti" -> ACTION_GALLERY
        else -> "com.garreza.beautyplus.open.$group"
    }
}
