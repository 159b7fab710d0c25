/*
 * Drives the H5 payment page. launch asks PayLauncher to start TtPayWebViewActivity from a blank
 * host activity. openPage builds that activity from the intent the host started, and postFromPage
 * delivers a bridge message queue through the web view's chrome client. The tests check the close
 * call and an Alipay signing round trip that returns through the app's launcher. The After hook
 * resets stored terms acceptance and the launcher's static flag.
 */
package com.lm.components.h5pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.garreza.beautyplus.login.LoadingPageActivity;
import com.garreza.beautyplus.login.legal.LegalDeclareManager;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lm.components.h5pay.jsb.TtOldJsWebView;
import com.ss.android.article.base.feature.app.jsbridge.alipay.AlipayResultActivity;
import com.ss.android.article.base.feature.app.jsbridge.alipay.base.AlipayEntryActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class H5PayPageTest {
    /**
     * Starts as {false, true} so that a call to end(false) is visible: ended[0] flips to true and
     * ended[1] to false.
     */
    private final boolean[] ended = {false, true};
    private final PayCallback callback = new PayCallback() {
        public void onGotoWechat() { }
        public void onGotoAliPay() { }
        public void end(boolean resultOk) { ended[0] = true; ended[1] = resultOk; }
        public void error(int errCode) { }
    };

    /** The next test's app starts with the terms not accepted and the launcher not past them. */
    @After
    public void forgetTheAcceptedTerms() throws Exception {
        PreferenceStore.getInstance().setInt("legal_accepted", 0);
        // The static flag is reached by reflection and set back to false together with the stored
        // acceptance.
        java.lang.reflect.Field handled = LoadingPageActivity.class.getDeclaredField("sAgreementHandled");
        handled.setAccessible(true);
        handled.setBoolean(null, false);
    }

    private static ActivityController<TtPayWebViewActivity> openPage(Activity host) {
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TtPayWebViewActivity.class, started).setup();
    }

    /** The web page's bridge hands the app its message queue. */
    private static void postFromPage(TtOldJsWebView webView, String queue) {
        String encoded = Base64.encodeToString(queue.getBytes(), Base64.NO_WRAP);
        // onConsoleMessage(message, lineNumber, sourceID) carries the fetch-queue URL with the
        // queue in single-line Base64; idling then runs any main-looper work it queued.
        shadowOf(webView).getWebChromeClient().onConsoleMessage("bytedance://private/setresult/SCENE_FETCHQUEUE&" + encoded, 0, "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity launch(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        data.putString(PayConstants.urlParamKey, url);
        data.putString(PayConstants.userAgentKey, "BeautyPlus");
        // Request code 7; true is expected when the bundle holds a URL, while an empty bundle gets
        // false.
        assertTrue(PayLauncher.INSTANCE.launch(host, 7, data, callback));
        return host;
    }

    @Test
    public void pageOpensTheOrderAndClosesWhenTheBridgeSaysSo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(PayLauncher.INSTANCE.launch(host, 7, new Bundle(), callback));
        ActivityController<TtPayWebViewActivity> page = openPage(launch("https://pay.example/h5/order?id=1"));
        TtOldJsWebView webView = page.get().getWebView();
        assertEquals("https://pay.example/h5/order?id=1", shadowOf(webView).getLastLoadedUrl());
        // The given agent is appended, after a space, to the web view's own user agent string.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" BeautyPlus"));

        postFromPage(webView, "[{\"__msg_type\":\"call\",\"func\":\"close\"}]");

        assertTrue(page.get().isFinishing());
        assertTrue(ended[0]);
        // A page closed by the bridge reports end(false) and a cancelled activity result.
        assertFalse(ended[1]);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page.get()).getResultCode());
    }

    @Test
    public void alipaySigningReturnLinkReachesTheResultScreenAndThePageIsToldItSucceeded() {
        // Accepted up front so the launcher, built later for the return link, runs with the terms
        // accepted.
        LegalDeclareManager.Companion.getInstance().acceptLegal();
        TtPayWebViewActivity page = openPage(launch("https://pay.example/h5/withhold")).get();
        // A sign_pay call with callback id c1; the link to open sits at
        // params.data.data.sdk_info.url.
        postFromPage(page.getWebView(), "[{\"__msg_type\":\"call\",\"__callback_id\":\"c1\",\"func\":\"sign_pay\","
                + "\"params\":{\"data\":{\"data\":{\"sdk_info\":{\"url\":\"alipays://platformapi/startapp?appId=60000157\"}}}}}]");
        Intent entryIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(AlipayEntryActivity.class.getName(), entryIntent.getComponent().getClassName());
        ActivityController<AlipayEntryActivity> entry = Robolectric.buildActivity(AlipayEntryActivity.class, entryIntent).setup();
        Intent alipay = shadowOf(entry.get()).getNextStartedActivity();
        // The entry screen is expected to start the link itself, keeping its alipays scheme.
        assertEquals("alipays", alipay.getData().getScheme());

        // Alipay, signed, opens the app's return link, then hands control back.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk150121://alipay_result?is_success=T&trade_status=TRADE_SUCCESS"));
        LoadingPageActivity launcher = Robolectric.buildActivity(LoadingPageActivity.class, back).setup().get();
        // Lets delayed main-looper work of up to 200 ms run before the routed intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent routed = shadowOf(launcher).getNextStartedActivity();
        // The routed intent is resolved through the package manager, since it need not name its
        // component.
        assertEquals(AlipayResultActivity.class.getName(), launcher.getPackageManager().resolveActivity(routed, 0).activityInfo.name);
        Robolectric.buildActivity(AlipayResultActivity.class, routed).setup();
        // The entry screen then gets a cancelled result, yet the page is still expected to receive
        // code 0.
        shadowOf(entry.get()).receiveResult(alipay, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(page.getWebView()).getLastEvaluatedJavascript().contains("\"code\":0"));
    }
}
