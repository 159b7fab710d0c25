/*
 * Runs a two-step numeric payment-password screen: the user types a new password on one panel and
 * repeats it on a second, both fed by a custom keyboard. The first entry is checked against the
 * old password and against trivial digit patterns, and the repeat must match it. On confirm, the
 * password is hashed and submitted to the cashdesk gateway as one of several request kinds chosen
 * by executeType, and handleResponse routes the reply. The fields currentPassword, newPassword,
 * isRepeatStage, canConfirm, hasUserInfo and loading carry the flow between listeners, network
 * callbacks and delayed runnables. A user-info query started in initData must succeed before a
 * submit is sent; otherwise the confirm button triggers the query first.
 */
package com.android.ttcjpaysdk.paymanager.password.reset;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.model.VersionInfo;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardResponse;
import com.android.ttcjpaysdk.paymanager.helper.AuthDialogHelper;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.helper.EventTracker;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardInfoResponse;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardRequest;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardResponseParser;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity;
import com.android.ttcjpaysdk.paymanager.password.viewholder.RepeatPwdHolder;
import com.android.ttcjpaysdk.paymanager.password.viewholder.SetPwdHolder;
import com.android.ttcjpaysdk.paymanager.password.model.PasswordParams;
import com.android.ttcjpaysdk.paymanager.password.model.VerifyResponse;
import com.android.ttcjpaysdk.paymanager.request.SmsCodeVerifyRequest;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.ThrottledClickListener;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaywithdraw.R;
import com.bdcaijing.tfccsdk.Tfcc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the whole set-password flow; the layout holds both panels inside
 * passwordContainer, and the panel added last is the one drawn on top.
 */
public class SetPasswordFragment extends BaseFragment {
    private RelativeLayout mRootView;
    private FrameLayout passwordContainer;
    private SetPwdHolder setPasswordPanel;
    private RepeatPwdHolder repeatPasswordPanel;
    private ImageView backView;
    private TTCJPayKeyboardView keyboardView;
    private TTCJPayTextLoadingView loadingView;
    /**
     * Previous password taken from the fragment arguments; a first entry equal to it is rejected,
     * and execute type 1 sends it as oldPwd.
     */
    private String originPassword;
    /**
     * newPassword holds the accepted first entry; currentPassword mirrors whichever field is
     * active and is overwritten on every key, delete and reset.
     */
    private String newPassword, currentPassword;
    /**
     * Handle of the latest submit request, cancelled before a new submit and in onDestroyView.
     */
    private NetworkCall requestCall;
    /**
     * Handle of the latest user-info query, cancelled in onDestroyView.
     */
    private NetworkCall userInfoCall;
    /**
     * Read from the hosting activity's intent rather than the fragment arguments; it may be null,
     * which execute type 9 and the verification launch allow for.
     */
    private PasswordParams resetPwdParams;
    private CustomDialog commonDialog;
    private CustomDialog authDialog;
    /**
     * JSON text given by bind-card callers; submitByType parses it for types 7, 12 and 10, and
     * bindCardCheck forwards it to the risk verification screen.
     */
    private String extraParams;
    /**
     * Volatile because network callbacks and UI code both read and write it through isLoading and
     * setLoading.
     */
    private volatile boolean loading = false;
    /**
     * Selects the request built in submitByType and the post-success behaviour; defaults to 0 when
     * the argument is absent, and addSourceParam also reads it for tracking.
     */
    private int executeType = 0;
    /**
     * True while the repeat panel is in front; appendDigit and onDeleteKey use it to pick the
     * target field.
     */
    private boolean isRepeatStage = false;
    /**
     * Gate read by the confirm click handler; true only after a valid repeat that matches
     * newPassword.
     */
    private boolean canConfirm = false;
    /**
     * Set once a user-info reply is accepted and never cleared, so later confirms skip the extra
     * query.
     */
    private boolean hasUserInfo = false;
    /**
     * Success continuation passed to handleResponse; it runs only when the parsed gateway code is
     * accepted.
     */
    interface ResultCallback {
        void onResult();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_full_screen_password_set_password_layout;
    }

