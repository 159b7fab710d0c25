/*
 * Identity state function: returns the given state unchanged and ignores the bundle.
 */
package com.ixdenor.feedx.main.ui.preview

import android.os.Bundle
import com.bytedance.jedi.arch.t

internal object PassThroughInitializer : (t, Bundle?) -> t {
    override fun invoke(vm: t, args: Bundle?) = vm
}
