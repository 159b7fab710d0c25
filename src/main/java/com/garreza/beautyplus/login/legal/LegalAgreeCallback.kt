/*
 * Callback invoked when the user taps agree in the legal declaration dialog.
 */
package com.garreza.beautyplus.login.legal

interface LegalAgreeCallback {
    fun onAgree()
}
