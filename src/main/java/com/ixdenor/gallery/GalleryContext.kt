/*
 * Contract for the host to show a confirm/cancel dialog for the gallery; every text defaults to
 * empty and both callbacks are optional.
 */
package com.ixdenor.gallery

import android.content.Context

interface GalleryContext {

    // 自定义弹窗展示

    fun showCustomDialog(
        context: Context,
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        title: String = "",
        message: String = "",
        confirmText: String = "",
        cancelText: String = "",
    )
}
