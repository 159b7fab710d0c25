package com.lemon.brush.view

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.lemon.brush.R

/**
 * The brush page's dialogs.
 */
class BrushDialogs {

    object Builder {
        /** Asks before leaving with unsaved strokes; onConfirm runs on "leave". */
        fun show(activity: Activity, onConfirm: DialogInterface.OnClickListener) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.brush_exit_confirm)
                .setPositiveButton(R.string.brush_exit_leave, onConfirm)
                .setNegativeButton(R.string.brush_exit_stay, null)
                .show()
        }
    }
}
