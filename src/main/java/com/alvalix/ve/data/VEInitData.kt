/*
 * Groups the inputs for an editing session: video paths with trim-in and trim-out lists, canvas
 * data, and optional transitions, audio paths and trims, speeds and ratio.
 */
package com.alvalix.ve.data

data class VEInitData(
    var videoFilePaths: List<String>, //需要编辑的视频的路径
    var videoFileInfos: List<String>?,
    var vTrimIns: List<Int>,
    var vTrimOuts: List<Int>,
    var transitionList: List<VETransitionData>?,
    var audioFilePaths: List<String>?,
    var audioFileInfos: List<String>?,
    var aTrimIns: List<Int>?,
    var aTrimOuts: List<Int>?,
    var speed: List<Float>?,
    var canvasList: List<VECanvasData>,
    var videoRatio: String?
)
