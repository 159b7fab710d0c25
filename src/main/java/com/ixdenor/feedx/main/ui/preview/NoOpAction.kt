/*
 * Placeholder action whose invoke returns at once and changes nothing.
 */
package com.ixdenor.feedx.main.ui.preview

private object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