    @Override
    protected void initViews(View rootView) {
        // Tints the title bar with the full-screen gray so it matches the page background.
        rootView.findViewById(R.id.tt_cj_pay_titlebar_root_view).setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_full_screen_gray));
        // Read before any listener is bound, because both the submit branch and the tracking
        // source depend on it.
        executeType = getIntParam("TTCJPayKeyPasswordExecuteTypeParams", 0);
        originPassword = getStringParam("TTCJPayKeyPasswordOriginPasswordParams");
        // resetPwdParams is a Parcelable extra on the activity intent, so every fragment hosted by
        // that activity sees the same value.
        resetPwdParams = getActivity().getIntent().getParcelableExtra("tt_cj_pay_key_password_reset_pwd_ul_params");
        mRootView = rootView.findViewById(R.id.tt_cj_pay_password_component_root_view);
        // Starts hidden; initData makes it visible once data loading begins.
        mRootView.setVisibility(View.GONE);
        backView = rootView.findViewById(R.id.tt_cj_pay_back_view);
        backView.setImageResource(R.drawable.tt_cj_pay_icon_left_close);
        ((RelativeLayout.LayoutParams)backView.getLayoutParams()).leftMargin = CJPayBasicUtils.dpToPx(getActivity(), 8.0f);
        passwordContainer = rootView.findViewById(R.id.fl_set_password_layout_container);
        // Holders wrap the two panel roots so their edit text, error tip and button can be reached
        // by field.
        setPasswordPanel = new SetPwdHolder(rootView.findViewById(R.id.tt_cj_pay_set_password_layout));
        repeatPasswordPanel = new RepeatPwdHolder(rootView.findViewById(R.id.tt_cj_pay_set_password_repeat_layout));
        keyboardView = rootView.findViewById(R.id.tt_cj_pay_keyboard_view);
        loadingView = rootView.findViewById(R.id.tt_cj_pay_loading_view);

        // Must run after both holders exist, since it touches both edit texts and the confirm
        // button.
        resetInputs();
    }

    /**
     * Brings the repeat panel to the front and plays a slide-in; removing it first avoids adding a
     * view that already has this parent, which would throw, and re-adding makes it the last child
     * so it covers the set panel.
     */
    private void showRepeatPanel() {
        trackSecondPwdShow();
        isRepeatStage = true;
        passwordContainer.removeView(repeatPasswordPanel.getRootView());
        passwordContainer.addView(repeatPasswordPanel.getRootView());
        View animView = repeatPasswordPanel.getRootView();
        Animation slideRightIn = AnimationUtils.loadAnimation(getActivity(), R.anim.tt_cj_pay_slide_right_in);
        animView.startAnimation(slideRightIn);
    }

    /**
     * Mirror of showRepeatPanel for the first panel, used after a mismatch and after some server
     * errors so the user starts over on the first entry.
     */
    private void showSetPanel() {
        isRepeatStage = false;
        passwordContainer.removeView(setPasswordPanel.getRootView());
        passwordContainer.addView(setPasswordPanel.getRootView());
        View animView = setPasswordPanel.getRootView();
        Animation slideRightIn = AnimationUtils.loadAnimation(getActivity(), R.anim.tt_cj_pay_slide_right_in);
        animView.startAnimation(slideRightIn);
    }

    /**
     * Runs on first display and again each time the fragment is unhidden, so the root is shown,
     * extraParams re-read, user info re-queried and the impression tracked again each time.
     */
    @Override
    protected void initData() {
        showRootView(false, true);
        extraParams = getStringParam("tt_cj_pay_key_password_set_pwd_for_bind_card");
        // false means the reply only updates hasUserInfo and hides the spinner; it does not
        // submit.
        queryUserInfo(false);
        trackSetPwdShow();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-running initData on unhide refreshes user info for flows that return to this
        // fragment.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initActions(View rootView, Bundle savedInstanceState) {
        // The confirm button starts disabled until a matching repeat is entered.
        this.setConfirmEnabled(false);
    }

    /**
     * Cancels in-flight calls and dismisses dialogs so nothing stays attached to a view that is
     * being torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls are cancelled only when the shared network client exists and the fragment is still
        // attached to an activity.
        if (CJPayNetworkClient.getInstance() != null) {
            if (getActivity() != null) {
                if (requestCall != null) {
                    requestCall.cancel();
                }
                if (userInfoCall != null) {
                    userInfoCall.cancel();
                }
            }
        }
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
        }
    }

    /**
     * Keeps the flag and the button state in step; the button stays visible even when disabled.
     */
    private void setConfirmEnabled(boolean enabled) {
        this.canConfirm = enabled;
        repeatPasswordPanel.mCompleteButton.setEnabled(enabled);
        repeatPasswordPanel.mCompleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Routes a keyboard digit to the active field and copies the field's whole text into
     * currentPassword.
     */
    private void appendDigit(String key) {
        if (isRepeatStage) {
            repeatPasswordPanel.mPwdEditText.append(key);
            currentPassword = repeatPasswordPanel.mPwdEditText.getText().toString();
        } else {
            // In the first stage any stale tip is cleared on the next digit, except the mismatch
            // tip, which stays until the first panel is filled again or reset.
            if (!getString(R.string.tt_cj_pay_pwd_not_same).equals(setPasswordPanel.mErrorTipView.getText().toString())) {
                setPasswordPanel.mErrorTipView.setText("");
                setPasswordPanel.mErrorTipView.setVisibility(View.GONE);
            }
            setPasswordPanel.mPwdEditText.append(key);
            currentPassword = setPasswordPanel.mPwdEditText.getText().toString();
        }
    }

    /**
     * Drops the last character; for example "123" becomes "12", and currentPassword is updated to
     * match.
     */
    private void deleteLastDigit(TTCJPayPwdEditText pwdEditText) {
        String input = pwdEditText.getText().toString();
        if (input.length() > 0) {
            pwdEditText.setText(input.substring(0, input.length() - 1));
            currentPassword = input.substring(0, input.length() - 1);
            // When the only remaining digit is deleted, resetInputs also clears the other field
            // and the error tip and disables confirm.
            if (input.length() == 1) {
                resetInputs();
            }
        }
    }

    /**
     * Any deletion on the repeat panel makes the repeat incomplete, so confirm is disabled right
     * away.
     */
    private void onDeleteKey() {
        if (isRepeatStage) {
            deleteLastDigit(repeatPasswordPanel.mPwdEditText);
            setConfirmEnabled(false);
        } else {
            deleteLastDigit(setPasswordPanel.mPwdEditText);
        }
    }

    @Override
    protected void bindListeners(View rootView) {
        // Runs when the first panel reports a full entry; it has three outcomes: same as the old
        // password, too simple, or accepted and moved to the repeat panel.
        setPasswordPanel.mPwdEditText.setOnTextInputListener(new TTCJPayPwdEditText.OnCompleteListener() {
            @Override
            public void onComplete(String pwd) {
                trackPwdInput();
                // originPassword may be null in set flows, in which case equals returns false and
                // this check never fires.
                if (pwd.equals(originPassword)) {
                    // The error is applied 80 ms later on the tip view's handler, and the runnable
                    // checks that the activity is still alive before touching views.
                    setPasswordPanel.mErrorTipView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            resetInputs();
                            setPasswordPanel.mErrorTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_password_same_tips));
                            setPasswordPanel.mErrorTipView.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    return;
                }
                currentPassword = pwd;
                // Checks currentPassword, so it has to be assigned from pwd on the line above
                // first.
                if (!isFirstInputValid()) {
                    setPasswordPanel.mErrorTipView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            resetInputs();
                            trackPwdError(getString(R.string.tt_cj_pay_pwd_too_easy_tip));
                            setPasswordPanel.mErrorTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_pwd_too_easy_tip));
                            setPasswordPanel.mErrorTipView.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    return;
                }
                // Saved only after both checks pass, so newPassword always holds an entry that
                // passed isPasswordValid.
                newPassword = currentPassword;
                showRepeatPanel();
            }
        });
        // Runs when the repeat panel is full; a match enables confirm, otherwise after 80 ms both
        // fields are cleared and the user goes back to the first panel with the mismatch tip.
        repeatPasswordPanel.mPwdEditText.setOnTextInputListener(new TTCJPayPwdEditText.OnCompleteListener() {
            @Override
            public void onComplete(String pwd) {
                trackSecondPwdInput();
                currentPassword = pwd;
                if (isRepeatMatched()) {
                    setConfirmEnabled(true);
                } else {
                    setPasswordPanel.mErrorTipView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // resetInputs clears the tip, so the mismatch text is set only after
                            // it and after the panel switch.
                            resetInputs();
                            showSetPanel();
                            trackPwdError(getString(R.string.tt_cj_pay_pwd_not_same));
                            setPasswordPanel.mErrorTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_pwd_not_same));
                            setPasswordPanel.mErrorTipView.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                }
            }
        });
        // Throttled so rapid taps don't start overlapping submits; checks run in order: confirm
        // allowed, network present, user info known, then submit.
        repeatPasswordPanel.mCompleteButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (!canConfirm) {
                    return;
                }
                trackPwdClick();
                if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
                    // With no network the entries are cleared, so the user has to type both
                    // passwords again.
                    resetInputs();
                    CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
                    return;
                }
                if (!hasUserInfo) {
                    // true makes onUserInfoResponse submit as soon as the info arrives, or show
                    // the auth dialog if it still isn't known.
                    queryUserInfo(true);
                    return;
                }
                submitByType(executeType);
            }
        });

        // Every key press goes through appendDigit or onDeleteKey, which decide the target field
        // from isRepeatStage.
        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.KeyboardInputListener() {
            @Override
            public void onInput(String number) {
                appendDigit(number);
            }

            @Override
            public void onDelete() {
                onDeleteKey();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the activity's back handling so the host decides how to
                // leave the flow.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

    }

    /**
     * With needAnim the slide is posted to run after layout, so the view has its size; otherwise
     * visibility is switched directly. Nothing happens when the fragment is detached.
     */
    @Override
    public void showRootView(boolean needAnim, boolean show) {
        if (getActivity() != null) {
            if (needAnim) {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        CJPayBasicUtils.animateSlide(mRootView, show, getActivity(), CJPayCommonUtils.createEmptyListener(show, getActivity()));
                    }
                });
            } else {
                if (show) {
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Validates the first entry via currentPassword, which the first panel's listener sets just
     * before calling.
     */
    private boolean isFirstInputValid() {
        return isPasswordValid(currentPassword);
    }

    /**
     * A repeat counts only if it is itself valid and equals the saved first entry, so a trivial
     * pattern can never enable confirm.
     */
    private boolean isRepeatMatched() {
        return isPasswordValid(currentPassword) && currentPassword.equals(newPassword);
    }

    /**
     * Clears both fields, currentPassword and the error tip, and disables confirm; it leaves
     * isRepeatStage and panel order alone, so callers that need the first panel also call
     * showSetPanel.
     */
    public void resetInputs() {
        currentPassword = "";
        if (repeatPasswordPanel.mPwdEditText != null) {
            repeatPasswordPanel.mPwdEditText.setText(currentPassword);
            repeatPasswordPanel.mPwdEditText.postInvalidate();
        }

        if (setPasswordPanel.mPwdEditText != null) {
            setPasswordPanel.mPwdEditText.setText(currentPassword);
            setPasswordPanel.mPwdEditText.postInvalidate();
        }

        if (setPasswordPanel.mErrorTipView != null) {
            setPasswordPanel.mErrorTipView.setText("");
            setPasswordPanel.mErrorTipView.setVisibility(View.GONE);
        }
        setConfirmEnabled(false);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    /**
     * Turns each character into a digit; empty or null input is invalid, and a non-digit character
     * makes Integer.parseInt throw NumberFormatException.
     */
    private boolean isPasswordValid(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        int[] cache = new int[pwd.length()];
        for (int i = 0; i < pwd.length(); i++) {
            cache[i] = Integer.parseInt(pwd.substring(i, i + 1));
        }
        return checkDigitSequence(cache);
    }

    /**
     * Builds the differences between neighbouring digits, e.g. "13579" gives [-2, -2, -2, -2], and
     * lets hasNonUniformDigit judge them.
     */
    private boolean checkDigitSequence(int[] pwdDigits) {
        if (pwdDigits == null || pwdDigits.length <= 0) {
            return false;
        }
        int len = pwdDigits.length - 1;
        if (len < 0) {
            return true;
        }

        int[] subResult = new int[len];
        for (int i = 0; i < len; i++) {
            subResult[i] = pwdDigits[i] - pwdDigits[i + 1];
        }

        return hasNonUniformDigit(subResult[0], subResult);
    }

    /**
     * Returns true as soon as any difference differs from the first one; if all are equal, it is
     * true only when the common step is outside -1, 0 and 1. "123456" (all -1), "654321" (all 1)
     * and "111111" (all 0) are rejected, "13579" (all -2) and "112233" (mixed) pass.
     */
    private boolean hasNonUniformDigit(int arg, int[] subResult) {
        boolean result = false;
        for (int i : subResult) {
            if (arg != i) {
                return true;
            }
        }

        if (arg != 0 && arg != -1 && arg != 1) {
            result = true;
        }
        return result;
    }

    /**
     * Continuation for the plain set-password types; bind-card callers pass true and get sent into
     * card binding, others get a success toast and leave the page.
     */
    private void onSetPwdResponse(JSONObject jsonObject, final boolean isFromBindCard) {
        handleResponse(jsonObject, new ResultCallback() {
            @Override
            public void onResult() {
                if (isFromBindCard) {
                    // Type 7 starts card binding and shows a success toast when it completes,
                    // except for the two page types listed below; type 12 only opens the bind-card
                    // page.
                    if (executeType == 7) {
                        BankCardPageHelper.startBindCard(getActivity(), true, BankCardPageHelper.pageType, "", true,
                                new BankCardPageHelper.BindCardCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if (getActivity() != null && !getActivity().isFinishing() && BankCardPageHelper.pageType != 1003
                                                && BankCardPageHelper.pageType != 1001) {
                                            CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_bind_card_successful));
                                            trackBindCardToast();
                                        }
                                    }
                                });
                    } else if (executeType == 12) {
                        BankCardPageHelper.startBindCardPage(getActivity(), false, BankCardPageHelper.pageType,
                                false, "", null);
                    }
                } else {
                    // Clears the entries and spinner before leaving, so a later return does not
                    // show the old digits.
                    resetInputs();
                    if (loadingView != null) {
                        loadingView.hide();
                    }
                    CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_set_pwd_succeed));
                    trackPwdSuccess();

                    // Notifies local receivers registered for this action that withdraw data
                    // should be queried again.
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action"));
                    if (getActivity() != null) {
                        setLoading(false);
                        // loading is cleared before navigating back so the host does not see a
                        // request still marked as running.
                        getActivity().onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * Derives the sent form of a password: hex digest applied twice, Base64 (URL-safe, no wrap) of
     * that text, then Tfcc with the shared key, and finally '+' and '/' mapped to '-' and '_' with
     * '=' removed. Empty input returns "" without side effects.
     */
    private String encryptPassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }
        int length[] = new int[1];
        // A one-element array starting at -1 is passed into the Tfcc call; its value afterwards
        // isn't read here.
        length[0] = -1;
        String MD5Encode1 = CJPayCommonUtils.computeDigestHex(CJPayCommonUtils.computeDigestHex(pwd));

        // Any step that yields empty text clears the entries, shows the network-exception toast if
        // a context exists, and returns "", so the request goes out with an empty field.
        if (TextUtils.isEmpty(MD5Encode1)) {
            resetInputs();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }

        String Base64Result1 = Base64.encodeToString(MD5Encode1.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        if (TextUtils.isEmpty(Base64Result1)) {
            resetInputs();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }
        String TFCCResult = new Tfcc().a(new String(CJPayBasicUtils.sKey), Base64Result1, length);
        if (TextUtils.isEmpty(TFCCResult)) {
            resetInputs();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }
        // The character mapping runs on the Tfcc output, which is therefore the value sent in the
        // request.
        TFCCResult = TFCCResult.replace('+', '-').replace('/', '_').replaceAll("=", "");

        return TFCCResult;
    }

    /**
     * Same pipeline as encryptPassword, but the digest input is the triple-digested password with
     * uid appended, digested once more; an empty password or uid returns "" before any hashing.
     */
    private String encryptPasswordWithUid(String pwd, String uid) {
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(uid)) {
            return "";
        }
        int length[] = new int[1];
        length[0] = -1;
        String MD5Encode1 = CJPayCommonUtils.computeDigestHex(CJPayCommonUtils.computeDigestHex(CJPayCommonUtils.computeDigestHex(pwd)) + uid);

        if (TextUtils.isEmpty(MD5Encode1)) {
            resetInputs();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }

        String Base64Result1 = Base64.encodeToString(MD5Encode1.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        if (TextUtils.isEmpty(Base64Result1)) {
            resetInputs();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }
        String TFCCResult = new Tfcc().a(new String(CJPayBasicUtils.sKey), Base64Result1, length);
        if (TextUtils.isEmpty(TFCCResult)) {
            resetInputs();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }
        TFCCResult = TFCCResult.replace('+', '-').replace('/', '_').replaceAll("=", "");

        return TFCCResult;
    }

    /**
     * Shows the wrong-password dialog, with "forgot password" opening ForgotPasswordActivity and
     * "cancel" closing it; returns early when there is no context.
     */
    private void showPwdErrorDialog(String subTitleStr) {
        if (mContext == null) {
            return;
        }
        final View mDialogView = getActivity().getLayoutInflater().inflate(R.layout.tt_cj_pay_view_common_dialog_layout, null);

        CustomDialog.DefaultDialogBuilder builder = new CustomDialog.DefaultDialogBuilder(mContext, R.style.TT_CJ_Pay_Dialog_With_Layer);
        // Kept in commonDialog so onDestroyView can dismiss it if it is still open.
        commonDialog = builder.setContentView(mDialogView)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .create();

        ViewGroup.LayoutParams params = mDialogView.getLayoutParams();
        // Width is fixed at 270 dp, converted for density; height follows the content.
        params.width = CJPayBasicUtils.dpToPx(mContext, 270);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialogView.setLayoutParams(params);


        TextView titleView = mDialogView.findViewById(R.id.tt_cj_pay_common_dialog_title_view);
        TextView subTitleView = mDialogView.findViewById(R.id.tt_cj_pay_common_dialog_sub_title_view);
        TextView confirmBtnView = mDialogView.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
        TextView cancelBtnView = mDialogView.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);

        titleView.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_pwd_error));
        titleView.setVisibility(View.VISIBLE);

        // The subtitle row is hidden rather than left blank when no server text was given.
        if (TextUtils.isEmpty(subTitleStr)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setText(subTitleStr);
            subTitleView.setVisibility(View.VISIBLE);
        }

        confirmBtnView.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_pwd_forget));
        confirmBtnView.setVisibility(View.VISIBLE);

        cancelBtnView.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_cancel));
        cancelBtnView.setVisibility(View.VISIBLE);

        confirmBtnView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                // The dialog is dismissed before the activity starts, so it is not left open
                // behind the new screen.
                mContext.startActivity(new Intent(mContext, ForgotPasswordActivity.class));
            }
        });

        cancelBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });

        // Outside touches don't close it, and the key listener below consumes the first back
        // press, so the two buttons are the usual way out.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {//监听返回键
                    return true;
                }
                return false;
            }
        });
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }


    }

    /**
     * Asks the helper for the auth dialog; closing it finishes the whole activity, while
     * confirming re-queries user info with submit enabled, so a success sends the pending password
     * and another failure comes back here.
     */
    private void showAuthDialog() {
        authDialog = AuthDialogHelper.createAuthDialog(getActivity());
        // The helper may return null, in which case no listeners are attached.
        if (authDialog != null) {
            View closeView = authDialog.getHeaderView();
            View confirmView = authDialog.getFooterView();
            if (closeView != null) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                        CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                    }
                });
            }
            if (confirmView != null) {
                confirmView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        if (authDialog != null) {
                            authDialog.dismiss();
                        }
                        queryUserInfo(true);
                    }
                });
            }
        }
    }

    /**
     * Continuation for reset types 2 and 10: hides the spinner, toasts, tracks both the password
     * and modify success events, and refreshes withdraw data.
     */
    private void onResetPwdSuccess(JSONObject jsonObject) {
        handleResponse(jsonObject, new ResultCallback() {
            @Override
            public void onResult() {
                if (loadingView != null) {
                    loadingView.hide();
                }
                CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_set_pwd_succeed));

                trackPwdSuccess();
                trackModifySuccess();

                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action"));
                // Type 10 ends the bind-card step too: it broadcasts the finish action, clears the
                // shared bindCardFlowActive flag and finishes the activity one second later, so
                // the toast can be seen first.
                if (executeType == 10) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.ttcjpaysdk.bind.card.step.finish.action"));
                    BankCardPageHelper.bindCardFlowActive = false;
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, R.anim.tt_cj_pay_activity_remove_out_animation);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Continuation for type 1 (modify): after the toast and refresh broadcast it clears loading
     * and goes back, like the non-bind branch of onSetPwdResponse.
     */
    private void onModifyPwdSuccess(JSONObject jsonObject) {
        handleResponse(jsonObject, new ResultCallback() {
            @Override
            public void onResult() {
                if (loadingView != null) {
                    loadingView.hide();
                }
                CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_set_pwd_succeed));

                trackPwdSuccess();

                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action"));
                if (getActivity() != null) {
                    setLoading(false);
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Builds one gateway request for the given execute type, attaches a callback that sends the
     * reply to the matching handler, cancels any earlier submit, posts it and shows the spinner.
     */
    private void submitByType(int type) {
        String method = "";
        String gatewayUrl = CJPayCommonUtils.buildGatewayUrl(true);
        BankCardRequest request = new BankCardRequest();

        final NetworkCallback callback;

        request.merchantId = CashDeskManager.getInstance().getMerchantId();
        // Risk info and merchant id are filled for every type before the switch adds the
        // type-specific fields.
        request.riskInfo = CJPayCommonUtils.buildOrderInfo(getActivity(), false);
        // secureRequestParams describes how the protected fields are sent; each branch appends to
        // its fields list the names of the password fields it filled.
        request.secureRequestParams = new VersionInfo();
        request.secureRequestParams.version = 1;
        request.secureRequestParams.type1 = 2;
        request.secureRequestParams.type2 = 1;
        switch (type) {
            case 7:
            case 12:
                method = "";
                request.method = "cashdesk.wap.user.setpwd";
                // Type 12 also attaches the current trade's process info and discount lists when a
                // trade is in progress; type 7 only sets the password.
                if (type == 12) {
                    request.serviceName = "set_and_pay";
                    if (CashDeskManager.currentTradeInfo != null) {
                        request.processInfo = CashDeskManager.currentTradeInfo.processInfo;
                        request.discount = CashDeskManager.currentTradeInfo.toDiscountsJson();
                        request.discountV2 = CashDeskManager.currentTradeInfo.toCampaignsJson();
                    }
                } else {
                    request.serviceName = "only_set_pwd";
                }
                request.channelOrderInfo = extraParams;
                // Pulls the order number out of extraParams; text that isn't JSON is logged and
                // the request goes out without bizOrderNo.
                try {
                    JSONObject channelOrderJO = new JSONObject(extraParams);
                    request.bizOrderNo = channelOrderJO.optString("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                request.ulpayVersion = "2.0";
                request.pwdLevel = "2";
                request.pwd = encryptPassword(newPassword);
                // pwd and pwdConfirm come from the same newPassword, the confirm copy salted with
                // the user id, so both fields are set from one entry.
                request.pwdConfirm = encryptPasswordWithUid(newPassword, CashDeskManager.getInstance().getUid());
                request.secureRequestParams.fields.add("");
                request.secureRequestParams.fields.add("pwd_confirm");
                callback = new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        onSetPwdResponse(jsonObject, true);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        showNetworkError();
                    }
                };
                break;
            // Type 0, the default, sets a password without account opening and leaves through
            // onSetPwdResponse with isFromBindCard false.
            case 0:
                method = "";
                request.method = "cashdesk.wap.user.setpwd";
                request.serviceName = "set_pwd_no_open_account";
                request.pwdLevel = "2";
                request.pwd = encryptPassword(newPassword);
                request.pwdConfirm = encryptPasswordWithUid(newPassword, CashDeskManager.getInstance().getUid());
                request.secureRequestParams.fields.add("");
                request.secureRequestParams.fields.add("pwd_confirm");
                callback = new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        onSetPwdResponse(jsonObject, false);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        showNetworkError();
                    }
                };
                break;
            // Type 1 modifies a password, so it also sends the old password, hashed the same way
            // as the new one.
            case 1:
                method = "";
                request.method = "cashdesk.wap.user.modifypwd";
                request.oldPwd = encryptPassword(originPassword);
                request.pwd = encryptPassword(newPassword);
                request.pwdConfirm = encryptPasswordWithUid(newPassword, CashDeskManager.getInstance().getUid());
                request.secureRequestParams.fields.add("");
                request.secureRequestParams.fields.add("");
                request.secureRequestParams.fields.add("pwd_confirm");
                callback = new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        onModifyPwdSuccess(jsonObject);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        showNetworkError();
                    }
                };
                break;
            // Type 2 resets a password and is handled by onResetPwdSuccess.
            case 2:
                method = "";
                request.method = "cashdesk.wap.user.resetpwd";
                request.serviceName = "reset_pwd";
                request.pwdLevel = "2";
                request.pwd = encryptPassword(newPassword);
                request.pwdConfirm = encryptPasswordWithUid(newPassword, CashDeskManager.getInstance().getUid());
                request.sms = "";
                request.secureRequestParams.fields.add("");
                request.secureRequestParams.fields.add("pwd_confirm");
                callback = new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        onResetPwdSuccess(jsonObject);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        showNetworkError();
                    }
                };
                break;
            // Type 9 sends no password fields here; it asks the server to verify the user, and
            // onUserVerifyResponse carries newPassword into the verification screen.
            case 9:
                method = "";
                request.method = "cashdesk.wap.user.userverify";
                request.serviceName = "reset_pwd";
                request.ulpayVersion = "2.0";
                request.pwdLevel = "2";
                request.secureRequestParams.fields.add("");
                if (resetPwdParams != null) {
                    request.mercInfo = resetPwdParams.getMercInfo();
                }
                callback = new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        onUserVerifyResponse(jsonObject);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        showNetworkError();
                    }
                };
                break;
            // Type 10 resets during card binding and copies every key of extraParams into mercInfo
            // as strings.
            case 10:
                method = "";
                request.method = "cashdesk.wap.user.resetpwd";
                request.serviceName = "bindcard_reset_pwd";
                request.pwdLevel = "2";
                request.bizOrderNo = "";
                request.pwd = encryptPassword(newPassword);
                request.pwdConfirm = encryptPasswordWithUid(newPassword, CashDeskManager.getInstance().getUid());
                request.secureRequestParams.fields.add("");
                request.secureRequestParams.fields.add("pwd_confirm");
                // A parse failure is logged and leaves bizOrderNo and mercInfo unset.
                try {
                    JSONObject channelOrderJO = new JSONObject(extraParams);
                    request.bizOrderNo = channelOrderJO.optString("");
                    HashMap<String, String> mercInfoMap = new HashMap<>();
                    Iterator<String> it = channelOrderJO.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        mercInfoMap.put(key, channelOrderJO.getString(key));
                    }
                    request.mercInfo = mercInfoMap;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback = new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        onResetPwdSuccess(jsonObject);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        showNetworkError();
                    }
                };
                break;
            default:
                callback = null;
        }

        if (TextUtils.isEmpty(method)) {
            return;
        }

        // Cancelling the earlier call keeps only one submit in flight, the one requestCall now
        // refers to.
        if (requestCall != null) {
            requestCall.cancel();
        }

        requestCall = NetworkClient.post(
                gatewayUrl,
                CJPayCommonUtils.buildRequestParams(method, request.toJsonString(), CashDeskManager.getInstance().getAppId()),
                CJPayCommonUtils.buildRequestHeaders(gatewayUrl, method),
                callback);
        // Marked loading only after the call is posted; handleResponse clears it when the reply is
        // handled.
        setLoading(true);
        if (loadingView != null) {
            loadingView.show();
        }
    }

    /**
     * Continuation for type 9: parses the verification data from the reply and, depending on its
     * code, opens the full-screen SMS verification with newPassword and resetPwdParams, or toasts
     * the server message.
     */
    private void onUserVerifyResponse(final JSONObject jsonObject) {
        handleResponse(jsonObject, new ResultCallback() {
            @Override
            public void onResult() {
                if (loadingView != null) {
                    loadingView.hide();
                }

                try {
                    VerifyResponse response = BankCardResponseParser.parseMobileInfo(jsonObject);
                    if (response != null) {
                        if ("".equals(response.code)) {
                            getActivity().startActivity(FullScreenVerificationActivity.buildVerificationIntent(getActivity(), response.verifyInfo, newPassword, resetPwdParams));
                            getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                            // 切换回初始状态
                            mRootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }
                                    resetInputs();
                                    showSetPanel();
                                }
                            }, 500);
                        } else {
                            trackPwdError(response.msg);
                            CJPayBasicUtils.displayToast(mContext, response.msg);
                        }
                    } else {
                        CJPayBasicUtils.displayToast(mContext, getString(R.string.tt_cj_pay_set_pwd_failed));
                    }
                } catch (Exception e) {
                    CJPayBasicUtils.displayToast(mContext, getString(R.string.tt_cj_pay_set_pwd_failed));
                }
            }
        });
    }

    /**
     * Shared failure path: clears entries, hides the spinner and toasts; it keeps the current
     * panel and leaves the loading flag to the caller.
     */
    private void showNetworkError() {
        resetInputs();
        if (loadingView != null) {
            loadingView.hide();
        }
        CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
    }

    /**
     * Reads the gateway envelope: a missing activity returns at once with loading untouched; an
     * error_code, a missing response or a non-object response are treated as network errors;
     * otherwise the parsed code chooses between running the callback and one of the error
     * displays.
     */
    private void handleResponse(JSONObject jsonObject, ResultCallback callback) {
        if (getActivity() == null) {
            return;
        }
        if (jsonObject.has("error_code")) {
            showNetworkError();
        } else if (jsonObject.has("response")) {
            JSONObject content = jsonObject.optJSONObject("response");
            if (content != null) {
                BankCardInfoResponse response = BankCardResponseParser.parseBankCardInfo(content);
                if ("".equals(response.code)) {
                    if (callback != null) {
                        callback.onResult();
                    }
                } else if (response.buttonInfo != null && "1".equals(response.buttonInfo.buttonType)) {
                    trackPwdError(response.buttonInfo.pageDesc);

                    setLoading(false);
                    resetInputs();
                    if (loadingView != null) {
                        loadingView.hide();
                    }
                    if (getActivity() != null && getActivity() instanceof IPMBaseActivity) {
                        ((IPMBaseActivity)getActivity()).showDialog(response.buttonInfo);
                    }
                } else if ("".equals(response.code)) {
                    trackPwdError(response.msg);

                    resetInputs();
                    if (loadingView != null) {
                        loadingView.hide();
                    }
                    // Prefers the detailed errMsg as the dialog subtitle and falls back to msg.
                    if (!TextUtils.isEmpty(response.errMsg)) {
                        showPwdErrorDialog(response.errMsg);
                    } else {
                        showPwdErrorDialog(response.msg);
                    }
                } else if ("".equals(response.code)) {
                    if (loadingView != null) {
                        loadingView.hide();
                    }

                    trackPwdError(response.msg);
                    resetInputs();

                    showSetPanel();
                    setPasswordPanel.mErrorTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_password_same_tips));
                    setPasswordPanel.mErrorTipView.setVisibility(View.VISIBLE);
                } else if ("".equals(response.code)
                       && executeType == 12) {
                    this.bindCardCheck(response.mobile);

                } else {
                    // Fallback for any other code: track it, clear entries, go back to the first
                    // panel and toast the server message, or the network-error text if none was
                    // sent.
                    trackPwdError(response.msg);

                    if (loadingView != null) {
                        loadingView.hide();
                    }

                    resetInputs();
                    showSetPanel();

                    CJPayBasicUtils.displayToast(getActivity(), !TextUtils.isEmpty(response.msg) ? response.msg : getString(R.string.tt_cj_pay_network_error));
                }
            } else {
                showNetworkError();
            }
        } else {
            showNetworkError();
        }
        // Runs after every branch that got past the activity check, including the success path, so
        // loading ends once a reply is handled.
        setLoading(false);
    }

    /**
     * Sends an SMS code for binding; on an accepted reply it opens the risk verification screen
     * with the mobile number, newPassword and extraParams, otherwise it toasts the reply message.
     * A failure only hides the spinner.
     */
    private void bindCardCheck(String mobile) {
        new SmsCodeVerifyRequest(getActivity(), 1).sendSmsCode(new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (loadingView != null) {
                    loadingView.hide();
                }
                BindCardResponse bindCardResponse = new BindCardResponse(jsonObject);
                if (bindCardResponse.isCodeOk("")) {
                    startActivity(FullScreenVerificationActivity.buildRiskVerificationIntent(getActivity(), mobile, newPassword, extraParams));
                    getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                } else {
                    CJPayBasicUtils.displayToast(getActivity(), bindCardResponse.msg);
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                if (loadingView != null) {
                    loadingView.hide();
                }
            }
        }, null, "");
    }

    /**
     * Posts the user-info query and shows the spinner; success and failure both go to
     * onUserInfoResponse, which receives shouldRequest unchanged.
     */
    private void queryUserInfo(final boolean shouldRequest) {
        if (loadingView != null) {
            loadingView.show();
        }
        BankCardRequest request = new BankCardRequest();
        request.method = "cashdesk.wap.user.userinfo";
        request.merchantId = CashDeskManager.getInstance().getMerchantId();
        request.riskInfo = CJPayCommonUtils.buildOrderInfo(getActivity(), false);
        String gatewayUrl = CJPayCommonUtils.buildGatewayUrl(true);
        userInfoCall = NetworkClient.post(
                gatewayUrl,
                CJPayCommonUtils.buildRequestParams("tp.cashdesk.user_info", request.toJsonString(), CashDeskManager.getInstance().getAppId()),
                CJPayCommonUtils.buildRequestHeaders(gatewayUrl, "tp.cashdesk.user_info"),
                new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        onUserInfoResponse(jsonObject, shouldRequest);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        onUserInfoResponse(jsonObject, shouldRequest);
                    }
                });
        // loading stays true until onUserInfoResponse, or the submit it starts, clears it.
        setLoading(true);
    }

    /**
     * Sets hasUserInfo on an accepted reply; an error_code envelope changes nothing and shows
     * nothing. With shouldRequest it then submits or shows the auth dialog; without it only
     * loading and the spinner are cleared.
     */
    private void onUserInfoResponse(JSONObject jsonObject, final boolean shouldRequest) {
        if (getActivity() == null) {
            return;
        }
        if (jsonObject.has("error_code")) {

        } else if (jsonObject.has("response")) {
            JSONObject content = jsonObject.optJSONObject("response");
            if (content != null) {
                // A reply with a response object but another code toasts a network error and
                // leaves hasUserInfo as it was.
                if ("".equals(BankCardResponseParser.parseBankCardInfo(content).code)) {
                    hasUserInfo = true;
                } else {
                    CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
                }
            }
        }

        if (shouldRequest) {
            if (hasUserInfo) {
                submitByType(executeType);
            } else {
                showAuthDialog();
            }
        } else {
            setLoading(false);
            if (loadingView != null) {
                loadingView.hide();
            }
        }
    }

    /**
     * Adds a source entry to tracking events for execute types 7 and 8 and for 9 and 10; other
     * types send events without it.
     */
    private void addSourceParam(Map<String, String> params) {
        switch (executeType) {
            case 7:
            case 8:
                params.put("source", "");
                break;
            case 9:
            case 10:
                params.put("source", "");
                break;
            default:
        }
    }

    /**
     * Sent only from onResetPwdSuccess, in addition to the shared success event.
     */
    private void trackModifySuccess() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        EventTracker.onEvent("wallet_modify_password_new_succes_toast" , params);
    }

    private void trackSetPwdShow() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        addSourceParam(params);
        EventTracker.onEvent("wallet_set_password_imp" , params);
    }

    private void trackSecondPwdShow() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        addSourceParam(params);
        EventTracker.onEvent("wallet_second_password_imp" , params);
    }

    /**
     * Goes through the cash desk observer instead of EventTracker and is skipped when no observer
     * is registered.
     */
    private void trackBindCardToast() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), "");
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_addbcard_page_toast_info" , params);
        }
    }

    private void trackPwdInput() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        addSourceParam(params);
        EventTracker.onEvent("wallet_set_password_input" , params);
    }

    private void trackSecondPwdInput() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        addSourceParam(params);
        EventTracker.onEvent("wallet_second_password_input" , params);
    }

    /**
     * The error reason, either a local tip string or a server message, is sent as the event's type
     * value.
     */
    private void trackPwdError(String type) {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        addSourceParam(params);
        params.put("type", type);
        EventTracker.onEvent("wallet_second_password_error_info" , params);
    }

    private void trackPwdSuccess() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        addSourceParam(params);
        EventTracker.onEvent("wallet_second_password_success_toast" , params);
    }

    private void trackPwdClick() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        addSourceParam(params);
        EventTracker.onEvent("wallet_second_password_click" , params);
    }

    /**
     * Lets the host put a message on the first panel's tip without clearing the entries.
     */
    public void showTipText(String text){
        setPasswordPanel.mErrorTipView.setText(text);
        setPasswordPanel.mErrorTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {

    }
}
