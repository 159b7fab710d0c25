/*
 * Tracks the activity that was most recently created or resumed, through application lifecycle
 * callbacks. The activity is held only weakly, so a finished one can still be collected. init must
 * run with the Application before topActivityRef holds anything; later calls return at once.
 */
package com.ixdenor.infrastructure.device

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps a reference to the activity that was resumed last, for code that must show UI without a
 * context of its own.
 */
class TopActivityTracker {
    companion object {
        /**
         * Reads null before init, after the tracked activity is destroyed, or once the activity
         * has been collected.
         */
        var topActivityRef: WeakReference<Activity?> = WeakReference(null)
            private set

        private var initialized = false

        fun init(application: Application) {
            if (initialized) return
            initialized = true
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    topActivityRef = WeakReference(activity)
                }

                override fun onActivityResumed(activity: Activity) {
                    topActivityRef = WeakReference(activity)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    // Clears only when the destroyed activity is the tracked one, so destroying a
                    // background activity leaves the top one in place.
                    if (topActivityRef.get() === activity) topActivityRef = WeakReference(null)
                }

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
        }
    }
}
