/*
 * Holds one shared context; initContext must run before ctx is read, or lateinit throws.
 */
package com.ixdenor.draft.templateoperation

internal object TemplateOperateContextHolder {

    lateinit var ctx: TemplateOperateContext

    fun initContext(tmplateOperateContext: TemplateOperateContext){
        ctx = tmplateOperateContext
    }

}
