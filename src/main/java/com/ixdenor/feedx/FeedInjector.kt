/*
 * Finds the nearest HasViewHolderInjector for a view holder and injects the holder with it. A
 * Fragment host searches its fragment ancestors, then its activity, then the activity's
 * application, and finally the passed application. A FragmentActivity host checks itself and then
 * its application. If nothing matches, ErrorReporter.ensureNotReachHere reports it, and if that
 * returns, an IllegalArgumentException is thrown.
 */
package com.ixdenor.feedx

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.article.common.monitor.exception.ErrorReporter
import com.bytedance.jedi.ext.adapter.JediViewHolder
import com.ss.android.ugc.dagger.android.injection.Injectable

object FeedInjector {
    private fun findInjector(app: Application, viewHolder: JediViewHolder<*, *>): HasViewHolderInjector {
        val host = viewHolder.IX()
        if (host is Fragment) {
            var parentFragment : Fragment? = host
            // Walks parentFragment links up to the root, starting with host itself, so the closest
            // implementing fragment wins.
            while ((parentFragment) != null) {
                if (parentFragment is HasViewHolderInjector) {
                    return parentFragment
                }
                parentFragment = parentFragment.parentFragment
            }
            // A detached fragment can give a null activity. Then application is null too, and only
            // app is left to check.
            val activity = host.activity
            if (activity is HasViewHolderInjector) {
                return activity
            }
            val application = activity?.application
            if (application is HasViewHolderInjector) {
                return application
            }
            if (app is HasViewHolderInjector) {
                return app
            }
            ErrorReporter.ensureNotReachHere(
                "findHasViewHolderInjector activity:" + (activity?.javaClass?.canonicalName ?: "null")
                        + " FragmentIsDetached:" + host.isDetached + " ActivityIsDestroy:" + (activity?.isDestroyed
                    ?: false)
            )
        }
        if (host is FragmentActivity) {
            if (host is HasViewHolderInjector) {
                return host
            }
            val application = host.application
            if (application is HasViewHolderInjector) {
                return application
            }
            ErrorReporter.ensureNotReachHere("findHasViewHolderInjector application:" + (application?.javaClass?.canonicalName
                ?: "null"))
        }
        // This is reached for a Fragment or FragmentActivity host without an injector, and for any
        // other host type, including null.
        throw IllegalArgumentException(
            "No injector was found for " +
                    viewHolder.javaClass.canonicalName + " host canonicalName:" + (host?.javaClass?.canonicalName
                ?: "null") + " host name:" + (host?.javaClass?.name ?: "null") + " "
        )
    }

    fun inject(applicationContext: Application, holder: JediViewHolder<*, *>) {
        // Holders that do not implement Injectable are skipped with no lookup and no error.
        if (holder is Injectable) {
            findInjector(applicationContext, holder).getInjector().inject(holder)
        }
    }
}
