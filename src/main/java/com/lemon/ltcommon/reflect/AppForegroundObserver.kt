package com.lemon.ltcommon.reflect

import io.reactivex.disposables.Disposable

/**
 * Hears the app come to the foreground (with how many times it has so far) and go to the
 * background, once [start] has been called.
 */
abstract class AppForegroundObserver {
    private var disposable: Disposable? = null
    private var foregroundCount = 0

    abstract fun onForeground(i: Int)

    abstract fun onBackground()

    fun start() {
        if (disposable != null) return
        disposable = ActivityStack.observeForeground().skip(1).subscribe { foreground ->
            if (foreground) onForeground(++foregroundCount) else onBackground()
        }
    }
}
