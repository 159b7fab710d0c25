/*
 * Opens the app's own store listing through a market URI built from the context's package name,
 * and shows a toast when launching fails.
 */
package com.ixdenor.feedx.main.ui.preview

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.ixdenor.feedx.R
import com.ixdenor.feedx.util.ToastUtils

private class MarketLauncher(
    private val context: android.content.Context
) : () -> Unit {
    override fun invoke() {
        val marketUrl = "market://details?id=${context.packageName}"
        try {
            ContextCompat.startActivity(
                context,
                Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)),
                null
            )
        } catch (e: Exception) {
            // Any exception lands here, such as ActivityNotFoundException when no installed app
            // handles market URIs.
            ToastUtils.showToast(R.string.android_app_market_not_installed)
        }
    }
}
