package com.ss.android.ugc.cut_android

import com.ss.android.ugc.cutsame.model.autogen.TemplateModel

/**
 * Stand-in for the CutSame template SDK: template preparation steps. onPreSuccess comes once
 * template.json is read, onSuccess once its effects are resolved too.
 */
interface PrepareListener {
    fun onPreSuccess(model: TemplateModel)
    fun onSuccess(model: TemplateModel)
    fun onError(errorCode: Int, msg: String?)
    fun onProgress(progress: Float, status: String?)
}
