/*
 * Turns the payment return route's extras into a success or cancel mark on the current session and
 * closes at once; the callback itself fires later, when endSession runs.
 */
package com.ss.android.article.base.feature.app.jsbridge.alipay;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.router.annotation.RouteUri;
import com.ss.android.article.base.feature.app.jsbridge.alipay.base.PayManager;

@RouteUri({"//alipay_result"})
public class AlipayResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Success needs is_success "T" together with trade_status "TRADE_SUCCESS", or status
        // "NORMAL" alone; anything else, including absent extras, counts as cancel.
        if (("T".equals(intent.getStringExtra("is_success"))
                && "TRADE_SUCCESS".equals(intent.getStringExtra("trade_status")))
                || "NORMAL".equals(intent.getStringExtra("status"))) {
            PayManager.inst().onPaySuccess();
        } else {
            PayManager.inst().onPayCancel();
        }
        finish();
    }
}
