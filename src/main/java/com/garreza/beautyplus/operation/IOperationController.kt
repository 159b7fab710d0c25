package com.garreza.beautyplus.operation

import android.view.View

/**
 * The camera page's operation (campaign) entries: bound to the page's content view, told when the
 * camera opens and closes and when a key is pressed.
 */
interface IOperationController {

    fun bindView(contentView: View)

    fun onCameraOpen()

    fun onCameraClose()

    fun onKeyEvent()
}
