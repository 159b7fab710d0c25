/*
 * Holds one constant tag string, "BaseGuideFragment", inside a singleton object.
 */
package com.ixdenor.libguide

object GuideFragmentTags {
    const val TAG: String = "BaseGuideFragment"
}
