package com.garreza.beautyplus.webjs

/** What the web page shows its content in: the page's own web view or the splash ad's browser. */
interface WebPageView {
    fun reload()

    fun canGoBack(): Boolean

    fun goBack()

    fun setVisibility(visibility: Int)

    fun destroy()

    fun onPause()

    fun onResume()
}
