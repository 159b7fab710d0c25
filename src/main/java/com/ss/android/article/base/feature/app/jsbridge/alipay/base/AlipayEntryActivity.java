/*
 * Opens the session's request URL in an outside app, waits for it to return, then ends the session
 * so its callback fires; the in-use flag keeps the URL to one launch per session.
 */
package com.ss.android.article.base.feature.app.jsbridge.alipay.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AlipayEntryActivity extends Activity {

    public static final int REQUEST_CODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaySession session = PayManager.inst().getCurrentSession();
        if (session != null && !session.isInUse()) {
            session.setInUse(true);
            PayRequest request = session.getPayRequest();
            try {
                // If no app handles the URL, ending the session reports the default common error.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(request.url)), REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                PayManager.inst().endSession();
                finish();
            }
        } else if (session == null || savedInstanceState == null) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code; the outcome comes from marks already set on the
        // session.
        PayManager.inst().endSession();
        finish();
    }
}
