/*
 * Robolectric tests that walk the card, password and withdraw pages one activity at a time against
 * a local PayServer, asserting on what the server records and what the pages show. Robolectric
 * only records started intents, so helpers capture each one with nextStarted and build the next
 * activity from it. click waits out the SDK's click throttle first. waitFor advances the main
 * looper in 16 ms steps while background requests answer, and typeOnKeyboard presses the SDK's own
 * digit keys. setUp resets the host property and the click throttle, and tests that change other
 * static SDK state, such as pendingConfig or pageType, put it back themselves.
 */
package com.android.ttcjpaysdk.paymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.model.CashierResponse;
import com.android.ttcjpaysdk.model.PayChannelItem;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankListResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardDetailActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.paymanager.realname.activity.RealNameVerificationActivity;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.ThrottledClickListener;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity;
import com.android.ttcjpaysdk.paymanager.mybankcard.ui.BankCardAdapter;
import com.android.ttcjpaysdk.paymanager.mybankcard.ui.BankCardFragment;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawFastArrivalActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawLimitFlowActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMethodActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.VerificationCodeFragment;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.WithdrawCardSelectPage;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.WithdrawLimitFragment;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.WithdrawQuickPayFragment;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawQueryResponse;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayResponseParser;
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
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class CardAndWithdrawTest {
    /**
     * The plain activity from which every SDK entry in these tests starts its first page.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Points the network client at the PayServer address, undoing any test that redirected it
        // to a dead port. PayServer.reset then runs before every test.
        System.setProperty(CJPayNetworkClient.EXAMPLE_HOST_PROPERTY, PayServer.start());
        PayServer.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK's click throttle is static; a test that ends inside its interval leaves it shut.
        ThrottledClickListener.setEnabled(true);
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

    /**
     * Each of up to 500 rounds moves the looper clock 16 ms, which runs delayed tasks, then sleeps
     * 10 ms of real time for background requests. 500 × 16 ms gives 8 s of looper time, and at
     * least 5 s of wall time, before the final assertion fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Unlike the cashier tests, returns the first added BaseFragment whether or not it is visible
     * yet. Returns null when none is added.
     */
    private static Fragment shown(Activity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Looks up a resource id by name in the activity's own package. Resources.getIdentifier
     * returns 0 when no such id exists.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Clicks after the SDK's double-click guard has passed. */
    private static void click(View view) throws InterruptedException {
        // One second of looper time and 600 ms of real time pass before the click, so both clocks
        // have moved on since the previous click.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Thread.sleep(600);
        view.performClick();
    }

    /**
     * Depth-first search in child order. Returns the view itself when it is an EditText, otherwise
     * the first EditText below it, otherwise null; a null view also gives null.
     */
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
        // Peeking leaves the intent in place while waiting for it, then getNextStartedActivity
        // removes it, so each started intent goes to only one caller.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** From My cards, types a card number on the first bind step and returns that step. */
    private Activity bindCardFirstStep() throws Exception {
        // Opens My cards from the host, and the list page is built from the intent that call
        // started.
        CashDeskManager.getInstance().executeBankCardList("{}");
        Activity cards = Robolectric.buildActivity(BankCardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits until the card list has finished loading, so the add-card view is ready to click.
        waitFor(() -> shown(cards) instanceof BankCardFragment && !((BankCardFragment) shown(cards)).isLoading());
        click(cards.findViewById(id(cards, "tt_cj_pay_bank_card_add_view")));
        Intent firstStep = nextStarted(cards);
        assertEquals(BindCardFirstStepActivity.class.getName(), firstStep.getComponent().getClassName());

        Activity bind = Robolectric.buildActivity(BindCardFirstStepActivity.class, firstStep).setup().get();
        waitFor(() -> bind.findViewById(id(bind, "tv_next_step")) != null);
        // Runs delayed tasks posted during setup before any text is entered.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        EditText number = firstEditText(bind.findViewById(id(bind, "ll_bank_card_container")));
        // Types a 19-digit number. The next button is polled until enabled rather than clicked at
        // once.
        number.setText("6222020200112233445");
        View next = bind.findViewById(id(bind, "tv_next_step"));
        waitFor(next::isEnabled);
        click(next);
        // Callers read the next started intent from the returned page; the click above is what
        // leads to it.
        return bind;
    }

    @Test
    public void bindCardLooksUpTheBankOfTheNumberAndGoesOnToTheIdentityPage() throws Exception {
        Activity bind = bindCardFirstStep();
        // The first started intent is the identity page. The supported-bank link then starts a
        // second activity, whose intent is read next.
        assertEquals(BindCardVerifyIDActivity.class.getName(), nextStarted(bind).getComponent().getClassName());

        click(bind.findViewById(id(bind, "tv_supported_bank")));
        Intent banks = nextStarted(bind);
        assertEquals(BindCardSupportedBankListActivity.class.getName(), banks.getComponent().getClassName());
        // The bank list travels as a serializable extra. Its first debit and first credit bank
        // codes are the ones PayServer returns.
        BankListResponse list = (BankListResponse) banks.getSerializableExtra("param_support_bank");
        assertEquals("ICBC", list.debitCards.get(0).bankCode);
        assertEquals("CMBC", list.creditCards.get(0).bankCode);
    }

    @Test
    public void bindCardSendsAnSmsCodeToTheReservedMobileAndBindsTheCardWithIt() throws Exception {
        Intent identityIntent = nextStarted(bindCardFirstStep());
        Activity identity = Robolectric.buildActivity(BindCardVerifyIDActivity.class, identityIntent).setup().get();
        waitFor(() -> identity.findViewById(id(identity, "tv_next_step")) != null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Name, ID and mobile are typed into the first EditText of each container, the ID and
        // mobile with spaces. Next is clicked only once the page enables it.
        firstEditText(identity.findViewById(id(identity, "rl_name_container"))).setText("张三");
        firstEditText(identity.findViewById(id(identity, "rl_id_container"))).setText("110105 19491231 002X");
        firstEditText(identity.findViewById(id(identity, "rl_reserved_mobile_container"))).setText("138 0013 8000");
        View next = identity.findViewById(id(identity, "tv_next_step"));
        waitFor(next::isEnabled);
        click(next);

        Intent smsIntent = nextStarted(identity);
        assertEquals(WithdrawPwdOrSmsCodeCheckActivity.class.getName(), smsIntent.getComponent().getClassName());
        Activity sms = Robolectric.buildActivity(WithdrawPwdOrSmsCodeCheckActivity.class, smsIntent).setup().get();
        waitFor(() -> sms.findViewById(id(sms, "tt_cj_pay_keyboard_view")) != null);
        // Card count before binding. With no earlier card, bound is 0, the wait below needs length
        // 1, and index 0 must hold the new card's number.
        int bound = PayServer.cards().length();
        // Types the last SMS code the server sent, on the check page's SDK keyboard.
        typeOnKeyboard(sms, PayServer.lastSms());
        waitFor(() -> PayServer.cards().length() == bound + 1);
        assertEquals("6222020200112233445", PayServer.cards().getJSONObject(bound).getString("card_no"));
    }

    @Test
    public void aDigitTypedInsideTheCardNumberLeavesTheCursorRightAfterIt() {
        EditText number = new EditText(host);
        // The watcher gets a limit of 26 characters and break positions 4, 8, 12, 16 and 20.
        number.addTextChangedListener(new com.android.ttcjpaysdk.view.CardNumberFormatWatcher(number, 26, java.util.Arrays.asList(4, 8, 12, 16, 20)));
        number.setText("12345678");
        number.setSelection(2);
        // "9" is inserted at index 2, before the first break position 4, so the cursor must end at
        // 2 + 1 = 3, right after the new digit.
        number.getText().insert(2, "9");
        assertEquals(3, number.getSelectionEnd());
    }

    @Test
    public void bindPhoneChecksTheSmsCodeSentToTheNumberAndGoesOnToBindACard() throws Exception {
        // The page is built from BindPhoneActivity's own intent factory, with empty card data.
        Activity page = Robolectric.buildActivity(BindPhoneActivity.class, BindPhoneActivity.buildIntent(host, new BindCardData(new JSONObject()), null)).setup().get();
        waitFor(() -> page.findViewById(id(page, "tv_next_step")) != null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        firstEditText(page.findViewById(id(page, "ll_phone_container"))).setText("138 0013 8000");
        View smsContainer = page.findViewById(id(page, "ll_sms_code_container"));
        // The right label in the SMS container asks for a code. The test then waits until the
        // server has one to type back.
        click(smsContainer.findViewById(id(page, "tv_right_label")));
        waitFor(() -> PayServer.lastSms() != null);
        firstEditText(smsContainer).setText(PayServer.lastSms());
        click(page.findViewById(id(page, "tv_next_step")));

        assertEquals(BindCardFirstStepActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        // The phone was typed as "138 0013 8000" and the server stored "13800138000", so the
        // spaces are removed before it is sent.
        assertEquals("13800138000", PayServer.mobile());
    }

    @Test
    public void bindPhoneDisablesNextWhenThePhoneNumberIsDeleted() throws Exception {
        Activity page = Robolectric.buildActivity(BindPhoneActivity.class, BindPhoneActivity.buildIntent(host, new BindCardData(new JSONObject()), null)).setup().get();
        waitFor(() -> page.findViewById(id(page, "tv_next_step")) != null);
        EditText phone = firstEditText(page.findViewById(id(page, "ll_phone_container")));
        phone.setText("138 0013 8000");
        firstEditText(page.findViewById(id(page, "ll_sms_code_container"))).setText("123456");
        // Checked with no idling after setText, so the button must follow the text fields
        // synchronously. Emptying the phone field must turn it off again.
        assertTrue(page.findViewById(id(page, "tv_next_step")).isEnabled());
        phone.setText("");
        assertFalse(page.findViewById(id(page, "tv_next_step")).isEnabled());
    }

    /** Types the digits on the page's visible pay keyboard. */
    private static void typeOnKeyboard(Activity activity, String digits) {
        typeOnKeyboard((TTCJPayKeyboardView) activity.findViewById(id(activity, "tt_cj_pay_keyboard_view")), digits);
    }

    /**
     * For each digit, every keyboard child is cast to TextView and clicked when its text is that
     * digit; a digit with no matching key clicks nothing. Idling after each digit lets that key's
     * handling finish before the next one.
     */
    private static void typeOnKeyboard(TTCJPayKeyboardView keyboard, String digits) {
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keyboard.getChildCount(); i++) {
                View key = keyboard.getChildAt(i);
                if (String.valueOf(digit).equals(((TextView) key).getText().toString())) {
                    key.performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** From My cards, a bound card's detail asks for the pay password to unbind it: that page. */
    private Activity unbindPasswordCheck() throws Exception {
        // One bound card on the server makes a card item appear in the list.
        PayServer.addCard("6222020200112233445");
        CashDeskManager.getInstance().executeBankCardList("{}");
        Activity cards = Robolectric.buildActivity(BankCardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> cards.findViewById(id(cards, "tt_cj_pay_bank_card_item")) != null);
        click(cards.findViewById(id(cards, "tt_cj_pay_bank_card_item")));
        Intent detailIntent = nextStarted(cards);
        assertEquals(BankCardDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(BankCardDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> detail.findViewById(id(detail, "tt_cj_pay_right_view")) != null);
        click(detail.findViewById(id(detail, "tt_cj_pay_right_view")));
        View unbind = null;
        // The right view opened a dialog. The loop keeps the button from the first shown dialog
        // that holds it; if none does, unbind stays null and click fails on it.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            unbind = unbind != null ? unbind : dialog.findViewById(id(detail, "tt_cj_pay_untied_bank_card_btn"));
        }
        click(unbind);

        Intent verifyIntent = nextStarted(detail);
        assertEquals(PasswordComponentActivity.class.getName(), verifyIntent.getComponent().getClassName());
        Activity verify = Robolectric.buildActivity(PasswordComponentActivity.class, verifyIntent).setup().get();
        // The returned page is ready once its keyboard view exists.
        waitFor(() -> verify.findViewById(id(verify, "tt_cj_pay_keyboard_view")) != null);
        return verify;
    }

    @Test
    public void unbindFromTheCardDetailChecksThePayPasswordAndKeepsTheCardOnAWrongOne() throws Exception {
        Activity verify = unbindPasswordCheck();
        // A wrong password: the test waits for the exact toast text, and the card count stays 1.
        typeOnKeyboard(verify, "135792");
        waitFor(() -> "支付密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1, PayServer.cards().length());
    }

    @Test
    public void aPasswordCheckThatCannotReachTheServerLetsTheUserGoBack() throws Exception {
        Activity verify = unbindPasswordCheck();
        // The host property is redirected to port 1 on localhost after the page opened, so the
        // password request fails and the network-error toast appears.
        System.setProperty(CJPayNetworkClient.EXAMPLE_HOST_PROPERTY, "localhost:1");
        typeOnKeyboard(verify, "135792");
        waitFor(() -> verify.getString(verify.getResources().getIdentifier("tt_cj_pay_network_error", "string", verify.getPackageName()))
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The same one-second and 600 ms wait that click uses, before pressing back.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Thread.sleep(600);
        verify.onBackPressed();
        assertTrue(verify.isFinishing());
    }

    @Test
    public void leavingMyCardsBeforeTheCardListFailsDoesNotCrash() throws Exception {
        CashDeskManager.getInstance().executeBankCardList("{}");
        BankCardActivity cards;
        // This socket never accepts, so the card-list request started by setup gets no answer
        // while the page is paused, stopped and destroyed. Leaving the try block closes the
        // socket, and the pending request can then only fail, with no page left.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            System.setProperty(CJPayNetworkClient.EXAMPLE_HOST_PROPERTY, "localhost:" + silent.getLocalPort());
            org.robolectric.android.controller.ActivityController<BankCardActivity> page =
                    Robolectric.buildActivity(BankCardActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            cards = page.get();
            page.pause().stop().destroy();
        }
        // The test passes if no exception is thrown and this new main fragment stops loading.
        BaseFragment fragment = cards.createMainFragment();
        waitFor(() -> !fragment.isLoading());
    }

    @Test
    public void myCardsDrawsAnAvailableAndAnUnavailableCard() throws Exception {
        // The two cards have the same bank code and differ only in the unavailable flag.
        BankCard available = CJPayResponseParser.parseBankCard(new JSONObject().put("front_bank_code", "ICBC"));
        BankCard unavailable = CJPayResponseParser.parseBankCard(new JSONObject().put("front_bank_code", "ICBC"));
        unavailable.unavailable = true;
        BankCardAdapter adapter = new BankCardAdapter(host);
        adapter.setCards(java.util.Arrays.asList(available, unavailable));
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, new ListView(host));
            // Each row is measured at exactly 1080 px wide and at most 400 px high, laid out, and
            // drawn into a 1080×400 bitmap. The test asserts nothing and passes if none of this
            // throws.
            row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            row.layout(0, 0, 1080, row.getMeasuredHeight());
            row.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 400, android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void forgottenPasswordChecksTheRealNameBeforeANewPasswordIsSet() throws Exception {
        // The holder name and ID set here are the ones typed on the real-name page below.
        PayServer.setHolder("张三", "11010519491231002X");
        Activity verify = unbindPasswordCheck();
        click(verify.findViewById(id(verify, "tt_cj_pay_forget_pwd_view")));
        Intent forgotIntent = nextStarted(verify);
        assertEquals(ForgotPasswordActivity.class.getName(), forgotIntent.getComponent().getClassName());
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, forgotIntent).setup().get();
        waitFor(() -> forgot.findViewById(id(forgot, "fl_verify_name_and_phone")) != null);
        // Clicks up to 20 times, stopping once an activity start is recorded. With click's 600 ms
        // sleep, that is up to 12 s of real waiting.
        for (int i = 0; i < 20 && shadowOf(forgot).peekNextStartedActivity() == null; i++) {
            click(forgot.findViewById(id(forgot, "fl_verify_name_and_phone")));
        }
        Intent realNameIntent = nextStarted(forgot);
        assertEquals(RealNameVerificationActivity.class.getName(), realNameIntent.getComponent().getClassName());

        Activity realName = Robolectric.buildActivity(RealNameVerificationActivity.class, realNameIntent).setup().get();
        waitFor(() -> realName.findViewById(id(realName, "tv_next_step")) != null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        click(realName.findViewById(id(realName, "rl_id_selector")));
        // The ID-type selector launch is checked, and its intent consumed, before the name and ID
        // are typed.
        assertEquals(BindCardIdSelectorActivity.class.getName(), nextStarted(realName).getComponent().getClassName());
        firstEditText(realName.findViewById(id(realName, "rl_name_container"))).setText("张三");
        firstEditText(realName.findViewById(id(realName, "rl_id_container"))).setText("11010519491231002X");
        View next = realName.findViewById(id(realName, "tv_next_step"));
        waitFor(next::isEnabled);
        click(next);
        assertEquals(PasswordSetPasswordActivity.class.getName(), nextStarted(realName).getComponent().getClassName());
    }

    @Test
    public void newPayPasswordMustBeTypedTheSameTwice() throws Exception {
        Activity setPassword = Robolectric.buildActivity(PasswordSetPasswordActivity.class,
                PasswordSetPasswordActivity.buildSetPasswordIntent(host, 7, "")).setup().get();
        waitFor(() -> setPassword.findViewById(id(setPassword, "tt_cj_pay_keyboard_view")) != null);
        // Two different six-digit entries: the mismatch must show the tt_cj_pay_pwd_not_same text
        // in the error tip.
        typeOnKeyboard(setPassword, "135792");
        typeOnKeyboard(setPassword, "246813");
        TextView tip = setPassword.findViewById(id(setPassword, "tt_cj_pay_input_error_tip"));
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(setPassword.getString(setPassword.getResources().getIdentifier("tt_cj_pay_pwd_not_same", "string", setPassword.getPackageName())), tip.getText().toString());
    }

    @Test
    public void riskSmsCheckEndsItsLoadingOnTheAnswerSoBackWorksAgain() throws Exception {
        Activity page = Robolectric.buildActivity(FullScreenVerificationActivity.class,
                FullScreenVerificationActivity.buildRiskVerificationIntent(host, "13800138000", "pwd", "{}")).setup().get();
        waitFor(() -> shown(page) != null && shown(page).getView() != null);
        View fragmentView = shown(page).getView();
        View loading = fragmentView.findViewById(id(page, "tt_cj_pay_text_loading_root_layout"));
        ((EditText) fragmentView.findViewById(id(page, "et_verification_code"))).setText("123456");
        // Setting six digits starts the check at once, so the loading is visible before any
        // idling. The answer from PayServer hides it, after which back must finish the page.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
        click(fragmentView.findViewById(id(page, "tt_cj_pay_back_view")));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withdrawResultShowsTheNoticeTextOnTop() throws Exception {
        // pendingConfig is static, so it is saved here and put back in finally.
        CashierResponse before = CashDeskManager.pendingConfig;
        CashDeskManager.pendingConfig = new CashierResponse();
        CashDeskManager.pendingConfig.confirmPage.noticeInfo.notice = "到账可能延迟";
        CashDeskManager.pendingConfig.confirmPage.styleConfig.textColor = "#FF6E26";
        // A query built from an empty JSON object, with status and type set by hand.
        WithdrawQueryResponse query = new WithdrawQueryResponse(new JSONObject());
        query.tradeStatus = "PROCESSING";
        query.withDrawType = "alipay";
        try {
            Activity result = Robolectric.buildActivity(WithdrawResultActivity.class, WithdrawResultActivity.newIntent(host, query, "WD1")).setup().get();
            waitFor(() -> result.findViewById(id(result, "tv_withdraw_top_notification")) != null);
            assertEquals("到账可能延迟", ((TextView) result.findViewById(id(result, "tv_withdraw_top_notification"))).getText().toString());
        } finally {
            CashDeskManager.pendingConfig = before;
        }
    }

    @Test
    public void backOnTheActivateCardPageOfAWithdrawFlowOpensTheWithdrawPageAndLeaves() throws Exception {
        // pageType is static on BankCardPageHelper. 1001 is set only around the back presses and
        // is put back to 0 before the assertions, so a failed assertion does not leave it set.
        BankCardPageHelper.pageType = 1001;
        Activity activate = Robolectric.buildActivity(BindCardActivateCardActivity.class, BindCardActivateCardActivity.createIntent(host)).setup().get();
        // The first back may only hide the pay keyboard.
        for (int i = 0; i < 2 && shadowOf(activate).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(600);
            activate.onBackPressed();
        }
        BankCardPageHelper.pageType = 0;
        assertEquals(WithdrawActivity.class.getName(), nextStarted(activate).getComponent().getClassName());
        assertTrue(activate.isFinishing());
    }

    /**
     * Returns the first VerificationCodeFragment whose view exists, or null before the SMS step
     * appears.
     */
    private static Fragment smsPage(Activity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof VerificationCodeFragment && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /** Opens the withdraw page through the SDK's entry. */
    private WithdrawActivity withdrawPage() throws Exception {
        // executeWithdraw starts WithdrawMainActivity from the host, which in turn starts
        // WithdrawActivity. The page is ready when its quick-pay fragment is added.
        CashDeskManager.getInstance().executeWithdraw();
        Activity main = Robolectric.buildActivity(WithdrawMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, nextStarted(main)).setup().get();
        waitFor(() -> shown(withdraw) instanceof WithdrawQuickPayFragment);
        return withdraw;
    }

    @Test
    public void choosingAlipayWithNoAccountAddsItAfterTheAgreementAndWithdrawsThere() throws Exception {
        PayServer.setBalance(2500);
        PayServer.addCard("6222020200112233445");
        WithdrawActivity withdraw = withdrawPage();
        // A server balance of 2500 is shown containing "25.00", so the page shows the balance
        // divided by 100.
        assertTrue(((TextView) withdraw.findViewById(id(withdraw, "tt_cj_pay_withdraw_balance_view"))).getText().toString().contains("25.00"));
        click(withdraw.findViewById(id(withdraw, "tt_cj_pay_withdraw_method_view")));
        Activity method = Robolectric.buildActivity(WithdrawMethodActivity.class, nextStarted(withdraw)).setup().get();
        waitFor(() -> shown(method) instanceof WithdrawCardSelectPage);
        ListView list = method.findViewById(id(method, "tt_cj_pay_withdraw_method_list"));
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Clicks the alipay row view, built fresh by the adapter.
            if ("alipay".equals(((PayChannelItem) rows.getItem(i)).campaignB)) {
                rows.getView(i, null, list).performClick();
            }
        }

        // The page sets its soft-input mode on every layout, which lays it out again: one frame at a time, as on a device.
        ShadowChoreographer.setPaused(true);
        Activity fastArrival = Robolectric.buildActivity(WithdrawFastArrivalActivity.class, nextStarted(method)).setup().get();
        waitFor(() -> fastArrival.findViewById(id(fastArrival, "tt_cj_pay_next_btn")) != null);
        firstEditText(fastArrival.findViewById(id(fastArrival, "tt_cj_pay_input_element_one_layout"))).setText("张三");
        firstEditText(fastArrival.findViewById(id(fastArrival, "tt_cj_pay_input_element_two_layout"))).setText("13800138000");
        click(fastArrival.findViewById(id(fastArrival, "tt_cj_pay_next_btn")));
        Intent agreementIntent = nextStarted(fastArrival);
        Activity agreement = Robolectric.buildActivity(WithdrawAgreementActivity.class, agreementIntent).setup().get();
        waitFor(() -> agreement.findViewById(id(agreement, "tt_cj_pay_agreement_confirm_button")) != null);
        click(agreement.findViewById(id(agreement, "tt_cj_pay_agreement_confirm_button")));
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        // Robolectric does not pass a result between separately built activities, so the
        // agreement's RESULT_OK is handed to the fast-arrival page here.
        shadowOf(fastArrival).receiveResult(agreementIntent, Activity.RESULT_OK, null);

        // After the OK result, the typed phone becomes the pending trade's account and the method
        // page finishes. The withdraw page then shows the alipay label, and the fast-arrival page
        // finishes too.
        waitFor(() -> "13800138000".equals(CashDeskManager.pendingTrade.account) && method.isFinishing());
        assertEquals("支付宝", ((TextView) withdraw.findViewById(id(withdraw, "tt_cj_pay_withdraw_method_view"))).getText().toString());
        waitFor(fastArrival::isFinishing);
    }

    @Test
    public void withdrawToACardChecksThePayPasswordAndAnSmsCodeShowsTheResultAndStopsAtTheDayLimit() throws Exception {
        PayServer.setBalance(80000);
        PayServer.addCard("6222020200112233445");
        // The server stores the password in the form encryptAndEncodeParam produces for "135790".
        PayServer.setPassword(CJPayCommonUtils.encryptAndEncodeParam("135790"));
        WithdrawActivity withdraw = withdrawPage();
        ((EditText) withdraw.findViewById(id(withdraw, "tt_cj_pay_withdraw_amount_input"))).setText("500");
        // An amount of 500 against a balance of 80000; the result page shows it as "500.00".
        click(withdraw.findViewById(id(withdraw, "tt_cj_pay_withdraw_confirm_button")));
        Activity check = Robolectric.buildActivity(WithdrawPwdOrSmsCodeCheckActivity.class, nextStarted(withdraw)).setup().get();
        waitFor(() -> check.findViewById(id(check, "tt_cj_pay_keyboard_view")) != null);
        // A wrong password first: the error tip must become visible with text containing 4. The
        // right one then leads to the SMS step.
        typeOnKeyboard(check, "135792");
        TextView tip = check.findViewById(id(check, "tt_cj_pay_password_input_error_tip"));
        waitFor(() -> tip.getVisibility() == View.VISIBLE && tip.getText().toString().contains("4"));
        typeOnKeyboard(check, "135790");
        waitFor(() -> smsPage(check) != null);
        // The SMS code goes on the keyboard inside the SMS fragment's view, not the first keyboard
        // found in the activity.
        typeOnKeyboard((TTCJPayKeyboardView) smsPage(check).getView().findViewById(id(check, "tt_cj_pay_keyboard_view")), PayServer.lastSms());

        Intent resultIntent = nextStarted(check);
        assertEquals(WithdrawResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(WithdrawResultActivity.class, resultIntent).setup().get();
        waitFor(() -> result.findViewById(id(result, "tt_cj_pay_withdraw_result_amount_value")) != null);
        assertEquals("500.00", ((TextView) result.findViewById(id(result, "tt_cj_pay_withdraw_result_amount_value"))).getText().toString());
        // The card number ends in "3445", and the result page must name those last four digits.
        assertTrue(((TextView) result.findViewById(id(result, "tt_cj_pay_withdraw_into_account_way"))).getText().toString().contains("3445"));

        // After this withdraw, a second entry through executeWithdraw leads to the limit flow
        // instead of the withdraw page.
        CashDeskManager.getInstance().executeWithdraw();
        Activity main = Robolectric.buildActivity(WithdrawMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Activity limit = Robolectric.buildActivity(WithdrawLimitFlowActivity.class, nextStarted(main)).setup().get();
        waitFor(() -> shown(limit) instanceof WithdrawLimitFragment);
    }
}
