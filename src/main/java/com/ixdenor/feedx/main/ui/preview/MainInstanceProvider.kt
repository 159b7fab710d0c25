package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.main.MainFeedContainer

private object MainInstanceProvider : () -> MainFeedContainer {
    /**
     * Builds a new container on every call, and nothing is cached.
     */
    override fun invoke() = MainFeedContainer()
}
