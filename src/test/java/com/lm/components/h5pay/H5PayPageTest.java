package com.lm.components.h5pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.lm.components.h5pay.jsb.TtOldJsWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class H5PayPageTest {

    @Test
    public void pageOpensTheOrderAndClosesWhenTheBridgeSaysSo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] ended = {false, true};
        PayCallback callback = new PayCallback() {
            public void onGotoWechat() { }
            public void onGotoAliPay() { }
            public void end(boolean resultOk) { ended[0] = true; ended[1] = resultOk; }
            public void error(int errCode) { }
        };
        Bundle data = new Bundle();
        assertFalse(PayLauncher.INSTANCE.launch(host, 7, data, callback));
        data.putString(PayConstants.urlParamKey, "https://pay.example/h5/order?id=1");
        data.putString(PayConstants.userAgentKey, "BeautyPlus");
        assertTrue(PayLauncher.INSTANCE.launch(host, 7, data, callback));

        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<TtPayWebViewActivity> page = Robolectric.buildActivity(TtPayWebViewActivity.class, started).setup();
        TtOldJsWebView webView = page.get().getWebView();
        assertEquals("https://pay.example/h5/order?id=1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" BeautyPlus"));

        String queue = Base64.encodeToString("[{\"__msg_type\":\"call\",\"func\":\"close\"}]".getBytes(), Base64.NO_WRAP);
        shadowOf(webView).getWebChromeClient().onConsoleMessage("bytedance://private/setresult/SCENE_FETCHQUEUE&" + queue, 0, "");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.get().isFinishing());
        assertTrue(ended[0]);
        assertFalse(ended[1]);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page.get()).getResultCode());
    }
}
