/*
 * Opens the withdraw main screen, or opens the bank-card screen with JSON data.
 */
package com.android.ttcjpaysdk.service;

import android.content.Context;

public interface WithdrawService {
    void startTTCJPayWithdrawMainActivity(Context context);

    void startTTCJPayBankCardActivity(Context context, String jsonData);
}
