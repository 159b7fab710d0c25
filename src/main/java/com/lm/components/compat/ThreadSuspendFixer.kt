/*
 * Runs three virtual-machine optimizer calls on the given context in a fixed order: Dalvik, then
 * ART, then the fake-name handler. It logs the start and end at info level with the calling
 * thread's name, so each run and its thread can be traced in logcat.
 */
package com.lm.components.compat

import android.content.Context
import android.util.Log
import com.bytedance.sysoptimizer.ArtOptimizer
import com.bytedance.sysoptimizer.DvmOptimizer
import com.bytedance.sysoptimizer.fake.name.SmFakeNameHandler

object ThreadSuspendFixer {
    const val TAG = "ThreadSuspendHelper"

    /**
     * 虚拟机暂停线程超时问题的优化方案。
     *
     * 涉及api
     * com/bytedance/sysoptimizer.DvmOptimizer.optDvmLinearAllocBuffer(Context)
     * com/bytedance/sysoptimizer.ArtOptimizer.optSuspendTimeout(Context)
     * com/bytedance/sysoptimizer/fake/name/SmFakeNameHandler.start(Context)
     */
    fun fixThreadSuspendTimeout(ctx: Context) {
        Log.i(TAG, "start fixThreadSuspendTimeout, tid = ${Thread.currentThread().name}")
        // 对 Dalvik 下 Linear Alloc 的优化
        DvmOptimizer.optDvmLinearAllocBuffer(ctx)

        // 对 ART 下线程暂停超时问题的优化
        ArtOptimizer.optSuspendTimeout(ctx)

        // This is called after both optimizer calls and before the closing log line.
        SmFakeNameHandler.start(ctx)

        Log.i(TAG, "end fixThreadSuspendTimeout, tid = ${Thread.currentThread().name}")
    }
}
