/*
 * Produces a random UUID as 32 hex characters with its hyphens removed.
 */
package com.garreza.beautyplus.logupload

import java.util.UUID

object IdGenerator {
    fun genId(): String {
        var uuid = UUID.randomUUID().toString()
        uuid = uuid.replace("-", "")
        return uuid
    }
}
