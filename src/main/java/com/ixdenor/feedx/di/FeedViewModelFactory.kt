/*
 * Builds view models for ViewModelProvider from a Dagger-provided map of class to Provider,
 * calling the matching Provider on each create call.
 */
package com.ixdenor.feedx.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class FeedViewModelFactory @Inject constructor(
    private val viewModelCreators: Map<Class<out ViewModel?>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Takes the first entry whose key is the requested class or a subclass of it; provider
        // failures become RuntimeException, and no match becomes IllegalArgumentException.
        viewModelCreators.entries.find { modelClass.isAssignableFrom(it.key) }?.also {
            @Suppress("UNCHECKED_CAST")
            return try {
                it.value.get() as T
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
        throw IllegalArgumentException("unknown model class $modelClass")
    }

}
