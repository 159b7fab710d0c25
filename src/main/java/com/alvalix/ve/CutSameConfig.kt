/*
 * Shared mutable paths; cutSameWorkspace reads VideoEditorContextHolder.ctx, so initialize it
 * first.
 */
package com.alvalix.ve

object CutSameConfig {
    var draftPath: String = ""
    var coverPath: String = ""
    var musicPath: String = ""

    val cutSameWorkspace = VideoEditorContextHolder.ctx.workspace + "/cut_same_workspace"
}
