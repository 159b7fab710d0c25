/*
 * Robolectric tests that open the payment cashier through CashDeskManager against a local
 * PayServer, then check the pages, the server's order state and the observer callbacks. Before
 * each test the network host property is pointed at the server. openCashier launches a host
 * activity, builds the cashier from the intent the SDK starts, and waits for a visible page.
 * waitFor pumps the main looper until a condition holds. CashDeskManager is a shared singleton, so
 * tests that change its provider or retry count put them back, and the last test switches the host
 * property partway through a payment to cut the network.
 */
package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.base.plugin.CJPayProvider;
import com.android.ttcjpaysdk.confirm.PaymentConfirmFragment;
import com.android.ttcjpaysdk.confirm.PaymentResultFragment;
import com.android.ttcjpaysdk.model.PayChannelItem;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.beautyme.pay.PayServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CashierTest {
    /**
     * Codes passed to the observer that openCashier registers, in arrival order. JUnit builds a
     * new instance for each test, so the list starts empty in each one.
     */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void startPayServer() throws Exception {
        // Runs before every test, so a test that redirects the property to a dead port does not
        // affect the next one.
        System.setProperty(CJPayNetworkClient.EXAMPLE_HOST_PROPERTY, PayServer.start());
    }

    /**
     * Polls up to 500 times. Each round runs the main looper's pending tasks, so background
     * network answers posted there get handled, then sleeps 10 ms. That gives at least 5 s of real
     * time before the final assertion fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the first visible BaseFragment in the fragment manager's order, or null while none
     * is visible. openCashier waits on exactly this.
     */
    private static android.app.Fragment shown(Activity cashier) {
        for (android.app.Fragment fragment : cashier.getFragmentManager().getFragments()) {
            if (fragment instanceof com.android.ttcjpaysdk.base.BaseFragment && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Starts the cashier the way a host app would and returns it once its first page is visible.
     * The order amount "1200" is what later tests compare against the trade amount.
     */
    private TTCJPayCheckoutCounterActivity openCashier() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> order = new HashMap<>();
        order.put("trade_amount", "1200");
        order.put("trade_name", "VIP month");
        order.put("out_order_no", "O-1");
        order.put("merchant_id", "M1");
        CashDeskManager.getInstance().initContext(host).setAid("1128").setDid("d1").setAppId("A1").setMerchantId("M1")
                .setBizParams(order).setObserver(new TTCJPayObserver() {
                    public void onPayCallback(TTCJPayResult result) { results.add(result.getCode()); }
                    public void onEvent(String event, Map<String, String> params) { }
                    public void onMonitor(String serviceName, int status, JSONObject extra) { }
                }).execute();

        // execute does not show the cashier here; it starts an activity from the host, and the
        // test builds that activity from the captured intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TTCJPayCheckoutCounterActivity.class.getName(), started.getComponent().getClassName());
        TTCJPayCheckoutCounterActivity cashier = Robolectric.buildActivity(TTCJPayCheckoutCounterActivity.class, started).setup().get();
        waitFor(() -> shown(cashier) != null);
        return cashier;
    }

    @Test
    public void offlinePackageNamedBySettingsIsFetchedAndServesThePayPages() throws Exception {
        // Builds a one-entry zip in memory whose app.css entry holds the 6 bytes of "body{}".
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("app.css"));
            out.write("body{}".getBytes("UTF-8"));
        }
        PayServer.publish("/obj/pkg/cashdesk.zip", zip.toByteArray());
        PayServer.publish("/obj/dump-v2-public/CJPay_1.json", ("{\"android_status\":1,\"offline\":[{\"channel\":\"cashdesk\","
                + "\"url\":\"https://cdn.example/obj/pkg/cashdesk.zip\",\"version\":\"1\",\"asset_path\":\"/static/\","
                + "\"html_file\":\"index.html\",\"host\":[\"https://pay.example\"]}]}").getBytes("UTF-8"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CashDeskManager.getInstance().initContext(host).setAid("1128").setDid("d1").setAppId("A1").setMerchantId("M1");

        com.android.ttcjpaysdk.settings.SettingsRequester.requestSettings();
        com.android.ttcjpaysdk.offline.OfflineResourceLoader loader = com.android.ttcjpaysdk.offline.OfflineResourceLoader.getInstance();
        // The settings request and the package download finish in the background, so the test
        // polls until the loader can answer for the URL.
        waitFor(() -> loader.interceptRequest(host, "https://pay.example/static/app.css") != null);
        byte[] served = new byte[6];
        // A single read into a 6-byte buffer must fill it, so the served stream holds the whole
        // entry.
        assertEquals(6, loader.interceptRequest(host, "https://pay.example/static/app.css").getData().read(served));
        assertEquals("body{}", new String(served, "UTF-8"));
    }

    @Test
    public void cashierShowsTheOrderTheServerCreatedUnpaid() throws Exception {
        TTCJPayCheckoutCounterActivity cashier = openCashier();

        assertTrue(shown(cashier) instanceof PaymentConfirmFragment);
        String tradeNo = CashDeskManager.currentTradeInfo.cashierInfo.tradeNo;
        assertNotNull(PayServer.order(tradeNo));
        // The trade amount the server returns equals the "1200" trade_amount that openCashier
        // sent.
        assertEquals(1200, CashDeskManager.currentTradeInfo.cashierInfo.tradeAmount);
        assertEquals("PROCESSING", PayServer.order(tradeNo).getString("trade_status"));
        // Code 110 must have reached the observer while the cashier opened.
        assertTrue(results.contains(110));
    }

    @Test
    public void aggregatePaymentOnTheLastTradeReportsOnlyThatTheCashierOpened() throws Exception {
        openCashier();
        // Drops the codes from the first launch, so only the second launch's callbacks are
        // checked.
        results.clear();
        CashDeskManager.getInstance().executeAggregatePayment(1200, "VIP month", "A1", "M1");

        Intent started = shadowOf((Activity) CashDeskManager.getInstance().getContext()).getNextStartedActivity();
        Robolectric.buildActivity(TTCJPayCheckoutCounterActivity.class, started).setup();
        // After the aggregate launch the observer must receive exactly one callback, code 110.
        assertEquals(java.util.Collections.singletonList(110), results);
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndTheResultPageSaysSo() throws Exception {
        TTCJPayCheckoutCounterActivity cashier = openCashier();
        String tradeNo = CashDeskManager.currentTradeInfo.cashierInfo.tradeNo;

        // Confirms with the pay type selected by default, which the assertion below shows is
        // alipay.
        cashier.findViewById(cashier.getResources().getIdentifier("tt_cj_pay_confirm", "id", cashier.getPackageName())).performClick();
        waitFor(() -> shown(cashier) instanceof PaymentResultFragment && CashDeskManager.getInstance().getPayResult() != null && CashDeskManager.getInstance().getPayResult().getCode() == 101);

        assertEquals("alipay", cashier.getCurrentPayType());
        assertEquals(101, CashDeskManager.getInstance().getPayResult().getCode());
        // After the alipay result, the server's order status is still PROCESSING.
        assertEquals("PROCESSING", PayServer.order(tradeNo).getString("trade_status"));
    }

    @Test
    public void wechatPickedOnTheConfirmPageStaysChosenAndIsFoundNotInstalled() throws Exception {
        TTCJPayCheckoutCounterActivity cashier = openCashier();
        android.widget.ListView list = cashier.findViewById(cashier.getResources().getIdentifier("tt_cj_pay_payment_list_view", "id", cashier.getPackageName()));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks the row view of the "wx" channel. getView is called with no convertView, so
            // the adapter builds a fresh row and the click goes through that row's handler.
            if ("wx".equals(((PayChannelItem) list.getAdapter().getItem(i)).campaignB)) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        String notInstalled = cashier.getString(cashier.getResources().getIdentifier("tt_cj_pay_wx_un_install", "string", cashier.getPackageName()));

        cashier.findViewById(cashier.getResources().getIdentifier("tt_cj_pay_confirm", "id", cashier.getPackageName())).performClick();
        // The flow must end with the toast text of the tt_cj_pay_wx_un_install string, and the
        // chosen pay type is still "wx" afterwards.
        waitFor(() -> notInstalled.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("wx", cashier.getCurrentPayType());
    }

    @Test
    public void gatewayUrlWithTheLogIdJoinsTheQueryWithAnAmpersand() {
        String url = CJPayCommonUtils.buildGatewayUrlWithQuery(true, "a=b");
        // indexOf equal to lastIndexOf allows at most one '?'. The next check requires the query
        // to be appended after an ampersand.
        assertEquals(url.indexOf('?'), url.lastIndexOf('?'));
        assertTrue(url.endsWith("&a=b"));
    }

    @Test
    public void aLoadingViewBuiltInCodeShowsTheHostsLoading() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        android.view.View hostLoading = new android.view.View(host);
        List<Object> shownLoadings = new ArrayList<>();
        // The provider replaces the SDK's loading UI. The view it creates is the one the test
        // expects show to pass to showLoading.
        CashDeskManager.getInstance().setPayProvider(new CJPayProvider() {
            public Object createLoadingView(android.content.Context context, String message) { return hostLoading; }
            public void showLoading(Object loadingView) { shownLoadings.add(loadingView); }
            public void hideLoading(Object loadingView) { }
        });
        try {
            new TTCJPayTextLoadingView(host).show();
        } finally {
            // CashDeskManager is a singleton, so the provider is cleared even when show throws.
            CashDeskManager.getInstance().setPayProvider(null);
        }
        // Exactly one showLoading call, with the host's own view.
        assertEquals(java.util.Collections.singletonList(hostLoading), shownLoadings);
    }

    @Test
    public void cashierFollowingTheSensorStopsListeningWhenDestroyed() throws Exception {
        openCashier();
        // A retry count of 2 is set before the aggregate launch. The finally block below puts 3
        // back on the shared singleton even if an assertion fails.
        CashDeskManager.getInstance().setMaxRetryCount(2).executeAggregatePayment(1200, "VIP month", "A1", "M1");
        Intent started = shadowOf((Activity) CashDeskManager.getInstance().getContext()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<TTCJPayCheckoutCounterActivity> controller =
                Robolectric.buildActivity(TTCJPayCheckoutCounterActivity.class, started).create();
        org.robolectric.shadows.ShadowSensorManager sensors = shadowOf((android.hardware.SensorManager) controller.get().getSystemService(android.content.Context.SENSOR_SERVICE));
        // The accelerometer is registered before start and resume, so the activity can find one
        // when it starts listening.
        sensors.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        try {
            controller.start().resume();
            // Exactly one listener while resumed, and none after destroy.
            assertEquals(1, sensors.getListeners().size());
            controller.pause().stop().destroy();
            assertTrue(sensors.getListeners().isEmpty());
        } finally {
            CashDeskManager.getInstance().setMaxRetryCount(3);
        }
    }

    @Test
    public void aQueryLostOnTheNetworkIsNotReportedWithAnEarlierPaymentsTrade() throws Exception {
        TTCJPayCheckoutCounterActivity first = openCashier();
        // Marking the first trade paid on the server makes the confirm click below end with result
        // code 0.
        PayServer.setPaid(CashDeskManager.currentTradeInfo.cashierInfo.tradeNo);
        first.findViewById(first.getResources().getIdentifier("tt_cj_pay_confirm", "id", first.getPackageName())).performClick();
        waitFor(() -> CashDeskManager.getInstance().getPayResult() != null && CashDeskManager.getInstance().getPayResult().getCode() == 0);
        first.jumpToPage(0);

        TTCJPayCheckoutCounterActivity second = openCashier();
        List<TTCJPayResult> reported = new ArrayList<>();
        // A loopback socket with a backlog of 1 that never accepts, so requests sent to it get no
        // answer.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            // Replacing the observer also stops codes going to the results list, so reported holds
            // only the second payment's callbacks.
            CashDeskManager.getInstance().setObserver(new TTCJPayObserver() {
                public void onPayCallback(TTCJPayResult result) { reported.add(result); }
                public void onEvent(String event, Map<String, String> params) {
                    // The host switch happens when the confirm-time event fires. Requests made
                    // after that event go to the silent socket, while earlier ones reached
                    // PayServer.
                    if ("wallet_cashier_confirm_time".equals(event)) {
                        System.setProperty(CJPayNetworkClient.EXAMPLE_HOST_PROPERTY, "127.0.0.1:" + silent.getLocalPort());
                    }
                }
                public void onMonitor(String serviceName, int status, JSONObject extra) { }
            });
            second.findViewById(second.getResources().getIdentifier("tt_cj_pay_confirm", "id", second.getPackageName())).performClick();
            // Waits for the result page with code 104. The socket closes only after that, at the
            // end of the try block.
            waitFor(() -> shown(second) instanceof PaymentResultFragment && CashDeskManager.getInstance().getPayResult() != null
                    && CashDeskManager.getInstance().getPayResult().getCode() == 104);
        }
        waitFor(() -> !reported.isEmpty());
        assertEquals(101, reported.get(0).getCode());
        // The reported result is 101 and carries no trade_info key, so nothing from the first,
        // paid trade is attached to it.
        assertTrue(!reported.get(0).getCallBackInfo().containsKey("trade_info"));
    }
}
