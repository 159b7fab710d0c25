/*
 * Removes the directory tree at path and logs the outcome under the service's tag.
 */
package com.ixdenor.draft.templateoperation

import android.util.Log
import com.ixdenor.draft.data.template.timeline.Segment
import java.io.File
import java.util.zip.ZipOutputStream
import kotlin.coroutines.Continuation

/**
 * 递归删除目录并记录结果
 */
internal class DeleteZipDirAction(
    private val segment: Segment,
    private val service: TemplateOutputService,
    private val continuation: Continuation<*>,
    private val path:String,
    private val zipStream:ZipOutputStream,
    private val bytes: ByteArray,
    private val block: (Any?, Any?) -> Any?
) {

    fun deleteDir(){
        val file = File(path)
        // deleteRecursively removes children before their parents and keeps going past failures,
        // so the logged value is false if any entry remained.
        val deleteRecursively = file.deleteRecursively()
        Log.i(service.TAG,"delete dir ${path} : $deleteRecursively")
    }
}
