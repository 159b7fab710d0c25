package com.ixdenor.feedx.main.ui.preview

private object ErrorIgnoringSubscriber : (com.bytedance.jedi.arch.IdentitySubscriber, Throwable) -> Unit {
    /**
     * Errors are dropped silently, with nothing logged or rethrown.
     */
    override operator fun invoke(
        subscriber: com.bytedance.jedi.arch.IdentitySubscriber,
        error: Throwable
    ) {
        // no-op
    }
}
