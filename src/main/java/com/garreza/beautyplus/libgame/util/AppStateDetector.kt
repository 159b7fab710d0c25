/*
 * Tracks app state as a singleton: registered Application callbacks count started activities, and
 * observeStop attaches a callback to one FragmentActivity's ON_STOP. The lifecycle and callback
 * live in shared fields; onStop runs the callback and detaches, while clear detaches and drops
 * both.
 */
package com.garreza.beautyplus.libgame.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

object AppStateDetector : Application.ActivityLifecycleCallbacks, LifecycleObserver {
    @JvmField
    val instance = this
    /**
     * Activities started but not yet stopped; onActivityStopped clamps it at zero so it never goes
     * negative.
     */
    private var startedCount: Int = 0
    private var lifecycle: Lifecycle? = null
    private var stopCallback: (() -> Unit)? = null

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    private fun onStop() {
        stopCallback?.invoke()
        // Detaching here makes the callback fire at most once per observeStop call.
        lifecycle?.removeObserver(this)
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * A context that is not a FragmentActivity is ignored, leaving any earlier lifecycle and
     * callback in place.
     */
    fun observeStop(context: Context, onStop: () -> Unit) {
        (context as? FragmentActivity)?.let {
            lifecycle = it.lifecycle
            it.lifecycle.addObserver(this)
            stopCallback = onStop
        }
    }

    fun clear() {
        lifecycle?.removeObserver(this)
        lifecycle = null
        stopCallback = null
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity?) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
        startedCount--
        if (startedCount <= 0) {
            startedCount = 0
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

}
