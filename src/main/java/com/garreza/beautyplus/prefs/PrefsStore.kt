package com.garreza.beautyplus.prefs

import com.garreza.beautyplus.data.FuApplication
import com.ixdenor.prefs.delegateFromContext
import kotlin.properties.ReadWriteProperty

/**
 * Properties kept in the app's SharedPreferences file [configName] under [key].
 */
object PrefsStore {
    fun <V> preference(configName: String, key: String, default: V): ReadWriteProperty<Any?, V> =
        delegateFromContext(FuApplication.getAppContext(), configName, key, default)
}
