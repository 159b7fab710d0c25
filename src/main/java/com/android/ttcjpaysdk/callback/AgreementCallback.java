package com.android.ttcjpaysdk.callback;

/**
 * An agreements screen: the user opened one agreement, or agreed to them all.
 */
public interface AgreementCallback {
    void onAgreementClick(String url, String title);

    void onAgreementConfirmed();
}
