/*
 * Implemented by items that expose a name string through a property.
 */
package com.ixdenor.feedx.base.bean

interface NamedItem {
    val name: String
}
