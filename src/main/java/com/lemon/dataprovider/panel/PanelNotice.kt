/*
 * Mutable notice state, where reset restores exactly the constructor defaults.
 */
package com.lemon.dataprovider.panel

data class PanelNotice(
    var key: String = "",

    var show: Boolean = false,

    var source: String? = "user"
) {
    fun reset() {
        key = ""
        show = false
        source = "user"
    }
}
