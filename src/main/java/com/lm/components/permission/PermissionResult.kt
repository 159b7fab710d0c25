/*
 * Copies each of the three lists into its own HashSet and turns null into an empty set, so callers
 * always read non-null sets with duplicates merged.
 */
package com.lm.components.permission

class PermissionResult(succeedList: List<String>?, deniedSet: List<String>? = null, neverAskDeniedSet: List<String>? = null) {
    val succeedPermissions: HashSet<String> = toHashSet(succeedList)
    val deniedPermissions: HashSet<String> = toHashSet(deniedSet)
    val neverAskDeniedPermissions: HashSet<String> = toHashSet(neverAskDeniedSet)

    private fun toHashSet(list: List<String>?): HashSet<String> {
        return if (list != null) HashSet(list) else HashSet(0)
    }
}
