/*
 * A BaseViewModel whose key-based observe always uses the stored lifeCycleOwner, so callers pass
 * only the key, observer and sticky flag.
 */
package com.garreza.beautyplus.mc.preview.panel.module

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.garreza.beautyplus.mc.preview.panel.module.base.BaseViewModel
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue

class FilterViewModel : BaseViewModel() {
    private val id = "Main"

    var lifeCycleOwner: LifecycleOwner? = null

    override fun onCleared() {
        super.onCleared()
        lifeCycleOwner?.let { }
    }

    fun observe(
        key: String,
        observer: Observer<KeyValue>,
        isSticky: Boolean
    ): BaseViewModel {
        // The non-null assertion throws if lifeCycleOwner has not been set before observe is
        // called.
        return super.observe(lifeCycleOwner!!, key, observer, isSticky)
    }
}
