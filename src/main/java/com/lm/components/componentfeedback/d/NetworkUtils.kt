/*
 * Reports whether the device has a connected active network. A missing ConnectivityManager or no
 * active network both count as offline.
 */
package com.lm.components.componentfeedback.d

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
