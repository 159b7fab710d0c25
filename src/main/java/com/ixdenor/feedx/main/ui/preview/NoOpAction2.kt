/*
 * Placeholder action that returns at once when invoked, with no effect.
 */
package com.ixdenor.feedx.main.ui.preview

private object NoOpAction2 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
