package com.lm.component.api.passport

import android.content.Context
import com.lm.component.api.passport.callback.LoginCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the passport (Douyin sign-in) component. There is no sign-in service here: the user
 * is not signed in, and a login attempt ends as an expired session, until a test signs in with
 * [signInForTest]. VIP follows the signed-in account.
 */
object PassportManager {
    private val callbacks = CopyOnWriteArrayList<LoginCallback>()
    @Volatile
    private var loggedIn = false
    @Volatile
    private var vip = false

    @JvmStatic
    fun isLogin(context: Context): Boolean = loggedIn

    @JvmStatic
    fun isVip(context: Context): Boolean = loggedIn && vip

    @JvmStatic
    fun addLoginCallback(callback: LoginCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    @JvmStatic
    fun unregisterCallback(callback: LoginCallback) {
        callbacks.remove(callback)
    }

    /** Starts sign-in; with no sign-in service it fails at once as an expired session. */
    @JvmStatic
    fun login(context: Context) {
        if (loggedIn) {
            callbacks.forEach { it.onLoginSuccess() }
        } else {
            callbacks.forEach { it.onAccountSessionExpired() }
        }
    }

    @JvmStatic
    fun logout() {
        loggedIn = false
        vip = false
        callbacks.forEach { it.onLogout() }
    }

    /** For tests only: signs an account in and tells the listeners. */
    @JvmStatic
    fun signInForTest(isVip: Boolean) {
        loggedIn = true
        vip = isVip
        callbacks.forEach { it.onLoginSuccess() }
    }
}
