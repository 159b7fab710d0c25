/*
 * Checks the subscription flow against a local SubscriptionServer, which is started and seeded
 * with two products before each test and stopped after it. The test asks for a refresh and then
 * polls the VIP provider until both price lists arrive. It then starts a purchase through
 * SubscribePresenter and polls until the callback reports the outcome. Both waits go through
 * await, which idles the main looper and retries a probe until the probe returns non-null or ten
 * seconds pass.
 */
package com.garreza.beautyplus.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.garreza.beautyplus.subscribe.ui.SubscribePresenter;
import com.lm.components.subscribe.config.PriceInfo;
import com.lm.components.subscribe.provider.UserVipProvider;
import com.lm.components.subscribe.server.SubscriptionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionPurchaseTest {
    private final SubscriptionServer server = new SubscriptionServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The two products differ in their third argument; the test later expects vip_month at the
        // head of getPriceList and vip_year at the head of getUnautoPriceList.
        server.addProduct("vip_month", 1800, true, 30, "1 month", "18");
        server.addProduct("vip_year", 12800, false, 365, "1 year", "128");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startRefreshReadsTheServerAndAPurchaseStaysUnpaid() throws Exception {
        // The refresh is started on this package's SubscribeManager, while the prices are read
        // from the provider of the component library's SubscribeManager instance.
        SubscribeManager.INSTANCE.refresh();
        UserVipProvider provider = com.lm.components.subscribe.SubscribeManager.Companion.getInstance().getUserVipProvider();
        List<PriceInfo> prices = await(() -> provider.getPriceList());
        assertEquals("vip_month", prices.get(0).getProduct_id());
        // The lambda turns a missing or empty list into null, so await keeps polling until the
        // list has at least one entry.
        assertEquals("vip_year", await(() -> provider.getUnautoPriceList() == null || provider.getUnautoPriceList().isEmpty() ? null : provider.getUnautoPriceList()).get(0).getProduct_id());
        assertFalse(provider.getUserVipInfo().isVipUser());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 records that the callback ran and slot 1 holds its success flag; an array lets
        // the anonymous callback write values the test can read afterwards.
        boolean[] finished = new boolean[2];
        new SubscribePresenter(activity).startPurchase(prices.get(0), new SubscribeCallback() {
            @Override public void showLoading() {}
            @Override public void hideLoading(boolean showSuccessDialog) {}
            @Override public void onPurchaseFinished(boolean success, String orderId) {
                finished[0] = true;
                finished[1] = success;
            }
        }, true);
        // The probe returns TRUE only once onPurchaseFinished has run, so the loop idles the main
        // looper until the callback has fired.
        await(() -> {
            ShadowLooper.idleMainLooper();
            return finished[0] ? Boolean.TRUE : null;
        });
        // The purchase reports failure, yet the server has recorded exactly one order.
        assertFalse(finished[1]);
        assertEquals(1, server.orderIds().size());
    }

    private interface Probe<T> {
        T get();
    }

    /**
     * The deadline is 10 s from System.nanoTime, with a 20 ms sleep between tries. A null result
     * means "not ready", and the first non-null value is returned. Running out of time throws
     * AssertionError, so the test fails instead of hanging.
     */
    private static <T> T await(Probe<T> probe) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            T value = probe.get();
            if (value != null) return value;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
