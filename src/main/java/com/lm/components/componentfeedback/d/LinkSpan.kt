/*
 * Makes a span in feedback text open its url in whatever app handles a view intent.
 */
package com.lm.components.componentfeedback.d

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

/** A link in a feedback message: a tap opens url. */
class LinkSpan(private val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK is needed because the widget's context need not be an Activity, and starting an
        // activity from a non-Activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            widget.context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            w("LinkSpan", "no app for $url")
        }
    }
}
