/*
 * Fetches templates through TemplateRepository in viewModelScope coroutines and publishes each
 * outcome as a TemplateState on uiState. Both fetches end in emit, which tags the state with the
 * request type so an observer can tell a category list from a details result. Each new state
 * replaces the last, so with two overlapping requests the observer ends on whichever finishes
 * later. uiState holds no value until the first request finishes.
 */
package com.ixdenor.feedx.base.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixdenor.feedx.base.bean.TemplateBean
import com.ixdenor.feedx.base.repository.TemplateRepository
import com.ixdenor.feedx.result.Result
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Loads the templates of a category (type 0), and fresh details of templates by id (type 1).
 */
class TemplateViewModel : ViewModel() {
    private val repository = TemplateRepository()
    private val state = MutableLiveData<TemplateState>()

    val uiState: LiveData<TemplateState>
        get() = state

    fun fetchTemplates(category: Long) {
        viewModelScope.launch {
            emit(repository.fetchTemplates(category, TYPE_LIST), TYPE_LIST)
        }
    }

    fun fetchTemplatesByIds(ids: Array<Long>) {
        viewModelScope.launch {
            emit(repository.fetchTemplatesByIds(ids), TYPE_DETAILS)
        }
    }

    /** Drops the requests still running. */
    fun cancel() = viewModelScope.coroutineContext.cancelChildren()

    /**
     * A failure leaves templates null and showSuccess false; for example, a failed details load
     * gives TemplateState(showError = true, type = 1).
     */
    private fun emit(result: Result<MutableList<TemplateBean>>, type: Int) {
        state.value = when (result) {
            is Result.Success -> TemplateState(showSuccess = true, type = type, templates = result.data)
            is Result.Failure -> TemplateState(showError = true, type = type)
        }
    }

    data class TemplateState(
        val showError: Boolean = false,
        val showSuccess: Boolean = false,
        val type: Int = TYPE_LIST,
        val templates: MutableList<TemplateBean>? = null
    )

    companion object {
        const val TYPE_LIST = 0
        const val TYPE_DETAILS = 1
    }
}
