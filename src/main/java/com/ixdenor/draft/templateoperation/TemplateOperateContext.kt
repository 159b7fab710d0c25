/*
 * Lets the host supply its Application object through one method.
 */
package com.ixdenor.draft.templateoperation

import android.app.Application

interface TemplateOperateContext {

    // 获取当前应用的context
   fun getApplication():Application

}
