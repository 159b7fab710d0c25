/*
 * Supplies the context and app, device, region and user identifiers that requests send.
 */
package com.lm.components.subscribe

import android.content.Context

interface AppParams {
    fun getContext(): Context
    fun getAppId(): Int
    fun getDeviceId(): String
    fun getRegion(): String
    fun getUserId(): String
    fun isLoggedIn(): Boolean
}
