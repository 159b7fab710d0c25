package com.ixdenor.feedx.main.banner.page

/** Makes the page objects a banner view shows its items with. */
interface BannerPageProvider<T, P> {
    fun createPage(): P
}
