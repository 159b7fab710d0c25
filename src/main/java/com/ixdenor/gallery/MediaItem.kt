/*
 * Media entry whose isValid flag lets selectors prune stale picks through removeInvalid.
 */
package com.ixdenor.gallery

interface MediaItem {
    val isValid: Boolean
}
