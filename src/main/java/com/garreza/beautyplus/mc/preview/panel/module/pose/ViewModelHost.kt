/*
 * Declares what a host must supply: a lifecycle owner, activity launching with or without a
 * result, and view-model lookup. The owner and the view models are nullable, so callers must
 * handle their absence.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pose

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

interface ViewModelHost {
    fun getLifecycleOwner(): LifecycleOwner?
    fun startActivity(intent: Intent)
    fun startActivity(intent: Intent, options: Bundle?)
    fun startActivityForResult(intent: Intent, requestCode: Int)
    fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?)
    /**
     * The second overload takes an explicit factory for building the model.
     */
    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T?
    fun <T : ViewModel> getViewModel(modelClass: Class<T>, factory: ViewModelProvider.Factory): T?
}
