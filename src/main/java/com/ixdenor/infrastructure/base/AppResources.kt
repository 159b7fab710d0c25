/*
 * Top-level shortcuts for strings, formatted strings and assets, all read through the Application
 * that ModuleCommon.initialize stores.
 */
package com.ixdenor.infrastructure.base

import android.content.res.AssetManager
import androidx.annotation.StringRes

fun getString(@StringRes id: Int): String = ModuleCommon.application.getString(id)
fun getString(@StringRes id: Int, vararg formatArgs: Any): String
        = ModuleCommon.application.getString(id, *formatArgs)
fun getAppAssets(): AssetManager = ModuleCommon.application.assets
