/*
 * Sorts the active network into none, mobile or Wi-Fi from its ConnectivityManager capabilities,
 * and turns default-network callbacks into an Observable of that type. getNetworkType is the one
 * reader: the two checks and every callback go through it, so each answer reflects the system at
 * call time.
 */
package com.ixdenor.infrastructure.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import io.reactivex.Observable
import android.net.NetworkCapabilities
import com.ixdenor.infrastructure.base.ModuleCommon

/**
 * Current connectivity, read from the system on every call.
 */
object NetworkMonitor {

    enum class NetworkType {
        NETWORK_NONE, NETWORK_MOBILE, NETWORK_WIFI
    }

    fun getNetworkType(): NetworkType {
        val cm = ModuleCommon.application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return NetworkType.NETWORK_NONE
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetworkType.NETWORK_NONE
        // Wi-Fi transport is tested first, and any other network counts as mobile only with the
        // internet capability. So Wi-Fi without internet still reads NETWORK_WIFI, while an
        // Ethernet link with internet reads NETWORK_MOBILE.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_WIFI
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> NetworkType.NETWORK_MOBILE
            else -> NetworkType.NETWORK_NONE
        }
    }

    fun isConnected(): Boolean = getNetworkType() != NetworkType.NETWORK_NONE

    fun isWifiConnected(): Boolean = getNetworkType() == NetworkType.NETWORK_WIFI

    /** Emits the network type whenever a network comes or goes, starting with the current one. */
    fun networkTypeChanges(): Observable<NetworkType> = Observable.create<NetworkType> { emitter ->
        val cm = ModuleCommon.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                emitter.onNext(getNetworkType())
            }

            override fun onLost(network: Network) {
                emitter.onNext(getNetworkType())
            }
        }
        // Each subscriber registers its own callback, and disposing unregisters it.
        // distinctUntilChanged drops repeats, such as a callback reporting WIFI right after the
        // initial WIFI emit.
        cm.registerDefaultNetworkCallback(callback)
        emitter.setCancellable { cm.unregisterNetworkCallback(callback) }
        emitter.onNext(getNetworkType())
    }.distinctUntilChanged()
}
