/*
 * Runs each action the feedback component schedules on AsyncExecutor, wrapping it in a Runnable
 * and labelling the task "feedbackThread".
 */
package com.garreza.beautyplus.mc.preview.setting.module.more.feedback

import com.lm.components.componentfeedback.a.ActionScheduler
import com.lm.components.thread.AsyncExecutor

internal class FeedbackThreadExecutor : ActionScheduler {

    private class ThreadTask internal constructor(private val action: ActionScheduler.Action2) : Runnable {
        override fun run() {
            action.run()
        }
    }

    override fun schedule(thread: ActionScheduler.Action2) {
        AsyncExecutor.execute(ThreadTask(thread), "feedbackThread")
    }
}
