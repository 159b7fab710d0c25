/*
 * Extension functions on View that toggle visibility and start the module's rotate animation;
 * setVisible maps false to GONE, so the view gives up its layout space, unlike hide, which uses
 * INVISIBLE and keeps it.
 */
package com.ixdenor.infrastructure.util

import android.view.View
import android.view.animation.AnimationUtils
import com.ixdenor.infrastructure.R

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

fun View.setVisible(value: Boolean) {
    visibility = if (value) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.startRotateAnim() {
    val rotate = AnimationUtils.loadAnimation(this.context, R.anim.rotate)
    if (rotate != null) {
        startAnimation(rotate)
    } else {
        animation = rotate
        startAnimation(rotate)
    }
}
