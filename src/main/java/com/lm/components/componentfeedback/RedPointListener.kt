/*
 * Callback told whether a red point indicator should be shown.
 */
package com.lm.components.componentfeedback

interface RedPointListener {
    fun onRedPointChanged(showRedPoint:Boolean)
}
