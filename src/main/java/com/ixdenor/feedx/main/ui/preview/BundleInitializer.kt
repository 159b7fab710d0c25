/*
 * Initializer that returns the state it is given unchanged and ignores the Bundle, even a non-null
 * one.
 */
package com.ixdenor.feedx.main.ui.preview

import android.os.Bundle

object BundleInitializer : (com.bytedance.jedi.arch.t, Bundle?) -> com.bytedance.jedi.arch.t {
    override operator fun invoke(it: com.bytedance.jedi.arch.t, bundle: Bundle?): com.bytedance.jedi.arch.t = it
}
