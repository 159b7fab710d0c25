/*
 * Copies the same nine crash fields in both directions between CrashDesc and the cloud catcher's
 * CrashPortrait. Caller-side descriptions can then be handed to the catcher, and portraits it
 * matches can be turned back into CrashDesc.
 */
package com.lm.components.componentgodzilla

import com.bytedance.platform.godzilla.crash.cloud.CloudUncaughtExceptionCatcher.CrashPortrait

fun CrashDesc.covertToCrashPortrait(): CrashPortrait {
    val p = CrashPortrait()
    p.appVersion = this.appVersion
    p.className = this.className
    p.detailMessage = this.detailMessage
    p.methodName = this.methodName
    p.osVersion = this.osVersion
    p.processName = this.processName
    p.throwableClassName = this.throwableClassName
    p.threadName = this.threadName
    p.updateVersion = this.updateVersion
    return p
}


/**
 * Builds a new list in input order, one new portrait per entry. An empty input gives an empty
 * list.
 */
fun toCrashPortraits(list: List<CrashDesc>): List<CrashPortrait> {
    val portraits = mutableListOf<CrashPortrait>()
    list.forEach {
        portraits.add(it.covertToCrashPortrait())
    }
    return portraits
}

/**
 * Mirrors covertToCrashPortrait over the same nine fields, so a desc and portrait round trip keeps
 * them.
 */
fun CrashPortrait.covertToCrashDesc(): CrashDesc {
    val desc = CrashDesc()
    desc.appVersion = appVersion
    desc.className = className
    desc.detailMessage = detailMessage
    desc.methodName = methodName
    desc.osVersion = osVersion
    desc.processName = processName
    desc.throwableClassName = throwableClassName
    desc.threadName = threadName
    desc.updateVersion = updateVersion
    return desc
}
