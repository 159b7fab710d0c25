/*
 * The dialog builds a plain AlertDialog whose message shows the resource id read from its
 * arguments, or 0 when there is none. The listener is a nullable property, so an answer given
 * before it is set is dropped.
 */
package com.garreza.beautyplus.mc.preview.panel.module.effect.unlock

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks to unlock a locked effect (a type 1 lock): confirming tells the unlock listener true,
 * cancelling tells it false.
 */
class EffectUnlockDialog : DialogFragment() {

    var onUnlockListener: ((Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val resourceId = arguments?.getLong(KEY_RESOURCE_ID) ?: 0L
        return AlertDialog.Builder(requireContext())
            .setMessage("Unlock effect $resourceId?")
            .setPositiveButton(android.R.string.ok) { _, _ -> onUnlockListener?.invoke(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onUnlockListener?.invoke(false) }
            .create()
    }

    /**
     * A back press or an outside tap cancels the dialog without any button, so false is reported
     * here too. Button taps dismiss the dialog rather than cancel it, so they do not reach this
     * method.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onUnlockListener?.invoke(false)
    }

    companion object {
        const val KEY_RESOURCE_ID = "resource_id"
        const val KEY_LOCK_TYPE = "lock_type"
    }
}
