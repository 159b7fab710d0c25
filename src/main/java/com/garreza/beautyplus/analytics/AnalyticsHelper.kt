/*
 * Keeps one process-wide, nullable FirebaseAnalytics reference in a companion object, reached
 * through static-style initialize and private create and clean-up helpers.
 */
package com.garreza.beautyplus.analytics

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsHelper {

    companion object {

        private var analytics: FirebaseAnalytics? = null

        private fun createAnalytics(context: Context): FirebaseAnalytics? {
            return null
        }

        fun initialize(context: Context) {
        }

        private fun cleanUp(context: Context) {
        }

    }
}
