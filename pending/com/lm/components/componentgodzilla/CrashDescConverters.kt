package com.lm.components.componentgodzilla

import com.bytedance.platform.godzilla.crash.cloud.e_2

/**
 * Copies nine fields one to one. Keep this in step with covertToCrashDesc so a round trip keeps
 * every field.
 */
fun CrashDesc.covertToCrashPortrait(): e_2.b_2 {
    val p = e_2.b_2()
    p.appVersion = this.appVersion
    p.byD = this.className
    p.ahK = this.detailMessage
    p.methodName = this.methodName
    p.byG = this.osVersion
    p.processName = this.processName
    p.byF = this.throwableClassName
    p.threadName = this.threadName
    p.byE = this.updateVersion
    return p
}


/**
 * Keeps order and size. Empty input gives an empty list.
 */
fun toCrashPortraits(list: List<CrashDesc>): List<e_2.b_2> {
    val portraits = mutableListOf<e_2.b_2>()
    list.forEach {
        portraits.add(it.covertToCrashPortrait())
    }
    return portraits
}

fun e_2.b_2.covertToCrashDesc(): CrashDesc {
    val desc = CrashDesc()
    desc.appVersion = appVersion
    desc.className = byD
    desc.detailMessage = ahK
    desc.methodName = methodName
    desc.osVersion = byG
    desc.processName = processName
    desc.throwableClassName = byF
    desc.threadName = threadName
    desc.updateVersion = byE
    return desc
}
