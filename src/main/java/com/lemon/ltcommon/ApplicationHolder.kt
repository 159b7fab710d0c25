package com.lemon.ltcommon

import android.app.Application
import com.garreza.beautyplus.data.FuApplication

/** Hands out the running Application. */
object ApplicationHolder {
    @JvmStatic
    fun getApplication(): Application? = FuApplication.getInstance()
}
