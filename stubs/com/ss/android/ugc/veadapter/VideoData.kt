package com.ss.android.ugc.veadapter

import com.ss.android.vesdk.filterparam.VETransitionFilterParam

/**
 * Stand-in for the CutSame template SDK (veadapter): the clips a project is built from (main track
 * segment ids, paths, trim in/out points in ms, speeds), its audio tracks, canvases and transitions.
 */
class VideoData {
    var segmentIds: Array<String> = emptyArray()
    var videoFilePaths: Array<String> = emptyArray()
    var videoFileInfos: Array<String>? = null
    var vTrimIn: IntArray = IntArray(0)
    var vTrimOut: IntArray = IntArray(0)
    var audioFilePaths: Array<String>? = null
    var audioFileInfos: Array<String>? = null
    var aTrimIn: IntArray? = null
    var aTrimOut: IntArray? = null
    var veCanvasFilterParams: Array<CanvasParam> = emptyArray()
    var veTransitionFilterParams: Array<VETransitionFilterParam> = emptyArray()
    var speed: FloatArray? = null
}
