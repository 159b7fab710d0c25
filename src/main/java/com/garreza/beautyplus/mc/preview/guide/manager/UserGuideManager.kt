/*
 * Singleton that schedules the new-user guides in rounds. Its strategies are grouped by
 * invokeTime. Each start() sends the group for the round reported by the progress store to a
 * TimeCountHandler running on a background thread. Strategies that the handler pushes into the
 * shared block queue are resent one at a time on later starts. The mark methods set the flags that
 * the strategies read to invalidate themselves.
 */
package com.garreza.beautyplus.mc.preview.guide.manager

import android.os.HandlerThread
import com.garreza.beautyplus.diff.StoreInfo
import com.garreza.beautyplus.mc.preview.newuserguide.NewUserGuide
import com.garreza.beautyplus.mc.preview.guide.strategy.GuideStrategy
import com.lemon.faceu.sdk.utils.FuLog
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.Queue

private const val TAG = "UserGuideManager"

/**
 *   描述: 用于管理所有的新手引导操作
 */
object UserGuideManager {

    private var workHandler: TimeCountHandler? = null

    private var listener: GuideListener? = null

    private var styleShown = false

    private var pureFilterShown = false

    /**
     * Supplies the times, maxTimes, isEnable and isFinish values used below.
     */
    private val progressStore = NewUserGuide()

    /**
     * Shared with the handler, which fills it; dispatchGuides takes at most one entry per start.
     */
    private val blockQueue: Queue<GuideStrategy> = ConcurrentLinkedQueue()

    private var guideMap: Map<Int, List<GuideStrategy>>

    /**
     * 新手引导是否可用
     * false则完全不进行任何操作
     */
    private var enable = false

    init {
        val list = mutableListOf<GuideStrategy>().apply {
            add(object : GuideStrategy(1, 1, 6000) {
                override fun show() {
                    listener?.onStyleGuide()
                }

                override fun isInvalid(): Boolean = styleShown
            })
            add(object : GuideStrategy(2, 1, 20000) {
                override fun show() {
                    listener?.onPureFilterGuide()
                }

                override fun isInvalid(): Boolean = pureFilterShown
            })
            add(object : GuideStrategy(3, 2) {
                override fun show() {
                    listener?.onBeautyGuide()
                }

                override fun isInvalid(): Boolean {
                    return progressStore.isFirstBeautyPanelPending
                }
            })
        }
        // Gives {1: [style, pure filter], 2: [beauty]}, so maxTimes becomes 2 + 1 = 3.
        guideMap = list.groupBy { it.invokeTime }
        progressStore.maxTimes = guideMap.size + 1
        // Takes the enabled state from the store instead of always starting disabled.
        enable = progressStore.isEnable
    }

    fun setListener(listener: GuideListener?) {
        UserGuideManager.listener = listener
    }

    fun enable() {
        progressStore.enable()
        enable = true
    }

    fun enableAndStart() {
        enable()
        start()
    }

    fun start() {
        if (!enable) {
            return
        }
        //当前仍然需要阻塞事件
        if (blockQueue.isNotEmpty()) {
            // While strategies remain blocked, each start raises the round limit by one so that
            // the resend below still gets a round.
            progressStore.run { maxTimes = maxTimes + 1 }
        }
        //新手引导已完成或当前不允许新手引导时执行
        if (progressStore.isFinish() || !StoreInfo.isUserGuideAllowed()) {
            FuLog.i(TAG, "finish new user guide")
            enable = false
            return
        }
        dispatchGuides()
    }

    private fun dispatchGuides() {
        if (workHandler == null) {
            // Created once and then reused; the HandlerThread is started before its looper is
            // taken.
            workHandler = TimeCountHandler(HandlerThread("UserGuideManager").run {
                start()
                looper
            }, blockQueue)
        }

        val times = progressStore.times
        FuLog.i(TAG, "invoke time: $times")
        if (blockQueue.isNotEmpty()) {
            // Resends the oldest blocked strategy ahead of the current round's group.
            workHandler?.sendGuide(blockQueue.poll())
        }
        // A round with no entry in guideMap sends nothing new.
        guideMap[times]?.forEach { strategy -> workHandler?.sendGuide(strategy) }
    }

    fun markStyleShown() {
        // Ignored while disabled, so a mark made then leaves the strategy valid.
        if (!enable) return
        if (!styleShown) {
            styleShown = true
        }
    }

    fun markPureFilterShown() {
        // Marking pure filter also invalidates the style guide.
        markStyleShown()
        if (!enable) return
        if (!pureFilterShown) {
            pureFilterShown = true
        }
    }

    fun disable() {
        UserGuideManager.enable = false
    }

}
