/*
 * Exposes the current template id and trace id as properties delegated to storage properties in a
 * named preference store. Each defaults to an empty string, and reset logs and clears both.
 */
package com.ixdenor.libcutsame.utils

import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.libcutsame.CutSameLogger
import com.ixdenor.libcutsame.prefs.PreferenceStore
import com.ixdenor.libcutsame.prefs.createStorageProperty

object TemplateTraceInfo {
    private const val TAG = "TemplateTraceInfo"
    private const val TRACE_FILE_NAME = "template_trace.dat"

    /**
     * Created when the object is first accessed, and reads ModuleCommon.application at that point.
     */
    private val traceStore = PreferenceStore(ModuleCommon.application, TRACE_FILE_NAME)
    private val currentTemplateIdPref = createStorageProperty(traceStore, "template_id", "")
    private val currentTraceIdPref = createStorageProperty(traceStore, "template_trace_id", "")

    var currentTemplateId by currentTemplateIdPref
    var currentTraceId by currentTraceIdPref

    /**
     * 重置模板信息
     */
    fun reset() {
        CutSameLogger.i(TAG, "TemplateTraceInfo reset")
        currentTraceId = ""
        currentTemplateId = ""
    }
}
