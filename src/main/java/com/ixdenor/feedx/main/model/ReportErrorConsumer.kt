/*
 * Handles report failures by showing the short connection retry toast for every error; the
 * Throwable itself is not inspected.
 */
package com.ixdenor.feedx.main.model

import android.widget.Toast
import com.ixdenor.feedx.R
import com.ixdenor.feedx.util.ToastUtils
import io.reactivex.functions.Consumer

object ReportErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = onReportError(t)

    private fun onReportError(error: Throwable) {
        ToastUtils.showToast(R.string.connect_to_internet_retry, Toast.LENGTH_SHORT)
    }
}
