/*
 * Deletes the directory tree at path and logs the result.
 */
package com.ixdenor.draft.templateoperation

import android.util.Log
import java.io.File

/**
 * 递归删除目录并记录结果
 */
internal class DeleteDirAction(
    private val  service: TemplateOutputService,
    private val  path:String,
) {

    fun deleteDir(){
        val file = File(path)
        // False means some entry remained; a path that does not exist reports true.
        val deleteRecursively = file.deleteRecursively()
        Log.i(service.TAG,"delete dir ${path} : $deleteRecursively")
    }




}
