/*
 * A password-entry screen that checks the user's payment password with the cashier gateway, then
 * moves on according to an integer execute type read from the fragment arguments. Keypad presses
 * fill the password view and are mirrored into mPassword. When the view reports a complete entry,
 * onComplete waits 30 ms, checks the network and calls requestVerify. requestVerify builds a
 * BankCardRequest carrying the processed password and posts it. The callback sends type 4 to
 * handleUnbindResponse and every other type to handleCheckPwdResponse, and both go through
 * handleResponse. mExecuteType is set in getLayoutId, so title setup and request routing rely on
 * that call coming first; until it runs, the field keeps its default of 3.
 */
package com.android.ttcjpaysdk.paymanager.password.reset;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.VersionInfo;
import com.android.ttcjpaysdk.gif.TTCJPayGifImageView;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.utils.BindPhoneEventTracker;
import com.android.ttcjpaysdk.paymanager.helper.EventTracker;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequest;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardInfoResponse;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardRequest;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardResponseParser;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.theme.ThemeColors;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.android.ttcjpaywithdraw.R;
import com.bdcaijing.tfccsdk.Tfcc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host activity must be an IPMBaseActivity, because setLoading casts to it without checking.
 * The static BankCardPageHelper.pageType is read here to choose titles, request scenes and
 * follow-up screens, and it is also saved and restored here.
 */
