/*
 * Base class that runs a subclass's onInit only on the first init call, or on any later call that
 * passes forceReInit as true.
 */
package com.garreza.beautyplus.moduleinit

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

abstract class ModuleInit {
    companion object ModuleInitCompanion {
        private const val TAG = "ModuleInit"
    }

    @Volatile
    protected var initialized: AtomicBoolean = AtomicBoolean()

    fun init(context: Context, forceReInit: Boolean) {
        // getAndSet runs before forceReInit is checked, so a forced first call also marks the
        // module as initialized.
        if (!initialized.getAndSet(true) || forceReInit) {
            onInit(context)
        }
    }

    open fun init(context: Context) {
        this.init(context, false);
    }

    abstract fun onInit(context: Context)
}
