/*
 * Produces random IDs of 32 hex characters: a random UUID with its dashes removed.
 */
package com.ixdenor.drafeupgrade

import java.util.UUID

// ID 生成工具
object IdGenerator {
    fun genId(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }
}
