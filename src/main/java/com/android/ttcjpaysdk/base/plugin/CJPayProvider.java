package com.android.ttcjpaysdk.base.plugin;

import android.content.Context;

/**
 * Host-provided loading indicator: the cashier's loading views show the host's own instead of
 * the default one when a provider is set.
 */
public interface CJPayProvider {
    Object createLoadingView(Context context, String message);

    void showLoading(Object loadingView);

    void hideLoading(Object loadingView);
}
