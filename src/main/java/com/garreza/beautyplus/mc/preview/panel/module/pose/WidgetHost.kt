package com.garreza.beautyplus.mc.preview.panel.module.pose

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * What a widget may ask of the screen it sits in: start pages, view models, its lifecycle.
 */
interface WidgetHost {

    fun startActivity(intent: Intent)

    fun startActivity(intent: Intent, options: Bundle?)

    fun startActivityForResult(intent: Intent, requestCode: Int)

    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T

    fun <T : ViewModel> getViewModel(modelClass: Class<T>, factory: ViewModelProvider.Factory): T

    fun getLifecycleOwner(): LifecycleOwner?
}
