/*
 * Callbacks that ShareGuideDialog invokes for its two buttons and after it is dismissed.
 */
package com.garreza.beautyplus.decorate

interface ShareGuideListener {
    fun onGotoApp(dialog: ShareGuideDialog)
    fun onCancel(dialog: ShareGuideDialog)
    fun dismiss()
}
