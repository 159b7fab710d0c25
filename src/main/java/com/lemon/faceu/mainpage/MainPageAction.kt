package com.lemon.faceu.mainpage

import com.lemon.faceu.mainpage.manager.MainPageStore

/**
 * What the home page asks of the page that hosts it: links are opened there, and the host switches
 * between the home page and the camera.
 */
class MainPageAction(private val listener: () -> MainPageActionListener?) {

    interface MainPageActionListener {
        fun openDeeplink(deeplink: String, reportName: String)

        fun openAppUrl(appUrl: String, deeplink: String, reportName: String)

        fun showMainPage()

        fun hideMainPage()
    }

    /**
     * Leaves the home page for the camera; the host plays its own switch animation.
     */
    fun openCamera(withAnim: Boolean) {
        listener()?.hideMainPage()
    }

    /**
     * The grid of entries under the banner. The server turns it off by sending an empty item list;
     * with no config the built-in entries show.
     */
    object GridSection {
        fun isEnabled(): Boolean = MainPageStore.getPageData()?.items?.isEmpty() != true
    }

    companion object {
        val gridSection = GridSection
    }
}
