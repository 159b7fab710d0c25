/*
 * Delays guide strategies on a looper, and shows each one only while it is still valid and first
 * in line. sendGuide queues a strategy and posts a delayed message for it. handleMessage later
 * decides whether to show that strategy or to hand it to the shared block queue, which
 * UserGuideManager drains on its next start.
 */
package com.garreza.beautyplus.mc.preview.guide.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.garreza.beautyplus.mc.preview.guide.strategy.GuideStrategy
import com.lemon.faceu.sdk.utils.FuLog
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

private const val TAG = "TimeCountHandler"

class TimeCountHandler(looper: Looper, private val blockQueue: Queue<GuideStrategy>) :
    Handler(looper) {
    /**
     * 是否接收到其他事件而需要阻塞住新手引导的展示
     */
    private var blocked = false

    /**
     * Pending strategies in send order; only the head may show.
     */
    private val strategyQueue: Queue<GuideStrategy> = ConcurrentLinkedQueue()

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        msg ?: return
        FuLog.i(TAG, "handle MsgId: ${msg.what}")
        val msgTag = msg.obj as? GuideStrategy ?: return
        // Drops invalidated strategies from the front so that a later valid one can become the
        // head.
        while (strategyQueue.isNotEmpty() && strategyQueue.peek().isInvalid()) {
            FuLog.i(TAG, "strategy in queue is disappear, msgId: ${strategyQueue.peek().msgId}")
            strategyQueue.poll()
        }
        if (msgTag.isInvalid()) {
            FuLog.i(TAG, "msg is disappear, msg id: ${msgTag.msgId}")
            return
        }
        // One block() affects only the next valid message: that strategy is moved out and the flag
        // is cleared.
        if (blocked) {
            FuLog.d(TAG, "block happen, msgId ${msg.what}")
            moveToBlockQueue(msgTag)
            blocked = false
            return
        }
        // An earlier strategy is still waiting. For example, with style (6000 ms) and pure filter
        // (20000 ms) queued together, pure filter shows only once style has been shown or has
        // become invalid.
        if (msg.obj != strategyQueue.peek()) {
            FuLog.d(TAG, "conflict happen, msg will in block queue")
            moveToBlockQueue(msgTag)
            return
        }
        FuLog.d(TAG, "consume msg normal: msgId: ${msg.what}")
        msgTag.show()
        strategyQueue.poll()
    }

    private fun moveToBlockQueue(strategy: GuideStrategy) {
        strategyQueue.remove(strategy)
        blockQueue.add(strategy)
    }

    fun sendGuide(strategy: GuideStrategy) {
        FuLog.d(TAG, "send guide: ${strategy.msgId}")
        strategyQueue.offer(strategy)
        // The message's what is the msgId and its obj is the strategy itself, which handleMessage
        // reads back.
        obtainMessage(strategy.msgId, strategy)?.apply {
            sendMessageDelayed(this, strategy.delay)
        }
    }

    fun block() {
        blocked = true
    }

}
