/*
 * Holds the version name and derives a numeric version code from it once, when the object
 * initializes.
 */
package com.ixdenor.draft.data

object AppVersion {
    const val NEW_VERSION = "12.0.0"

    private val VERSION_CODE: Int

    init {
        val major: Int
        val minor: Int
        val patch: Int

        NEW_VERSION.split(".").run {
            major = Integer.parseInt(get(0)) * 10000
            minor = Integer.parseInt(get(1)) * 100
            patch = Integer.parseInt(get(2))
        }

        // Major is weighted by 10000 and minor by 100, so "12.0.0" gives 120000.
        VERSION_CODE = major + minor + patch
    }

    val versionCode get() = VERSION_CODE

    const val VERSION_NAME = NEW_VERSION
}
