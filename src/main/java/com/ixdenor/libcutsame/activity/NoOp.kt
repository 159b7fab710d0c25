/*
 * A shared zero-argument callback that does nothing when invoked.
 */
package com.ixdenor.libcutsame.activity

internal object NoOp : () -> Unit {
    override fun invoke() {
        //do nothing
    }
}
