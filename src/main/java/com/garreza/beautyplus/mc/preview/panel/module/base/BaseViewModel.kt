package com.garreza.beautyplus.mc.preview.panel.module.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue

/**
 * Events between the panels, by key: put(key, value) sends KeyValue(key, value) to the observers
 * of that key. A sticky observer also gets the last value sent before it came.
 */
open class BaseViewModel : ViewModel() {

    private val events = HashMap<String, MutableLiveData<KeyValue>>()
    private val sent = HashSet<String>()

    private fun data(key: String): MutableLiveData<KeyValue> = events.getOrPut(key) { MutableLiveData() }

    fun put(key: String, value: Any?) {
        sent.add(key)
        data(key).value = KeyValue(key, value)
    }

    open fun observe(owner: LifecycleOwner, key: String, observer: Observer<KeyValue>, isSticky: Boolean): BaseViewModel {
        val liveData = data(key)
        if (isSticky || !sent.contains(key)) {
            liveData.observe(owner, observer)
        } else {
            // A non-sticky observer skips the value already there.
            val last = liveData.value
            liveData.observe(owner, Observer { if (it !== last) observer.onChanged(it) })
        }
        return this
    }

    /** Drops the owner's observers of one key, or of every key when key is null. */
    fun unbindOwner(owner: LifecycleOwner, key: String?) {
        if (key == null) {
            events.values.forEach { it.removeObservers(owner) }
        } else {
            events[key]?.removeObservers(owner)
        }
    }
}
