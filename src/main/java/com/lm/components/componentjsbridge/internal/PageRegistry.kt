/*
 * Keeps a single process-wide map, reached through the companion, from any key object to a list of
 * strings.
 */
package com.lm.components.componentjsbridge.internal

class PageRegistry {

    companion object Accessor {
        val registry: MutableMap<Any, List<String>> = HashMap()
    }
}
