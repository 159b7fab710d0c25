package com.android.ttcjpaysdk.paymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity;
import com.android.ttcjpaysdk.paymanager.mybankcard.ui.BankCardFragment;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.WithdrawQuickPayFragment;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.beautyme.pay.PayServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardAndWithdrawTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        System.setProperty(CJPayNetworkClient.EXAMPLE_HOST_PROPERTY, PayServer.start());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> cookies = new HashMap<>();
        cookies.put("sessionid", "s1");
        CashDeskManager.getInstance().initContext(host).setAid("1128").setDid("d1").setAppId("A1").setMerchantId("M1")
                .setExtraParams(cookies).setWithdrawUrl("https://withdraw.example/cashdesk_withdraw")
                .setObserver(new TTCJPayObserver() {
                    public void onPayCallback(TTCJPayResult result) { }
                    public void onEvent(String event, Map<String, String> params) { }
                    public void onMonitor(String serviceName, int status, JSONObject extra) { }
                });
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Fragment shown(Activity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Clicks after the SDK's double-click guard has passed. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        view.performClick();
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bindCardLooksUpTheBankOfTheNumberAndGoesOnToTheIdentityPage() throws Exception {
        CashDeskManager.getInstance().executeBankCardList("{}");
        Activity cards = Robolectric.buildActivity(BankCardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(cards) instanceof BankCardFragment && !((BankCardFragment) shown(cards)).isLoading());
        click(cards.findViewById(id(cards, "tt_cj_pay_bank_card_add_view")));
        Intent firstStep = nextStarted(cards);
        assertEquals(BindCardFirstStepActivity.class.getName(), firstStep.getComponent().getClassName());

        Activity bind = Robolectric.buildActivity(BindCardFirstStepActivity.class, firstStep).setup().get();
        waitFor(() -> bind.findViewById(id(bind, "tv_next_step")) != null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        EditText number = firstEditText(bind.findViewById(id(bind, "ll_bank_card_container")));
        number.setText("6222020200112233445");
        View next = bind.findViewById(id(bind, "tv_next_step"));
        waitFor(next::isEnabled);
        click(next);
        assertEquals(BindCardVerifyIDActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
    }

    @Test
    public void myBankCardsOpenAndListTheServersCards() throws Exception {
        CashDeskManager.getInstance().executeBankCardList("{}");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BankCardActivity.class.getName(), started.getComponent().getClassName());

        Activity cards = Robolectric.buildActivity(BankCardActivity.class, started).setup().get();
        waitFor(() -> shown(cards) instanceof BankCardFragment && !((BankCardFragment) shown(cards)).isLoading());
        View empty = shown(cards).getView().findViewById(cards.getResources().getIdentifier("tt_cj_pay_bank_card_empty_view", "id", cards.getPackageName()));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void withdrawCreatesTheOrderAndOpensTheWithdrawPage() throws Exception {
        PayServer.setBalance(2500);
        CashDeskManager.getInstance().executeWithdraw();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WithdrawMainActivity.class.getName(), started.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(WithdrawMainActivity.class, started).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent withdrawIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdrawIntent.getComponent().getClassName());

        Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class, withdrawIntent).setup().get();
        waitFor(() -> shown(withdraw) instanceof WithdrawQuickPayFragment);
        TextView balance = shown(withdraw).getView().findViewById(withdraw.getResources().getIdentifier("tt_cj_pay_withdraw_balance_view", "id", withdraw.getPackageName()));
        assertTrue(balance.getText().toString().contains("25.00"));
    }
}
