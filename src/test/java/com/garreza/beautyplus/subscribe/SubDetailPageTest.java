/*
 * Runs the subscription flow against a local SubscriptionServer, started with three products
 * before each test and stopped after it. The first test shows the VIP offer dialog from a plain
 * activity, clicks its OK text found by searching the dialog's view tree, and follows the started
 * intent into SubDetailActivity. It then waits until the three price cards show all three plan
 * labels. The second test opens the page directly, waits for prices, selects the first card and
 * taps buy. It then polls until the newest dialog is the fail dialog and the server holds exactly
 * one order. clickText and collect both walk a view tree depth first.
 */
package com.garreza.beautyplus.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garreza.beautyplus.data.FuApplication;
import com.garreza.beautyplus.login.legal.LegalDeclareManager;
import com.garreza.beautyplus.subscribe.ui.SubDetailActivity;
import com.garreza.beautyplus.subscribe.ui.dialog.FailDialog;
import com.garreza.beautyplus.subscribe.ui.dialog.VipAdDialog;
import com.garreza.beautyplus.ttbridge.R;
import com.lm.components.subscribe.server.SubscriptionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

/**
 * The VIP offer's OK opens the subscription page, whose three price cards show the server's products;
 * buying a plan there orders it, the payment answers unpaid, and the page offers the fail dialog.
 * The app starts with the terms accepted, so its start-up init sets the subscription SDK up; that init
 * also installs the crash guard's nested main loop, which needs a main looper thread of its own.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication.class)
public class SubDetailPageTest {
    public static class TermsAcceptedApplication extends FuApplication {
        @Override
        public void onCreate() {
            // Both steps come before super.onCreate, so the start-up that FuApplication runs there
            // already sees this instance in sApplication and the terms accepted.
            sApplication = this;
            LegalDeclareManager.Companion.getInstance().acceptLegal();
            super.onCreate();
        }
    }

    /**
     * JUnit makes a new test instance for each method, so each test gets its own server, started
     * in setUp and stopped in tearDown.
     */
    private final SubscriptionServer server = new SubscriptionServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The labels "1 month", "3 months" and "1 year" are the texts waitForPrices and the first
        // test's assertion look for on the cards.
        server.addProduct("vip_month", 1800, true, 30, "1 month", "18");
        server.addProduct("vip_season", 4800, true, 90, "3 months", "48");
        server.addProduct("vip_year", 12800, true, 365, "1 year", "128");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void vipOfferOpensThePageWithTheServersPrices() throws Exception {
        SubDetailActivity[] pages = new SubDetailActivity[1];
        // With the looper in instrumentation-test mode, activities and dialogs are created on the
        // main looper thread, so this whole step runs there.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            VipAdDialog.Companion.showIfNeeded(host);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof VipAdDialog);
            // clickText clicks every TextView under the decor view whose text equals the agree
            // string, not just the first match.
            clickText(dialog.getWindow().getDecorView(), host.getString(R.string.str_ad_vip_agree));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(SubDetailActivity.class.getName(), next.getComponent().getClassName());

            pages[0] = Robolectric.buildActivity(SubDetailActivity.class, next).setup().get();
        });
        List<String> texts = waitForPrices(pages[0]);
        // The collected texts are the failure message, so a failed run shows what the cards
        // actually held.
        assertTrue(texts.toString(), texts.contains("1 month") && texts.contains("3 months") && texts.contains("1 year"));
    }

    @Test
    public void anUnpaidPurchaseOffersTheFailDialog() throws Exception {
        SubDetailActivity[] pages = new SubDetailActivity[1];
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> pages[0] = Robolectric.buildActivity(SubDetailActivity.class).setup().get());
        SubDetailActivity page = pages[0];
        waitForPrices(page);
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            // The first card is selected before buy is tapped, so the order is for that card's
            // plan.
            page.findViewById(R.id.first_price_layout).performClick();
            page.findViewById(R.id.subscribe_buy_tv).performClick();
        });
        // The deadline is wall-clock time; each round sleeps 20 ms and moves the main looper 100
        // ms, so the delayed dialog can appear.
        long end = System.currentTimeMillis() + 10_000;
        while (!(ShadowDialog.getLatestDialog() instanceof FailDialog) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // the fail dialog shows half a second after the purchase ends
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof FailDialog);
        // Exactly one order id must reach the server, so a buy tap that orders twice also fails
        // here.
        assertEquals(1, server.orderIds().size());
    }

    /**
     * Rebuilds the list from the three price cards every 20 ms, idling the main looper each time,
     * until "1 year" shows or 10 s of wall time pass. It returns the last snapshot even on
     * timeout, leaving the check to the caller.
     */
    private static List<String> waitForPrices(SubDetailActivity page) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        long end = System.currentTimeMillis() + 10_000;
        while (!texts.contains("1 year") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            texts.clear();
            // A card not found yet gives null, which is no TextView or ViewGroup, so collect adds
            // nothing for it.
            for (int id : new int[]{R.id.first_price_layout, R.id.second_price_layout, R.id.third_price_layout}) {
                collect(page.findViewById(id), texts);
            }
        }
        return texts;
    }

    /**
     * The walk goes on after a click, so a matching TextView nested anywhere under the view is
     * clicked as well.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static void collect(View view, List<String> out) {
        // Any TextView subclass, buttons included, adds its text; children are visited in order,
        // so the list follows the cards' layout order.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
