package com.ss.android.ugc.asve.recorder

import java.io.File

/**
 * Where the recorder keeps its segments, concat results and photos.
 */
interface IRecorderWorkspaceProvider {
    fun genSegmentVideoPath(segmentIndex: Int): String
    fun genSegmentAudioPath(segmentIndex: Int): String
    val workspace: File
    val segmentPath: File
    val concatSegmentVideoPath: File
    val concatSegmentAudioPath: File
    val photoPath: File
}
