package com.lemon.ltcommon.reflect

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lemon.ltcommon.ApplicationHolder
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference

/**
 * Tracks the app's live activities through the Application's lifecycle callbacks: the top
 * (most recently resumed or created) activity, and whether any activity is started, published
 * as a foreground flag that changes only when the app enters or leaves the foreground.
 */
object ActivityStack {
    private val activities = ArrayList<WeakReference<Activity>>()
    private var startedCount = 0
    private val foreground = BehaviorSubject.createDefault(false)
    @Volatile
    private var registered = false

    /** Starts tracking on [application]; later calls do nothing. */
    @JvmStatic
    @Synchronized
    fun register(application: Application?) {
        if (registered || application == null) return
        registered = true
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    /** The top activity, or an empty reference when there is none. */
    @JvmStatic
    @Synchronized
    fun topActivity(): WeakReference<Activity> {
        activities.removeAll { it.get() == null }
        return activities.lastOrNull() ?: WeakReference<Activity>(null)
    }

    @JvmStatic
    fun isForeground(): Boolean = foreground.value == true

    /** Emits the current foreground state, then each change of it. */
    @JvmStatic
    fun observeForeground(): Observable<Boolean> = foreground.distinctUntilChanged()

    @Synchronized
    private fun moveToTop(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }

    @Synchronized
    private fun remove(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = moveToTop(activity)

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            if (startedCount == 1) foreground.onNext(true)
        }

        override fun onActivityResumed(activity: Activity) = moveToTop(activity)

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            if (startedCount > 0) startedCount--
            if (startedCount == 0) foreground.onNext(false)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) = remove(activity)
    }

    // After callbacks: the object's fields are set in order, and registering before would hand
    // the Application a null callback.
    init {
        register(ApplicationHolder.getApplication())
    }
}
