package com.garreza.beautyplus.component

import android.content.Context
import com.lm.components.compat.CompatManager

/** Start-up of the shared components: the compatibility library (shortcuts) gets its context. */
class ComponentInit {
    companion object {
        fun init(context: Context) {
            CompatManager.initLogging(context.applicationContext)
        }
    }
}
