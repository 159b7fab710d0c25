/*
 * Defines a class with a constant log tag and an init method that takes a Context and an
 * AppConfig.
 */
package com.garreza.beautyplus.slardar

import android.content.Context
import java.sdk.app.base.config.AppConfig

class SlardarModuleInitManager {

    private val TAG = "SlardarModuleInitManager"

    fun init(context: Context, appConfig: AppConfig) {

    }
}
