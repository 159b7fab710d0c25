/*
 * Reads the active network from ConnectivityManager through the app context on each call, with
 * nothing cached. isConnected and getNetworkType both start from that one lookup, and a missing
 * service or no active network counts as disconnected.
 */
package com.lemon.ltcommon.reflect

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.lemon.faceu.common.core.FuCore

/** The device's current connection: whether there is one, and its kind. */
object NetworkMonitor {
    enum class NetworkType { NETWORK_NONE, NETWORK_WIFI, NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_5G, NETWORK_UNKNOWN }

    @Suppress("DEPRECATION")
    private fun activeInfo() =
        (FuCore.getCore().context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = activeInfo()?.isConnected == true

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkType(): NetworkType {
        val info = activeInfo()
        // A network that exists but is not connected also reports NETWORK_NONE.
        if (info == null || !info.isConnected) return NetworkType.NETWORK_NONE
        if (info.type == ConnectivityManager.TYPE_WIFI) return NetworkType.NETWORK_WIFI
        // Non-mobile kinds other than Wi-Fi, such as Ethernet, fall to NETWORK_UNKNOWN, as do
        // mobile subtypes not listed below.
        if (info.type != ConnectivityManager.TYPE_MOBILE) return NetworkType.NETWORK_UNKNOWN
        // Mobile subtypes map to a generation by radio technology; for example, NETWORK_TYPE_HSPAP
        // gives NETWORK_3G and NETWORK_TYPE_LTE gives NETWORK_4G.
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> NetworkType.NETWORK_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkType.NETWORK_3G
            TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.NETWORK_4G
            TelephonyManager.NETWORK_TYPE_NR -> NetworkType.NETWORK_5G
            else -> NetworkType.NETWORK_UNKNOWN
        }
    }
}
