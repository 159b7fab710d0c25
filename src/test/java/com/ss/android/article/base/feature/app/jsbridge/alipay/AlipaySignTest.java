/*
 * Follows a withholding-sign request from the H5 pay page to Alipay and back. askToSignFromPage
 * launches the pay web page through PayLauncher and injects a JS bridge call by handing a console
 * message to the page's WebChromeClient. signFromPage then builds the entry activity the page
 * started and checks that it opened Alipay's signing URL for a result. Each test ends with either
 * a success route, an Alipay that cannot be started, or a plain cancel. It then reads the
 * JavaScript last evaluated in the WebView to find the answer for callback "cb1" and its code.
 */
package com.ss.android.article.base.feature.app.jsbridge.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.bytedance.router.Router;
import com.lm.components.h5pay.PayCallback;
import com.lm.components.h5pay.PayConstants;
import com.lm.components.h5pay.PayLauncher;
import com.lm.components.h5pay.TtPayWebViewActivity;
import com.lm.components.h5pay.jsb.TtOldJsWebView;
import com.ss.android.article.base.feature.app.jsbridge.alipay.base.AlipayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlipaySignTest {

    /**
     * Set by askToSignFromPage and read by the other helpers, so that helper runs first.
     */
    private TtPayWebViewActivity page;
    /**
     * Set only by signFromPage or by the missing-app test, and used by backFromAlipay.
     */
    private ActivityController<AlipayEntryActivity> entry;
    /**
     * The intent the entry started for Alipay; backFromAlipay returns a result against it.
     */
    private Intent alipay;

    /** The pay page's JS asks to sign withholding; the entry opens Alipay's signing url. */
    private void signFromPage() {
        askToSignFromPage();
        // The entry activity is built from the intent the page started after the bridge call.
        entry = Robolectric.buildActivity(AlipayEntryActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        alipay = shadowOf(entry.get()).getNextStartedActivityForResult().intent;
        // This is the URL carried in sdk_info of the bridge call.
        assertEquals("alipays://platformapi/startapp?sign=1", alipay.getDataString());
    }

    private void askToSignFromPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        data.putString(PayConstants.urlParamKey, "https://pay.example/h5/vip");
        data.putString(PayConstants.userAgentKey, "BeautyPlus");
        // The callback's methods do nothing, because the tests read the page's answer from the
        // WebView.
        PayLauncher.INSTANCE.launch(host, 7, data, new PayCallback() {
            public void onGotoWechat() { }
            public void onGotoAliPay() { }
            public void end(boolean resultOk) { }
            public void error(int errCode) { }
        });
        // The pay page is built from the intent PayLauncher started for a result.
        page = Robolectric.buildActivity(TtPayWebViewActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // A one-element JSON array of bridge messages: a "sign_pay" call with callback id "cb1",
        // with the signing URL nested under params.data.data.sdk_info.url.
        String call = "[{\"__msg_type\":\"call\",\"func\":\"sign_pay\",\"__callback_id\":\"cb1\",\"params\":"
                + "{\"data\":{\"data\":{\"sdk_info\":{\"url\":\"alipays://platformapi/startapp?sign=1\"}}}}}]";
        // The message queue arrives as a console message: the setresult prefix followed by the
        // array, Base64-encoded without line breaks.
        shadowOf(page.getWebView()).getWebChromeClient().onConsoleMessage("bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(call.getBytes(), Base64.NO_WRAP), 0, "");
        // Runs the main-looper work that handles the call before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String backFromAlipay() {
        // A cancelled result with no data, delivered to the entry, which is then expected to
        // finish.
        shadowOf(entry.get()).receiveResult(alipay, Activity.RESULT_CANCELED, null);
        assertTrue(entry.get().isFinishing());
        return shadowOf(page.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void signingConfirmedByAlipaysReturnRouteAnswersThePageSuccess() {
        signFromPage();
        // The success route is opened from the page with a success status and must report that it
        // opened.
        assertTrue(Router.buildRoute(page, "//alipay_result?is_success=T&trade_status=TRADE_SUCCESS").open());
        // Builds the result activity from the intent the route started, before Alipay's return is
        // delivered; with it, the cancelled return still answers code 0.
        Robolectric.buildActivity(AlipayResultActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        String js = backFromAlipay();
        assertTrue(js, js.contains("\"__callback_id\":\"cb1\"") && js.contains("\"code\":0"));
    }

    @Test
    public void signingWithoutAlipayInstalledClosesTheEntryAndAnswersThePageFailure() {
        askToSignFromPage();
        // checkActivities(true) makes starting an activity fail when nothing resolves its intent,
        // so the alipays: URL cannot be opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        entry = Robolectric.buildActivity(AlipayEntryActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        // With no app to open, the entry finishes during setup.
        assertTrue(entry.get().isFinishing());
        String js = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        // The page's answer carries code -2.
        assertTrue(js, js.contains("\"__callback_id\":\"cb1\"") && js.contains("\"code\":-2"));
    }

    @Test
    public void returningWithoutAResultAnswersThePageFailure() {
        signFromPage();
        String js = backFromAlipay();
        // With no success route before the return, the cancel alone answers with code -2.
        assertTrue(js, js.contains("\"code\":-2"));
    }
}
