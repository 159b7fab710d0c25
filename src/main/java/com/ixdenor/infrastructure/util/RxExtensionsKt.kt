/*
 * RxJava 2 helpers for building streams and retrying them after connectivity returns. Each retry
 * operator passes the upstream's errors to connectivityRetryHandler, which either rethrows to end
 * the stream or waits for a matching NetworkMonitor network change and emits once to resubscribe,
 * optionally within a timeout.
 */
package com.ixdenor.infrastructure.util

import com.ixdenor.infrastructure.device.NetworkMonitor
import com.ixdenor.infrastructure.device.NetworkMonitor.NetworkType
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

fun <T> createSerializedObservable(block: (emitter: ObservableEmitter<T>) -> Unit): Observable<T> {
    // Serializing the emitter lets block call it from several threads without overlapping signals.
    return Observable.create { block.invoke(it.serialize()) }
}

fun <T : Any> createSingle(block: () -> T): Single<T> {
    return Single.create { it.onSuccess(block.invoke()) }
}

fun <K, V> Observable<Pair<K, V>>.asMap(): Observable<Map<K, V>> {
    // Duplicate keys keep the last value; the map is emitted once, on completion.
    return toMap({ it.first }, { it.second }).toObservable()
}

//retry
fun connectivityRetryHandler(
    throwable: Observable<Throwable>,
    wifiOnly: Boolean = false,
    timeout: Long = 0
): Observable<Any> {
    return throwable.flatMap {
        // A connection exists, so the failure is not about connectivity; rethrowing stops retrying
        // and delivers the original error.
        if (if (wifiOnly) NetworkMonitor.isWifiConnected() else NetworkMonitor.isConnected())
            Observable.error(it)
        else {
            var retry = NetworkMonitor
                .networkTypeChanges()
                .filter { if (wifiOnly) it == NetworkType.NETWORK_WIFI else NetworkMonitor.isConnected() }
                .take(1)
            if (timeout > 0) {
                // If no matching change arrives within timeout milliseconds, the TimeoutException
                // becomes NetworkUnavailableException, ending the retry.
                retry = retry
                    .timeout(timeout, TimeUnit.MILLISECONDS)
                    .onExceptionResumeNext(createSerializedObservable {
                        it.onError(
                            NetworkUnavailableException(wifiOnly)
                        )
                    })
            }
            retry
        }
    }
}

fun <T> Observable<T>.retryWhenWifiConnected(): Observable<T> {
    return this.retryWhen { connectivityRetryHandler(it, true) }
}

fun <T> Observable<T>.retryWhenWifiConnected(timeout: Long): Observable<T> {
    return this.retryWhen { connectivityRetryHandler(it, true, timeout) }
}

fun <T> Observable<T>.retryWhenNetworkConnected(): Observable<T> {
    return this.retryWhen { connectivityRetryHandler(it) }
}

fun <T> Observable<T>.retryWhenNetworkConnected(timeout: Long): Observable<T> {
    return this.retryWhen { connectivityRetryHandler(it, false, timeout) }
}

fun <T> Observable<T>.ignoreError(): Observable<T> {
    return onErrorResumeNext(Observable.empty())
}

fun <T> Observable<T>.silentSubcribe(): Disposable {
    return this.subscribe({ }, { e -> }, { })
}

fun Observable<Boolean>.filterTrue(): Observable<Boolean> {
    return this.filter { it }
}
