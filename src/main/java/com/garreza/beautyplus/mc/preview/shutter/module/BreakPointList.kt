/*
 * Keeps the ordered segments of a split video recording and adds or removes them only at the end,
 * like a stack. totalTime always equals the sum of the held segments' time values, while startTime
 * and endTime are set from outside and only feed duration.
 */
package com.garreza.beautyplus.mc.preview.shutter.module

import android.util.Pair

/**
 * 管理视频录制的断点
 */
class BreakPointList {
    private val breakPoints: MutableList<VideoBreakPoint> = mutableListOf()

    var totalTime: Long = 0f.toLong()
        private set

    val duration: Long
        get() = this.endTime - this.startTime

    /**
     * 视频开始录制的时间
     */
    var startTime: Long = 0
    /**
     * 视频结束录制的时间
     */
    var endTime: Long = 0


    /**
     * 添加断点
     */
    fun addBreakPoint(item: VideoBreakPoint) {
        this.breakPoints.add(item)
        this.totalTime += item.time
    }

    /**
     * 移除最后一个断点
     */
    fun removeLastBreakPoint(): VideoBreakPoint? {
        // The last item is read before it is removed so it can be returned and its time subtracted
        // from totalTime; on an empty list nothing changes and null is returned.
        val item = this.breakPoints.lastOrNull()
        if (this.breakPoints.isNotEmpty()) {
            this.breakPoints.removeAt(this.breakPoints.size - 1)
            this.totalTime -= item!!.time
        }
        return item
    }

    fun clear() {
        this.breakPoints.clear()
        this.startTime = 0L
        this.endTime = 0L
        this.totalTime = 0L
    }

    /**
     * 获取最后一个断点
     */
    fun getLastBreakPoint(): VideoBreakPoint? = this.breakPoints.lastOrNull()

    /**
     * 获取所有断点文件路径
     */
    fun getVideoPaths(): List<String> = this.breakPoints.map { it.recordResult.videoPath }

    /**
     * 获取第一个断点的（方向，旋转角度）
     */
    fun getFirstOrientation(): Pair<Int, Int>? {
        if (this.breakPoints.size > 0) {
            // The first value is origDegress and the second is recordPhoneDirection.
            return Pair(this.breakPoints[0].origDegress, this.breakPoints[0].recordPhoneDirection)
        }
        return null
    }

    /**
     * 获取最后一个断点的视频特效 ID
     */
    fun getLastStyleId(): Long {
        if (this.breakPoints.size > 0) {
            return this.breakPoints[this.breakPoints.size - 1].styleId
        }
        // -1 marks an empty list.
        return -1
    }

    val count: Int
        get() =this.breakPoints.size


}
