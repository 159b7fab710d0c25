/*
 * Implements WithdrawService by starting the withdraw main screen or the bank-card screen from the
 * given context. Neither intent carries any extras.
 */
package com.android.ttcjpaysdk.paymanager.withdraw;

import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity;
import com.android.ttcjpaysdk.service.WithdrawService;

/**
 * The SDK's native withdraw and bank-card screens, as CashDeskManager opens them.
 */
public class TTCJPayWithdrawService implements WithdrawService {

    @Override
    public void startTTCJPayWithdrawMainActivity(Context context) {
        // The intent has no FLAG_ACTIVITY_NEW_TASK, so context is expected to be an Activity.
        context.startActivity(new Intent(context, WithdrawMainActivity.class));
    }

    @Override
    public void startTTCJPayBankCardActivity(Context context, String jsonData) {
        // Starts BankCardActivity with a bare intent; nothing from jsonData is put on it.
        context.startActivity(new Intent(context, BankCardActivity.class));
    }
}
