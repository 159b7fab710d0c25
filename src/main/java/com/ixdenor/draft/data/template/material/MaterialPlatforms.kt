/*
 * Holds the platform name strings; "iphone" and "ios" are separate values.
 */
package com.ixdenor.draft.data.template.material

object MaterialPlatforms {
    const val ANDROID = "android"
    const val IPHONE = "iphone"
    const val IOS = "ios"
    const val ALL = "all"
}
