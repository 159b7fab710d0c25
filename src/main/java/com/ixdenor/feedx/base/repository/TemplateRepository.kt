/*
 * Fetches templates from TemplateApi, either by category and type or by a list of ids. Each public
 * method runs executeResponse inside executeBlockWithMessage. A ret of -1 therefore returns
 * Failure, and so does any non-cancellation exception, which gets the message "unknown error".
 */
package com.ixdenor.feedx.base.repository

import com.ixdenor.feedx.result.Result
import com.ixdenor.feedx.base.api.TemplateApi
import com.ixdenor.feedx.base.bean.TemplateBean

class TemplateRepository : ResponseExecutor() {
    suspend fun fetchTemplates(
        categoryId: Long,
        type: Int
    ): Result<out MutableList<TemplateBean>> =
        executeBlockWithMessage({ requestTemplates(categoryId, type) }, "unknown error")

    suspend fun fetchTemplatesByIds(ids: Array<Long>): Result<out MutableList<TemplateBean>> =
        executeBlockWithMessage({ requestTemplatesByIds(ids) }, "unknown error")

    /**
     * Exceptions thrown while calling TemplateApi escape from here and are caught by
     * executeBlockWithMessage.
     */
    private suspend fun requestTemplates(
        categoryId: Long,
        type: Int
    ): Result<out MutableList<TemplateBean>> =
        executeResponse(TemplateApi.getCategoryTemplates(categoryId, type))

    private suspend fun requestTemplatesByIds(ids: Array<Long>): Result<out MutableList<TemplateBean>> =
        executeResponse(TemplateApi.getTemplateDetails(ids))
}
