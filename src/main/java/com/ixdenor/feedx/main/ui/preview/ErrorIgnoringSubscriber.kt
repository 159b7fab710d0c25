/*
 * Error callback that discards both the subscriber and the Throwable, so errors given to it are
 * dropped.
 */
package com.ixdenor.feedx.main.ui.preview

private object ErrorIgnoringSubscriber : (com.bytedance.jedi.arch.e_2, Throwable) -> Unit {
    override operator fun invoke(
        subscriber: com.bytedance.jedi.arch.e_2,
        error: Throwable
    ) {
        // no-op
    }
}
