/*
 * Builds AlertDialogs in one of two modes chosen at construction. In default mode every title,
 * message and button setter passes straight to AlertDialog.Builder. In custom mode the setters
 * only store strings and listeners in fields, and create() inflates a custom layout, copies those
 * fields into its views and wires the clicks. The setters must therefore be called before create()
 * or show(). The created dialog is kept in a field so the click handlers can close it, and show()
 * sizes a custom dialog's window after it appears.
 */
package com.garreza.beautyplus.libgame.widget

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.garreza.beautyplus.libgame.R
import com.garreza.beautyplus.libgame.util.safelyClose
import com.garreza.beautyplus.libgame.util.dpToPxApp

/**
 * For dialog of gameside
 */
class GameDialogBuilder(
    context: Context,
    private val dialogType: Int = TYPE_DEFAULT
) : AlertDialog.Builder(context) {

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_CUSTOM = 1
    }

    private val isCustom =
        dialogType == TYPE_CUSTOM

    // custom dialog properties
    private var message = ""
    private var title = ""
    /**
     * Default button labels for custom mode, kept when a setter is given null text.
     */
    private var negativeText = context.getString(R.string.diamond_quit_cancel)
    private var positiveText = context.getString(R.string.diamond_quit_confirm)

    /**
     * Set by create(); the click handlers wired in bindViews close this dialog and pass it to the
     * positive listener.
     */
    private var dialog: AlertDialog? = null
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null

    override fun create(): AlertDialog {
        // Text is copied into the views here, so setter calls made after create() do not change an
        // already created custom dialog.
        if (dialogType == TYPE_CUSTOM) {
            val contentView =
                LayoutInflater.from(context).inflate(R.layout.diamond_game_custom_dialog, null)
            setView(contentView)
            bindViews(contentView)
        }
        return super.create().also {
            if (dialogType == TYPE_CUSTOM) {
                // A transparent window background lets only the inflated layout's own drawing
                // show.
                it.window?.run {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
            dialog = it
        }
    }

    override fun show(): AlertDialog {
        // Sizing runs after super.show(), which creates and shows the dialog; custom dialogs then
        // get a 295 by 232 dp window.
        return super.show().also {
            if (dialogType == TYPE_CUSTOM) {
                it.window?.run {
                    attributes = attributes.apply {
                        width = 295.dpToPxApp()
                        height = 232.dpToPxApp()
                    }
                }
            }
        }
    }

    /**
     * Both standard overloads route to the typed variants, so callers of either API get the same
     * mode-dependent behavior.
     */
    override fun setMessage(@StringRes resId: Int): AlertDialog.Builder =
        setMessageRes(resId)

    override fun setMessage(text: CharSequence?): AlertDialog.Builder =
        setMessageText(text)

    fun setMessageRes(@StringRes resId: Int): GameDialogBuilder =
        setMessageText(context.getString(resId))

    /**
     * In custom mode a null text leaves the current message unchanged.
     */
    fun setMessageText(text: CharSequence?): GameDialogBuilder {
        if (isCustom) {
            text?.let {
                message = it.toString()
            }
        } else {
            super.setMessage(text)
        }
        return this
    }

    override fun setTitle(@StringRes resId: Int): AlertDialog.Builder =
        setTitleRes(resId)

    override fun setTitle(text: CharSequence?): AlertDialog.Builder =
        setTitleText(text)

    fun setTitleRes(@StringRes resId: Int): GameDialogBuilder =
        setTitleText(context.getString(resId))

    fun setTitleText(text: CharSequence?): GameDialogBuilder {
        if (isCustom) {
            text?.let {
                title = it.toString()
            }
        } else {
            super.setTitle(text)
        }
        return this
    }

    override fun setNegativeButton(
        @StringRes negativeButtonText: Int,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog.Builder = setNegativeButtonRes(negativeButtonText, listener)

    override fun setNegativeButton(
        negativeButtonText: CharSequence?,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog.Builder = setNegativeButtonText(negativeButtonText, listener)

    fun setNegativeButtonRes(
        @StringRes negativeButtonTextId: Int,
        listener: DialogInterface.OnClickListener?
    ): GameDialogBuilder =
        setNegativeButtonText(context.getString(negativeButtonTextId), listener)

    fun setNegativeButtonText(
        negativeButtonText: CharSequence?, listener: DialogInterface.OnClickListener?
    ): GameDialogBuilder {
        // Custom mode stores the label and listener; a null label keeps the default cancel text,
        // while the listener replaces any earlier one even when null.
        if (isCustom) {
            negativeButtonText?.let {
                negativeText = it.toString()
            }
            negativeListener = listener
        } else {
            super.setNegativeButton(negativeButtonText, listener)
        }
        return this
    }

    override fun setPositiveButton(
        @StringRes positiveButtonText: Int,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog.Builder = setPositiveButtonRes(positiveButtonText, listener)

    override fun setPositiveButton(
        positiveButtonText: CharSequence?,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog.Builder = setPositiveButtonText(positiveButtonText, listener)


    fun setPositiveButtonRes(
        @StringRes positiveButtonTextId: Int,
        listener: DialogInterface.OnClickListener?
    ): GameDialogBuilder =
        setPositiveButtonText(context.getString(positiveButtonTextId), listener)

    fun setPositiveButtonText(
        positiveButtonText: CharSequence?, listener: DialogInterface.OnClickListener?
    ): GameDialogBuilder {
        // The label is shown on tvQuit by bindViews; a null label keeps the default confirm text.
        if (isCustom) {
            positiveButtonText?.let {
                positiveText = it.toString()
            }
            positiveListener = listener
        } else {
            super.setPositiveButton(positiveButtonText, listener)
        }
        return this
    }

    /**
     * Each view is looked up as nullable, so a layout lacking one of these ids just skips that
     * binding.
     */
    private fun bindViews(contentView: View) {
        contentView.findViewById<TextView?>(R.id.tvTitle)?.run {
            text = title
        }
        contentView.findViewById<TextView?>(R.id.tvMessage)?.run {
            text = message
        }
        contentView.findViewById<TextView?>(R.id.tvQuit)?.run {
            text = positiveText
            // Closes the dialog first, then calls the listener with the dialog and
            // BUTTON_POSITIVE, the same arguments a standard button click passes.
            setOnClickListener {
                dialog?.run {
                    safelyClose()
                    positiveListener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
                }
            }
        }
        // The close icon only closes the dialog; no listener is called.
        contentView.findViewById<View?>(R.id.ivClose)?.run {
            setOnClickListener {
                dialog?.run {
                    safelyClose()
                }
            }
        }
    }

}
