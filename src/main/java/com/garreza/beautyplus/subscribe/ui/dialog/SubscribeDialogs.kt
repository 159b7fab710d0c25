package com.garreza.beautyplus.subscribe.ui.dialog

import android.app.Activity
import com.lm.components.subscribe.SubscribeManager

/**
 * The query entry of the subscription page: the login dialog; signing in, or going on as a
 * visitor, asks the server again for this user's VIP state.
 */
object SubscribeDialogs {
    fun show(activity: Activity) {
        VipLoginDialog.show(activity, object : VipLoginDialog.LoginListener {
            override fun onVisitorClick() {
                SubscribeManager.instance.fetchUserInfo()
            }

            override fun onLoginSuccess() {
                SubscribeManager.instance.fetchUserInfo()
            }
        }, true)
    }
}
