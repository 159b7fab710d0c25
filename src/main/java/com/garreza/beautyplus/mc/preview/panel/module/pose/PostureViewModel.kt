/*
 * The view model keeps one MutableLiveData per key, created on first use. It relays each key to
 * callers through observeForever, so observers are tied to no lifecycle and stay until unObserve
 * removes them. fetchPanelInfo stores the loaded provider in memory and publishes it, or the
 * failure code, as key events. Later non-forced calls replay the stored provider at once.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pose

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garreza.beautyplus.posture.IPostureProvider
import com.garreza.beautyplus.posture.PostureListener
import com.garreza.beautyplus.posture.request.CachedPostureRequest
import com.garreza.beautyplus.posture.request.NetPostureRequest

/**
 * The pose panel's state, shared by its widgets as key/value events. fetchPanelInfo loads the pose
 * library: the SQLite cache first, then the effect platform's "pose" channel.
 */
class PostureViewModel : ViewModel() {

    private val values = HashMap<String, MutableLiveData<KeyValue>>()
    /**
     * Each caller's observer maps to every LiveData and wrapper pair it registered, so that
     * unObserve can detach all of them across keys in one call.
     */
    private val observers = HashMap<Observer<Any>, MutableList<Pair<MutableLiveData<KeyValue>, Observer<KeyValue>>>>()
    private val request = CachedPostureRequest().apply {
        setParentRequest(NetPostureRequest(NetPostureRequest.BASE_URL))
    }
    private var postureProvider: IPostureProvider? = null

    private fun liveData(key: String) = values.getOrPut(key) { MutableLiveData() }

    /**
     * A sticky observer also gets the key's last value at once; another only later values.
     */
    fun observeKey(key: String, observer: Observer<Any>, sticky: Boolean) {
        val data = liveData(key)
        // LiveData hands a new observer its current value straight away. A non-sticky observer
        // drops exactly that first delivery, and only when a value already exists. For example, if
        // the key holds 3 and a non-sticky observer registers, 3 is skipped and the next value, 4,
        // arrives.
        var skip = !sticky && data.value != null
        val forward = Observer<KeyValue> {
            if (skip) skip = false else observer.onChanged(it)
        }
        data.observeForever(forward)
        observers.getOrPut(observer) { ArrayList() }.add(Pair(data, forward))
    }

    fun unObserve(observer: Observer<Any>) {
        observers.remove(observer)?.forEach { it.first.removeObserver(it.second) }
    }

    fun removeObserver(observer: Observer<Any>) = unObserve(observer)

    fun setKeyValue(key: String, value: Any?) {
        liveData(key).value = KeyValue(key, value)
    }

    fun getPostureProvider(): IPostureProvider? = postureProvider

    /**
     * force reloads even when the library is already here.
     */
    fun fetchPanelInfo(force: Boolean) {
        // setValue here must run on the main thread, as LiveData requires. The load callbacks use
        // postValue, which any thread may call, and only the last of several quick posts is
        // delivered.
        if (!force && postureProvider != null) {
            setKeyValue(KEY_UPDATE_PANEL_INFO, postureProvider)
            return
        }
        request.load(object : PostureListener {
            override fun onLoaded(provider: IPostureProvider?) {
                postureProvider = provider
                liveData(KEY_UPDATE_PANEL_INFO).postValue(KeyValue(KEY_UPDATE_PANEL_INFO, provider))
            }

            // A failure leaves any earlier provider in place, so a later non-forced call still
            // replays it.
            override fun onFailure(code: Int) {
                liveData(KEY_UPDATE_PANEL_INFO_FAILED).postValue(KeyValue(KEY_UPDATE_PANEL_INFO_FAILED, code))
            }
        })
    }

    companion object {
        const val KEY_UPDATE_PANEL_INFO = "key_update_panel_info"
        const val KEY_UPDATE_PANEL_INFO_FAILED = "key_update_panel_info_failed"

        /**
         * ViewModelProvider returns one instance per owner, so the panel's widgets share this
         * state.
         */
        fun obtain(provider: ViewModelProvider, activity: Activity): PostureViewModel =
            provider.get(PostureViewModel::class.java)
    }
}
