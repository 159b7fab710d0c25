package com.lm.component.api.passport

import android.content.Context
import com.lm.component.api.passport.callback.LoginCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the passport (Douyin sign-in) component. There is no sign-in service here: the user
 * is not signed in, and a login attempt ends as an expired session, until a test signs in with
 * [signInForTest], which names the account's user id. VIP follows the signed-in account.
 */
object PassportManager {
    private val callbacks = CopyOnWriteArrayList<LoginCallback>()
    @Volatile
    private var loggedIn = false
    @Volatile
    private var vip = false
    @Volatile
    private var userId = 0L

    @JvmStatic
    fun isLogin(context: Context): Boolean = loggedIn

    /** The signed-in account's user id; 0 when no one is signed in. */
    @JvmStatic
    fun getUserId(context: Context): Long = if (loggedIn) userId else 0L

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
        userId = 0L
        callbacks.forEach { it.onLogout() }
    }

    /** For tests only: signs the account of user id [uid] in and tells the listeners. */
    @JvmStatic
    fun signInForTest(isVip: Boolean, uid: Long) {
        loggedIn = true
        vip = isVip
        userId = uid
        callbacks.forEach { it.onLoginSuccess() }
    }
}
