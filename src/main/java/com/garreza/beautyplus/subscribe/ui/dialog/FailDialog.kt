/*
 * Builds the failed-purchase dialog in onCreate from a config that may be null. Each text falls
 * back as set out at its own line. The picture row is hidden when there is no URL. Both the button
 * and the picture dismiss the dialog only after telling the listener.
 */
package com.garreza.beautyplus.subscribe.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garreza.beautyplus.ttbridge.R
import com.garreza.beautyplus.subscribe.config.product.SubscribeFailConfig
import com.lm.components.imageload.AppImageLoader

/**
 * Shown when a purchase did not go through: the remote config's title, text, picture and button
 * (or the bundled texts). The button tries again; the picture opens the config's deep link.
 */
class FailDialog(
    activity: Activity,
    private val config: SubscribeFailConfig?,
    private val listener: ActionListener
) : Dialog(activity) {

    /**
     * The dialog reports both actions to this listener and then closes itself.
     */
    abstract class ActionListener {
        abstract fun onConfirm()

        abstract fun onDeeplink(deeplink: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subscribe_fail_dialog)
        // Each view is required; the force unwrap throws if the layout lacks one of these ids.
        val title = findViewById<TextView>(R.id.fail_title_tv)!!
        val subTitle = findViewById<TextView>(R.id.fail_sub_title_tv)!!
        val button = findViewById<TextView>(R.id.fail_confirm_btn)!!
        val picture = findViewById<ImageView>(R.id.fail_picture_iv)!!
        // A null or empty config title falls back to the bundled title; the button text below
        // works the same way.
        title.text = config?.title?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.str_subscribe_fail_title)
        // The subtitle has no bundled fallback, so with no config it stays blank.
        subTitle.text = config?.sub_title ?: ""
        button.text = config?.button_text?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.str_subscribe_fail_retry)
        val pictureUrl = config?.picture_url ?: ""
        // Without a picture URL the picture is hidden and has no click handler.
        if (pictureUrl.isEmpty()) {
            picture.visibility = View.GONE
        } else {
            AppImageLoader.loader.load(picture, pictureUrl)
            // A tap with an empty deep link does nothing, and the dialog stays open.
            picture.setOnClickListener {
                val deeplink = config?.deeplink ?: ""
                if (deeplink.isNotEmpty()) {
                    listener.onDeeplink(deeplink)
                    dismiss()
                }
            }
        }
        // The listener runs before dismiss.
        button.setOnClickListener {
            listener.onConfirm()
            dismiss()
        }
    }
}