public class PasswordVerifyFragment extends BaseFragment implements
        TTCJPayPwdEditText.OnCompleteListener {
    /**
     * Argument key for the object that is later passed to the first bind-card step. It is used
     * only when the stored value is not a String. A String value or a missing value leaves
     * mBindCardParams null.
     */
    public static final String UL_PARAMS_DATA_KEY = "TTCJPayKeyULParamsDataParams";
    /**
     * Argument key for the card number. Only the unbind flow (type 4) sends it, and unbindIfReady
     * refuses to send a request while the number is empty.
     */
    public static final String CARD_NO_PARAMS_KEY = "TTCJPayKeyCardNoParams";
    /**
     * Shared blank value used to reset the password, clear the error tip, and fill the unused
     * service name and header arguments.
     */
    public static final String EMPTY_VALUE = "";
    private RelativeLayout mRootView;
    private ImageView mBackView;
    private TextView mTitleView;
    private TTCJPayPwdEditText mPwdEditText;
    private TextView mInputErrorTipView;
    private TextView mForgetPwdView;
    private TTCJPayKeyboardView mKeyboardView;
    private TTCJPayLoadingView mLoadingView;
    private TTCJPayTextLoadingView mTextLoadingView;
    private CustomDialog mCommonDialog;
    private NetworkCall mNetworkCall;
    private BindCardRequest mBindCardModel;
    private BindCardData mBindCardParams;
    /**
     * True while a request is pending. setLoading also hides the host title bar while this flag is
     * set.
     */
    private volatile boolean mIsLoading = false;
    private TextView mSetPwdTipView;
    private String mCardNo;
    /**
     * Copy of the digits in the password view. The keypad callbacks update it, clearPassword
     * resets it, and requestVerify sends it only after it has passed through encryptPassword.
     */
    private String mPassword;
    /**
     * Selects the flow. Types 1 and 2 verify and then open the reset-password screen. Types 3, 5,
     * 8 and 11 verify and then finish or open a bind or activate screen. Type 4 unbinds a card and
     * type 6 opens an account. Any other value does nothing once the entry is complete.
     */
    private int mExecuteType = 3;
    /**
     * The verified password, handed to the set-password screen in types 1 and 2.
     */
    private String mFirstPassword;
    /**
     * Snapshot of BankCardPageHelper.pageType taken in initData and written back in onResume.
     * Screens opened from here can change that static field, and this restores the value for this
     * page when the user returns.
     */
    private int mSavedScene = 0;
    /**
     * Number of completed entries since the fragment was created, reported as "time". It is never
     * reset, so the third completion logs time=3.
     */
    private int mInputCount = 0;

    @Override
    protected int getLayoutId() {
        // Type 5 gets the half-screen layout and every other type gets the full-screen one.
        mExecuteType = getIntParam("TTCJPayKeyPasswordExecuteTypeParams"
                , 3);
        if (mExecuteType == 5) {
            return R.layout.tt_cj_pay_fragment_half_screen_password_component_layout;
        }
        return R.layout.tt_cj_pay_fragment_full_screen_password_component_layout;
    }

    @Override
    protected void initView(View root) {
        // May be null when no card number was passed.
        mCardNo = getStringParam(CARD_NO_PARAMS_KEY);
        mRootView = (RelativeLayout) root.findViewById(R.id.tt_cj_pay_password_component_root_view);
        // Starts hidden, so nothing shows until initData calls setContentVisible to show the root
        // or slide it in.
        mRootView.setVisibility(View.GONE);
        mBackView = (ImageView) root.findViewById(R.id.tt_cj_pay_back_view);

        mPwdEditText = (TTCJPayPwdEditText) root.findViewById(R.id.tt_cj_pay_pwd_view);
        mInputErrorTipView = (TextView) root.findViewById(R.id.tt_cj_pay_input_error_tip);
        mInputErrorTipView.setTextColor(ThemeColors.getErrorTextColor());
        mForgetPwdView = (TextView) root.findViewById(R.id.tt_cj_pay_forget_pwd_view);
        // With no argument, the value is null, null is not a String, and the cast stores null.
        if (!(getObjectParam(UL_PARAMS_DATA_KEY) instanceof String)) {
            mBindCardParams = (BindCardData) getObjectParam(UL_PARAMS_DATA_KEY);
        }

        mInputErrorTipView.setVisibility(View.GONE);
        mKeyboardView = (TTCJPayKeyboardView) root.findViewById(R.id.tt_cj_pay_keyboard_view);
        mTextLoadingView = (TTCJPayTextLoadingView) root.findViewById(R.id.tt_cj_pay_loading_view);
        mLoadingView = (TTCJPayLoadingView) root.findViewById(R.id.tt_cj_pay_activity_loading_view);
        //根据手机屏幕宽度设置输入框视图大小
        int itemWidth = (CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 48)) / 6;
        // Sets both the layout params and the view's own height, so the measured height follows
        // the computed cell size.
        RelativeLayout.LayoutParams passwordEditTextLayoutParams = (RelativeLayout.LayoutParams) mPwdEditText.getLayoutParams();
        passwordEditTextLayoutParams.height = itemWidth;
        mPwdEditText.setHeight(itemWidth);
        initTitleBar(root);
        // Runs after initTitleBar because clearPassword calls updateTitle, which needs the title
        // views found there.
        clearPassword();
    }

    private void initTitleBar(View root) {
        View titleBarRootView = root.findViewById(R.id.tt_cj_pay_titlebar_root_view);
        titleBarRootView.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_full_screen_gray));

        LinearLayout loadingLayout = (LinearLayout) root.findViewById(R.id.tt_cj_pay_loading_layout);
        // The half-screen type 5 has a middle title and its own loading area. Other types use the
        // large title and tip views, which updateTitle later fills in.
        if (mExecuteType == 5) {
            TextView titleText = (TextView) root.findViewById(R.id.tt_cj_pay_middle_title);
            titleText.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_pwd));

            FrameLayout gifLoadingLayout = (FrameLayout) root.findViewById(R.id.tt_cj_pay_gif_loading_layout);
            boolean isCustomLoadingExist = false;
            // A positive value from getLayoutWidth is later passed to setImageResource, so it is
            // treated as a drawable resource id. That drawable is shown in a 58 dp image that
            // replaces the default loading layout.
            if (CashDeskManager.getInstance().getLayoutWidth() > 0) {
                isCustomLoadingExist = true;
            }
            if(isCustomLoadingExist) {
                loadingLayout.setVisibility(View.GONE);
                TTCJPayGifImageView imageView = new TTCJPayGifImageView(getActivity());
                FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(CJPayBasicUtils.dpToPx(getActivity(),58), CJPayBasicUtils.dpToPx(getActivity(),58));
                imageView.setImageResource(CashDeskManager.getInstance().getLayoutWidth());
                imageView.setLayoutParams(imageViewParams);
                gifLoadingLayout.addView(imageView);
                gifLoadingLayout.setVisibility(View.VISIBLE);
            }else {
                gifLoadingLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

        } else {
            mTitleView = (TextView) root.findViewById(R.id.tt_cj_pay_set_pwd);
            mSetPwdTipView = (TextView) root.findViewById(R.id.tt_cj_pay_set_pwd_tip);

            // Places the title 7% of the screen height from the top. On a 2000 px screen the
            // margin is 140 px.
            int params = (int) (CJPayBasicUtils.getScreenHeight(mTitleView.getContext()) * 0.07f);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
            layoutParams.topMargin = params;
        }
    }

    @Override
    protected void initData() {
        // Only the half-screen type slides in. The others become visible at once through the
        // non-animated branch.
        boolean isAnim = (mExecuteType == 5);
        setContentVisible(isAnim, true);

        setForgetEnabled(true);

        // Takes the snapshot that onResume later restores into the shared static field.
        mSavedScene = BankCardPageHelper.pageType;

        mBindCardModel = new BindCardRequest();

        trackPageImpression();
    }

    @Override
    protected void onViewInflated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again reruns initData. That re-enables the forget link, retakes the
        // page-type snapshot and logs another impression event.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setForgetEnabled(true);
        // Restores this page's scene, because a screen opened from here may have changed it. It
        // also clears keepResult each time the fragment resumes.
        BankCardPageHelper.pageType = mSavedScene;
        BankCardPageHelper.keepResult = false;
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request so its callback does not act on views that are being torn
        // down. It also closes any error dialog that is showing.
        if (mNetworkCall != null) {
            mNetworkCall.cancel();
        }
        if (mCommonDialog != null) {
            mCommonDialog.dismiss();
        }
    }

    @Override
    protected void bindListeners(View view) {
        // Routes the view's complete-entry event to onComplete below.
        mPwdEditText.setOnTextInputListener(this);
        mKeyboardView.setOnKeyListener(new TTCJPayKeyboardView.KeyboardInputListener() {
            @Override
            public void onInput(String key) {
                // Typing again removes the server error text shown under the password view.
                if (mInputErrorTipView != null && mInputErrorTipView.getVisibility() == View.VISIBLE) {
                    mInputErrorTipView.setText(EMPTY_VALUE);
                    mInputErrorTipView.setVisibility(View.GONE);
                }
                //回调返回，对应输入键盘点击
                mPwdEditText.append(key);
                // Reads the value back from the view instead of appending to mPassword, so the
                // field always matches what the view holds.
                mPassword = mPwdEditText.getText().toString();
            }

            @Override
            public void onDelete() {
                String text = mPwdEditText.getText().toString();
                // A delete on an empty view does nothing. Deleting the last digit also runs
                // clearPassword, which hides the error tip and refreshes the titles.
                if (text.length() > 0) {
                    mPwdEditText.setText(text.substring(0, text.length() - 1));
                    mPassword = text.substring(0, text.length() - 1);
                    if (text.length() == 1) {
                        clearPassword();
                    }

                }
            }
        });

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        mForgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when isClickValid reports false, so the click is dropped.
                if (!CJPayBasicUtils.isClickValid()) {
                    return;
                }
                // The link stays disabled until onResume or initData enables it again, which
                // blocks repeated launches while the next screen opens.
                setForgetEnabled(false);
                trackForgetClick();
                // Type 6 opens a web page whose URL is the server domain plus a path carrying the
                // merchant and app ids. Every other type opens the native forgot-password
                // activity.
                if (mExecuteType == 6) {
                    //忘记密码-跳到忘记密码H5页面
                    String params = String.format("/usercenter/bindphone/forgetPass?merchant_id=%s&app_id=%s&service=21"
                            , CashDeskManager.getInstance().getMerchantId()
                            , CashDeskManager.getInstance().getAppId());
                    String forgetPasswordURL = CashDeskManager.getInstance().getServerDomain() + params;
                    Intent intent = H5Activity.createIntent(getActivity(), forgetPasswordURL, "", true, "0", "");
                    getActivity().startActivity(intent);
                    CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                } else {
                    //忘记密码
                    Intent intent = new Intent(mContext, ForgotPasswordActivity.class);
                    getActivity().startActivity(intent);
                    CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                }
            }
        });
    }

    @Override
    public void setContentVisible(final boolean animate, final boolean isSkipTransition) {
        // With animate set, the slide is posted to the root view so it runs on a later pass of the
        // main loop. Without it, isSkipTransition only picks the visibility: initData for type 3
        // passes (false, true) and shows the view. Type 5 success passes (true, false), which
        // slides with the skip flag cleared.
        if (getActivity() != null) {
            if (animate) {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        CJPayBasicUtils.animateSlide(mRootView, isSkipTransition, getActivity(),
                                CJPayCommonUtils.createEmptyListener(isSkipTransition, getActivity()));
                    }
                });
            } else {
                if (isSkipTransition) {
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onComplete(final String inputStr) {
        // The counter is incremented before tracking, so the first completed entry logs 1.
        trackInput(++mInputCount);
        // The runnable runs 30 ms later on the main thread and checks the activity again, because
        // the fragment may be detached or its host finishing by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                //检测网络连接是否可用
                if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
                    clearPassword();
                    if (mTextLoadingView != null) {
                        mTextLoadingView.hide();
                    }
                    if (mLoadingView != null) {
                        mLoadingView.hide();
                    }
                    CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
                    CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
                    return;
                }

                // Types 1, 2, 3, 5, 8 and 11 need only a non-empty password. Type 4 also needs a
                // card number, and type 6 calls requestVerify(6) directly. Types such as 7, 9 and
                // 10 send nothing.
                switch (mExecuteType) {
                    case 1:
                    case 2:
                        requestIfPasswordEntered();
                        break;
                    case 3:
                    case 5:
                    case 8:
                    case 11:
                        requestIfPasswordEntered();
                        break;
                    case 4:
                        unbindIfReady();
                        break;
                    case 6:
                        if (!TextUtils.isEmpty(mPassword)) {
                            requestVerify(6);
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
        }, 30);
    }

    private void requestIfPasswordEntered() {
        if (!TextUtils.isEmpty(mPassword)) {
            requestByExecuteType();
        }
    }

    private void unbindIfReady() {
        if (!TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mCardNo)) {
            requestUnbind();
        }
    }

    /**
     * Public and null-checked so it can run before the views exist or from other flows. It resets
     * mPassword, the view text and the error tip, then refreshes the titles.
     */
    public void clearPassword() {
        mPassword = EMPTY_VALUE;
        if (mPwdEditText != null) {
            mPwdEditText.setText(mPassword);
            mPwdEditText.postInvalidate();
        }
        if (mInputErrorTipView != null) {
            mInputErrorTipView.setText(EMPTY_VALUE);
            mInputErrorTipView.setVisibility(View.GONE);
        }

        updateTitle();
    }


    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The cast assumes an IPMBaseActivity host and has no instanceof check, unlike
        // finishDelayed. The title bar is hidden while loading and shown again when loading ends.
        mIsLoading = isLoading;
        if (getActivity() != null) {
            ((IPMBaseActivity) getActivity()).setTitleBarVisible(!isLoading);
        }
    }


    private void requestByExecuteType() {
        requestVerify(mExecuteType);
    }

    /**
     * Success continuation that handleResponse runs with the parsed response, only when the
     * response code counts as success.
     */
    interface ResultCallback {
        void onResult(BankCardInfoResponse response);
    }


    /**
     * Continues each verify flow after a successful response. Type 4 never reaches this method,
     * because createCallback sends unbind responses elsewhere.
     */
    private void handleCheckPwdResponse(JSONObject json) {
        handleResponse(json, new ResultCallback() {
            @Override
            public void onResult(BankCardInfoResponse response) {
                switch (mExecuteType) {
                    case 1:
                    case 2:
                        // Keeps the verified password and passes it to the reset-password screen
                        // in mode 1. It then finishes the host 500 ms later.
                        mFirstPassword = mPassword;
                        if (mTextLoadingView != null) {
                            mTextLoadingView.hide();
                        }
                        if (mLoadingView != null) {
                            mLoadingView.hide();
                        }

                        Intent intent = PasswordSetPasswordActivity.buildResetPasswordIntent(getActivity(), 1, mFirstPassword, null);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                        finishDelayed();
                        break;
                    case 3:
                    case 6:
                    case 8:
                        setLoading(false);
                        // For types 3 and 8 the loaders stay visible when pageType is 1003, and
                        // type 6 always keeps them. The spinner then remains while the next screen
                        // opens or the host finishes.
                        if (BankCardPageHelper.pageType != 1003
                                && mExecuteType != 6) {
                            if (mTextLoadingView != null) {
                                mTextLoadingView.hide();
                            }
                            if (mLoadingView != null) {
                                mLoadingView.hide();
                            }
                        }
                        // Type 6 with a response goes to the first bind-card step when
                        // redirectBind is set. Otherwise it opens the bind-card page for the
                        // current pageType, using the plain variant for 1005 and the message
                        // variant for any other value. It then logs the redirect flag. A null
                        // response skips all of this.
                        if (mExecuteType == 6) {
                            if (response != null) {
                                if (response.redirectBind) {
                                    startBindCardFirstStep();
                                } else {
                                    if (BankCardPageHelper.pageType == 1005) {
                                        BankCardPageHelper.openBindCardPage(getActivity(), false, BankCardPageHelper.pageType, false, "", null);
                                    } else {
                                        BankCardPageHelper.openBindCardPageWithMessage(getActivity(), false,
                                                BankCardPageHelper.pageType, "", true, null);
                                    }
                                }
                                Map<String, String> eventParams = new HashMap<>();
                                eventParams.put("redirect_bind", String.valueOf(response.redirectBind));
                                BindPhoneEventTracker.uploadBindPhoneEvent(getActivity(),
                                        "wallet_bind_card_welcome_back_redirect_bind", eventParams);
                            }
                        } else if (mExecuteType == 8) {
                            startBindCardFirstStep();
                        } else {
                            // Type 3 finishes the host after 500 ms, except when pageType is 1003,
                            // which leaves the screen in place.
                            if (BankCardPageHelper.pageType != 1003) {
                                finishDelayed();
                            }
                        }
                        break;
                    case 5:
                        setLoading(false);
                        if (mTextLoadingView != null) {
                            mTextLoadingView.hide();
                        }
                        if (mLoadingView != null) {
                            mLoadingView.hide();
                        }
                        // Type 5 slides the content out and then finishes the host after the
                        // delay.
                        setContentVisible(true, false);
                        finishDelayed();
                        break;
                    case 11:
                        setLoading(false);
                        if (mTextLoadingView != null) {
                            mTextLoadingView.hide();
                        }
                        if (mLoadingView != null) {
                            mLoadingView.hide();
                        }
                        // Type 11 opens the activate-card screen without finishing the host.
                        startActivateCard();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void startBindCardFirstStep() {
        if (getActivity() != null) {
            getActivity().startActivity(BindCardFirstStepActivity.buildIntent(getActivity(), mBindCardParams));
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
        }
    }

    private void startActivateCard() {
        if (getActivity() != null) {
            getActivity().startActivity(BindCardActivateCardActivity.createIntent(getActivity()));
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
        }
    }

    /**
     * Finishes the host 500 ms after posting to the root view, and only if it is an
     * IPMBaseActivity that is not already finishing. The close-all flag is set first. Nothing
     * happens if the root view was never found.
     */
    private void finishDelayed() {
        if(mRootView != null) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && getActivity() instanceof IPMBaseActivity) {
                        IPMBaseActivity activity = (IPMBaseActivity) getActivity();
                        if (!activity.isFinishing()) {
                            activity.setCloseAllOnFinish(true);
                            activity.finish();
                        }
                    }
                }
            }, 500);
        }
    }

    private void requestUnbind() {
        requestVerify(4);
    }

    /**
     * On a successful unbind: clear the entry, hide the loaders, show a success toast, send a
     * local broadcast with this action to receivers in the same process, and finish the host at
     * once.
     */
    private void handleUnbindResponse(JSONObject json) {
        handleResponse(json, new ResultCallback() {
            @Override
            public void onResult(BankCardInfoResponse response) {
                setLoading(false);
                clearPassword();
                if (mTextLoadingView != null) {
                    mTextLoadingView.hide();
                }
                if (mLoadingView != null) {
                    mLoadingView.hide();
                }
                if (getActivity() != null) {
                    CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_untied_bank_card_success));

                    Intent broadcastIntent = new Intent("com.android.ttcjpaysdk.untied.bank.card.action");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);

                    getActivity().finish();
                }
            }
        });
    }

    //两次摘要后 Base64 编码，再经 Tfcc 加密，输出 URL 安全格式
    private String encryptPassword(String password) {
        // An empty password returns blank without any further processing.
        if (TextUtils.isEmpty(password)) {
            return EMPTY_VALUE;
        }
        int[] errorCode = {-1};
        // The digest helper is applied twice, and the second call hashes the first result. Each of
        // the three stages that can produce an empty result clears the entry, shows a toast and
        // returns blank.
        String passwordIn = CJPayCommonUtils.computeDigestHex(CJPayCommonUtils.computeDigestHex(password));
        if (TextUtils.isEmpty(passwordIn)) {
            clearPassword();
            if(mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return EMPTY_VALUE;
        }
        // The digest text is Base64-encoded in URL-safe form with no line breaks before it is
        // passed to the next step.
        passwordIn = Base64.encodeToString(passwordIn.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        if (TextUtils.isEmpty(passwordIn)) {
            clearPassword();
            if(mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return EMPTY_VALUE;
        }
        // The result of this call is checked for emptiness like the earlier stages. The
        // one-element array starts at -1 and is passed along with it.
        passwordIn = new Tfcc().a(new String(CJPayBasicUtils.sKey), passwordIn, errorCode);
        if (TextUtils.isEmpty(passwordIn)) {
            clearPassword();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }
        // Turns standard Base64 characters into URL-safe ones. For example, "ab+/c==" becomes
        // "ab-_c".
        return passwordIn.replace('+', '-').replace('/', '_').replaceAll("=", "");
    }

    /**
     * Returns early when the full-screen title views are absent, which is always the case for type
     * 5. Types 1 to 4 set their own title and tip, and other types keep the layout's text. Page
     * type 1003 then replaces the tip with the withdraw text, whatever the type.
     */
    private void updateTitle() {
        if (getActivity() == null || mTitleView == null || mSetPwdTipView == null) {
            return;
        }
        switch (mExecuteType) {
            case 1://输入原密码
                mTitleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_verify_original_pwd));
                mSetPwdTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_verify_pwd_to_identify));
                break;
            case 2:
                mTitleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_verify_pwd));
                mSetPwdTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_verify_pwd_to_identify));
                break;
            case 3:
                mTitleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_verify_pwd));
                mSetPwdTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_verify_pwd_to_identify));
                break;
            case 4://解绑银行卡场景
                mTitleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_untied_bank_card));
                mSetPwdTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_verify_pwd_to_identify));
                break;
            default:
                break;
        }
        if (BankCardPageHelper.pageType == 1003) {
            mSetPwdTipView.setText(R.string.tt_cj_pay_input_verify_pwd_to_withdraw);
        }
    }

    /*
    显示错误提示dialog
     */
    private void showErrorDialog(String subStr) {
        // A new 270 dp dialog is built on every call and replaces mCommonDialog. The confirm
        // button leads to forgot-password and the cancel button only dismisses. A touch outside
        // does not close the dialog, and the key listener below consumes the first back press.
        if (mContext != null) {

            View mCommonDialogView = getActivity().getLayoutInflater().inflate(R.layout.tt_cj_pay_view_common_dialog_layout, null);

            mCommonDialog = new CustomDialog.DefaultDialogBuilder(mContext).setContentView(mCommonDialogView).
                    setCancelable(Boolean.valueOf(true)).setCanceledOnTouchOutside(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }).create();


            ViewGroup.LayoutParams layoutParams = mCommonDialogView.getLayoutParams();
            layoutParams.width = CJPayBasicUtils.dpToPx(mContext, 270);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mCommonDialogView.setLayoutParams(layoutParams);

            TextView titleTextView = mCommonDialogView.findViewById(R.id.tt_cj_pay_common_dialog_title_view);
            TextView subTitleTextView = mCommonDialogView.findViewById(R.id.tt_cj_pay_common_dialog_sub_title_view);
            TextView confirmTextView = mCommonDialogView.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
            TextView cancelTextView = mCommonDialogView.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);
            titleTextView.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_pwd_error));
            titleTextView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(subStr)) {
                subTitleTextView.setVisibility(View.GONE);
            } else {
                subTitleTextView.setText(subStr);
                subTitleTextView.setVisibility(View.VISIBLE);
            }
            confirmTextView.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_pwd_forget));
            confirmTextView.setVisibility(View.VISIBLE);
            cancelTextView.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_cancel));
            cancelTextView.setVisibility(View.VISIBLE);
            confirmTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCommonDialog != null) {
                        mCommonDialog.dismiss();
                    }
                    goForgetPassword();
                }
            });
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCommonDialog != null) {
                        mCommonDialog.dismiss();
                    }
                }
            });
            mCommonDialog.setCanceledOnTouchOutside(false);
            mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes only the first back event (repeat count 0), so the dialog closes
                    // through its buttons rather than the back key.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });

            if (!mCommonDialog.isShowing()) {
                mCommonDialog.show();
            }
        }
    }

    /**
     * Used by the error dialog. It always opens the native forgot-password activity, even for type
     * 6, where the link opens a web page instead. It also logs a forget click.
     */
    private void goForgetPassword() {
        if (getActivity() == null) {
            return;
        }
        trackForgetClick();
        Intent intent = new Intent(mContext, ForgotPasswordActivity.class);
        getActivity().startActivity(intent);
        CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
    }

    /**
     * Every request carries the merchant id, risk info and a VersionInfo with version 1, type1 2
     * and type2 1. The request type decides the method. Type 6 uses openaccount with a blank
     * service name and a scene based on pageType: 1000 gives only_bind_card, 1005 gives pay, and
     * any other value gives withdraw. Type 4 adds the card number. An unlisted type sends a
     * request with no method.
     */
    private void requestVerify(int executeType) {
        String serviceName = EMPTY_VALUE;
        String serviceMethod = EMPTY_VALUE;
        NetworkCallback callback = createCallback(executeType);


        String url = CJPayCommonUtils.buildGatewayUrl(true);
        Map<String, String> body = null;
        BankCardRequest requestModel = new BankCardRequest();
        requestModel.merchantId = CashDeskManager.getInstance().getMerchantId();
        requestModel.riskInfo = CJPayCommonUtils.buildOrderInfo(getActivity(), false);
        requestModel.secureRequestParams = new VersionInfo();
        requestModel.secureRequestParams.version = 1;
        requestModel.secureRequestParams.type1 = 2;
        requestModel.secureRequestParams.type2 = 1;
        switch (executeType) {
            case 1:
            case 2:
                serviceMethod = "cashdesk.wap.user.checkpwd";
                serviceName = "bind_card";
                requestModel.method = serviceMethod;
                requestModel.serviceName = serviceName;
                requestModel.pwd = encryptPassword(mPassword);
                requestModel.secureRequestParams.fields.add("");
                break;
            case 3:
            case 5:
                serviceMethod = "cashdesk.wap.user.checkpwd";
                serviceName = "bind_card";
                requestModel.method = serviceMethod;
                requestModel.serviceName = serviceName;
                requestModel.pwd = encryptPassword(mPassword);
                requestModel.secureRequestParams.fields.add("");
                break;
            case 4:
                serviceMethod = "cashdesk.wap.user.unbindcard";
                serviceName = "payment_normal";
                requestModel.method = serviceMethod;
                requestModel.serviceName = serviceName;
                requestModel.pwd = encryptPassword(mPassword);
                requestModel.cardNo = mCardNo;

                requestModel.secureRequestParams.fields.add("");
                break;
            case 8:
                serviceMethod = "cashdesk.wap.user.checkpwd";
                serviceName = "bind_card";
                requestModel.method = serviceMethod;
                requestModel.serviceName = serviceName;
                requestModel.pwd = encryptPassword(mPassword);

                requestModel.secureRequestParams.fields.add("");
                break;
            case 6:
                serviceMethod = "cashdesk.wap.user.openaccount";
                requestModel.method = serviceMethod;
                requestModel.serviceName = serviceName;
                if (BankCardPageHelper.pageType == 1000) {
                    requestModel.scene = "only_bind_card";
                } else if (BankCardPageHelper.pageType == 1005) {
                    requestModel.scene = "pay";
                } else {
                    requestModel.scene = "withdraw";
                }
                requestModel.pwd = encryptPassword(mPassword);

                requestModel.secureRequestParams.fields.add("");
                break;
            case 11:
                serviceMethod = "cashdesk.wap.user.checkpwd";
                serviceName = "bind_card";
                requestModel.method = serviceMethod;
                requestModel.serviceName = serviceName;
                requestModel.pwd = encryptPassword(mPassword);
                requestModel.secureRequestParams.fields.add("");
                break;
            default:
                break;
        }

        body = CJPayCommonUtils.buildRequestParams(EMPTY_VALUE, requestModel.toJsonString(), CashDeskManager.getInstance().getAppId());
        // Cancels the previous request so that only one callback stays pending. mNetworkCall
        // always holds the latest request.
        if (mNetworkCall != null) {
            mNetworkCall.cancel();
        }
        mNetworkCall = NetworkClient.post(
                url,
                body,
                CJPayCommonUtils.buildRequestHeaders(url, EMPTY_VALUE),
                callback);
        // Loading is switched on and both loaders are shown after the request is posted.
        // handleResponse or onFailure switches loading off again.
        setLoading(true);
        if (mTextLoadingView != null) {
            mTextLoadingView.show();
        }
        if (mLoadingView != null) {
            mLoadingView.show();
        }

    }

    /**
     * Captures the type the request was sent with, not the current mExecuteType, so each response
     * is handled by the flow that sent it. Type 4 goes to the unbind handler. On failure,
     * stopLoading and a network toast run first, then loading is switched off.
     */
    private NetworkCallback createCallback(final int executeType) {
        return new NetworkCallback() {
            @Override
            public void onSuccess(final JSONObject json) {
                if (executeType == 4) {
                    handleUnbindResponse(json);
                } else {
                    handleCheckPwdResponse(json);
                }
            }

            @Override
            public void onFailure(final JSONObject json) {
                showNetworkError();
                setLoading(false);
            }
        };
    }

    /**
     * Returns at once when detached, and in that case setLoading(false) is skipped. A top-level
     * "error_code", a missing "response" object or a non-object value shows the network error.
     * Otherwise the response is parsed, and a code equal to the compared value counts as success:
     * result 1 is logged and the callback runs. Every other code is handled as a server error.
     */
    private void handleResponse(final JSONObject json, final ResultCallback callback) {
        if (getActivity() == null) {
            return;
        }
        if (json.has("error_code")) {
            showNetworkError();
        } else if (json.has("response")) {
            JSONObject responseJson = json.optJSONObject("response");
            if (responseJson != null) {
                BankCardInfoResponse response = BankCardResponseParser.parseBankCardInfo(responseJson);
                if ("".equals(response.code)
                ) {
                    trackResult(1);
                    if (callback != null) {
                        callback.onResult(response);
                    }
                } else {
                    //错误处理
                    if (response.buttonInfo != null && "1".equals(response.buttonInfo.showFlag)) {
                        if (mTextLoadingView != null) {
                            mTextLoadingView.hide();
                        }
                        if (mLoadingView != null) {
                            mLoadingView.hide();
                        }
                        trackResult(0);
                        // Types "2" and "3" clear the entry and let the host show a dialog from
                        // the button info. Type "4" shows the button text under the password view.
                        // Any other type shows the message inline.
                        switch (response.buttonInfo.type) {
                            case "2":
                            case "3":
                                setLoading(false);
                                clearPassword();
                                if (getActivity() != null && getActivity() instanceof IPMBaseActivity) {
                                    ((IPMBaseActivity) getActivity()).showDialog(response.buttonInfo);
                                }
                                break;
                            case "4":
                                clearPassword();
                                mInputErrorTipView.setText(response.buttonInfo.text);
                                mInputErrorTipView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                clearPassword();
                                if ("".equals(response.code)) {
                                    mInputErrorTipView.setText(getString(R.string.tt_cj_pay_password_wrong_tips, response.leftTimes));
                                } else {
                                    mInputErrorTipView.setText(response.msg);
                                }
                                mInputErrorTipView.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {
                        //错误提示语
                        if ("".equals(response.code)) {
                            trackResult(0);
                            stopLoading();
                            if (!TextUtils.isEmpty(response.errMsg)) {
                                showErrorDialog(response.errMsg);
                            } else {
                                showErrorDialog(response.msg);

                            }
                        } else {
                            trackResult(0);
                            stopLoading();
                            if (!TextUtils.isEmpty(response.errMsg) && mInputErrorTipView != null) {
                                CJPayBasicUtils.displayToast(getActivity(), response.errMsg);
                            } else if (!TextUtils.isEmpty(response.msg)) {
                                if ("".equals(response.code)) {
                                    mInputErrorTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_password_wrong_tips, response.leftTimes));
                                    mInputErrorTipView.setVisibility(View.VISIBLE);
                                } else {
                                    CJPayBasicUtils.displayToast(getActivity(), response.msg);
                                }
                            }
                        }

                    }
                }
            } else {
                showNetworkError();
            }
        } else {
            showNetworkError();

        }
        // Reached on every path once the activity is attached, success included. This switches
        // loading off for types 1 and 2, whose success branch never calls setLoading.
        setLoading(false);
    }

    /**
     * Clears the entry and hides both loaders. It does not change mIsLoading, so callers follow it
     * with setLoading(false).
     */
    private void stopLoading() {
        clearPassword();
        if (mTextLoadingView != null) {
            mTextLoadingView.hide();
        }
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
    }

    /**
     * The forget link is turned off while navigating, and initData and onResume turn it back on.
     * The disabled state uses a separate, dimmer color resource.
     */
    private void setForgetEnabled(boolean enabled) {
        mForgetPwdView.setEnabled(enabled);
        if (enabled) {
            mForgetPwdView.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_blue));
        } else {
            mForgetPwdView.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_blue_trans_0_3));
        }
    }

    /**
     * Clears the entry, hides the loaders and shows the network-error toast. The call to
     * getActivity() here needs an attached fragment.
     */
    private void showNetworkError() {
        stopLoading();
        CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
    }

    /**
     * Types 8, 4, 9 and 10 add a "source" entry to the event parameters. Every other type adds
     * none.
     */
    private void putSourceParam(Map<String, String> params) {
        switch (mExecuteType) {
            case 8:
                params.put("source", "");
                break;
            case 4:
                params.put("source", "");
                break;
            case 9:
            case 10:
                params.put("source", "");
                break;
        }
    }

    /**
     * Called from initData, so the event is logged when the fragment is created and again each
     * time it is shown after being hidden.
     */
    private void trackPageImpression() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(),null);
        putSourceParam(params);
        EventTracker.onEvent("wallet_password_vertify_page_imp", params);
    }

    /**
     * Logs how many complete entries the user has made, as counted by mInputCount.
     */
    private void trackInput(int count) {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(),null);
        putSourceParam(params);
        params.put("time", String.valueOf(count));
        EventTracker.onEvent("wallet_password_vertify_page_input", params);
    }

    /**
     * Logged both from the forget link and from the error dialog's confirm button.
     */
    private void trackForgetClick() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(),null);
        putSourceParam(params);
        EventTracker.onEvent("wallet_password_vertify_page_forget_click", params);
    }

    /**
     * Logs 1 on success and 0 on each server-reported error path. Transport failures and top-level
     * error codes go through showNetworkError and log no result.
     */
    private void trackResult(int result) {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(),null);
        putSourceParam(params);
        params.put("result", String.valueOf(result));
        EventTracker.onEvent("wallet_password_vertify_page_error_info", params);
    }
}
