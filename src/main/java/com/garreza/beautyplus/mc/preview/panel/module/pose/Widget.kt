package com.garreza.beautyplus.mc.preview.panel.module.pose

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * One part of the pose panel, placed by a WidgetManager in a container of the screen (with its
 * layout's view, if it has one) and following the screen's lifecycle. It talks to the other
 * widgets through the panel's PostureViewModel.
 */
abstract class Widget : LifecycleObserver {

    var context: Context? = null
    var container: ViewGroup? = null
    var contentView: View? = null
    var postureViewModel: PostureViewModel? = null
    private var host: WidgetHost? = null
    private var created = false

    fun attachParent(host: WidgetHost?) {
        this.host = host
    }

    /**
     * The widget's layout, inflated into its container; 0 for none.
     */
    open fun getLayoutId(): Int = 0

    fun isCreated(): Boolean = created

    fun getColor(resId: Int): Int = ContextCompat.getColor(context!!, resId)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
        created = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        created = false
    }
}
