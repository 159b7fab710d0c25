/*
 * Shows withdraw agreements as an overlay on a fading background, in one of two fragments: a list
 * of AgreementItem entries or a web page for one item. The launch options packed by buildIntent
 * are read in createContentFragment, which the base onCreate calls; a missing or empty list yields
 * no fragment. Tapping a list item opens the web fragment over the hidden list. Back then returns
 * to the list, or, when only one fragment exists, plays the exit animation and closes.
 * onAgreementConfirmed finishes with RESULT_OK.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.ttcjpaysdk.base.AgreementScene.AgreementSceneType;
import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.callback.AgreementCallback;
import com.android.ttcjpaysdk.confirm.WithdrawAgreementListFragment;
import com.android.ttcjpaysdk.confirm.WithdrawAgreementWebFragment;
import com.android.ttcjpaysdk.model.AgreementItem;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

import java.util.ArrayList;

/*
    TTCJPayWithdrawSDK Agreement的Activity页面
 */

public class WithdrawAgreementActivity extends WithdrawBaseActivity implements AgreementCallback {

    public final static String EXTRA_AGREEMENT_TYPE = "TTCJPayKeyWithdrawAgreementTypeParams";
    /**
     * Values of EXTRA_AGREEMENT_TYPE and of agreementType; switchAgreementType is also given -1 as
     * a last type, which matches neither.
     */
    public final static int TYPE_AGREEMENT_LIST = 0;
    public final static int TYPE_AGREEMENT_WEB = 1;

    public static final String EXTRA_SHOW_NEXT_BTN = "TTCJPayKeyWithdrawShowNextBtnParams";
    public static final String EXTRA_SHOW_NEXT_BTN_IN_DETAIL = "TTCJPayKeyWithdrawShowNextBtnInDetailPageParams";
    public static final String EXTRA_SHOW_WITH_ANIMATION = "TTCJPayKeyWithdrawShowWithAnimationParams";
    public final static String EXTRA_AGREEMENT_DATA = "TTCJPayKeyWithdrawAgreementDataParams";
    public static final String EXTRA_IS_OUTSIDE_ENABLE = "TTCJPayKeyWithdrawAgreementIsOutsideEnableParams";
    public static final String EXTRA_AGREEMENT_SOURCE = "TTCJPayKeyWithdrawAgreementSource";

    /**
     * Type of the fragment in front; stays web when the intent has no type extra.
     */
    private int agreementType = TYPE_AGREEMENT_WEB;
    private String mUrl;
    private String mTitle;
    private volatile boolean showNextBtn;
    private volatile boolean showNextBtnInDetail;
    private volatile boolean showWithAnimation = true;
    private volatile boolean isOutsideEnable = true;
    /**
     * Replaced by the parcelable list from the intent, which may leave it null;
     * createContentFragment treats null like an empty list.
     */
    private ArrayList<AgreementItem> agreementList = new ArrayList<>();
    /**
     * Each fragment field is non-null only while that fragment is added; getFragmentCount counts
     * them.
     */
    private WithdrawAgreementListFragment listFragment;
    private WithdrawAgreementWebFragment webFragment;
    private AgreementSceneType agreementSource;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is made transparent before super.onCreate builds the layout and content
        // fragment. The fade then starts at the same value that getBackgroundColor returns, and
        // finishWithFragment runs the reverse fade on exit.
        StatusBarUtils.setTransparent(this);
        super.onCreate(savedInstanceState);
        animateBackgroundColor(rootView, 0x01000000, 0x4d000000);
    }

    @Override
    public BaseFragment createContentFragment() {
        // Runs inside the base onCreate. Each extra overrides its field only when present, so a
        // missing extra keeps the default: web type, animation on, outside taps enabled.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_AGREEMENT_TYPE)) {
            agreementType = getIntent().getIntExtra(EXTRA_AGREEMENT_TYPE, TYPE_AGREEMENT_WEB);
        }

        if (getIntent() != null && getIntent().hasExtra(EXTRA_SHOW_NEXT_BTN)) {
            showNextBtn = getIntent().getBooleanExtra(EXTRA_SHOW_NEXT_BTN, false);
        }

        if (getIntent() != null && getIntent().hasExtra(EXTRA_SHOW_NEXT_BTN_IN_DETAIL)) {
            showNextBtnInDetail = getIntent().getBooleanExtra(EXTRA_SHOW_NEXT_BTN_IN_DETAIL, false);
        }

        if (getIntent() != null && getIntent().hasExtra(EXTRA_SHOW_WITH_ANIMATION)) {
            showWithAnimation = getIntent().getBooleanExtra(EXTRA_SHOW_WITH_ANIMATION, true);
        }

        if (getIntent() != null && getIntent().hasExtra(EXTRA_AGREEMENT_DATA)) {
            agreementList = getIntent().getParcelableArrayListExtra(EXTRA_AGREEMENT_DATA);
        }

        if (getIntent() != null && getIntent().hasExtra(EXTRA_IS_OUTSIDE_ENABLE)) {
            isOutsideEnable = getIntent().getBooleanExtra(EXTRA_IS_OUTSIDE_ENABLE, true);
        }

        if (getIntent() != null && getIntent().hasExtra(EXTRA_AGREEMENT_SOURCE)) {
            agreementSource = (AgreementSceneType) getIntent().getSerializableExtra(EXTRA_AGREEMENT_SOURCE);
        }

        // Returning null makes the base skip both hideLoading and addFragment.
        if (agreementList == null || agreementList.size() == 0) {
            return null;
        }

        // The web type opens on the first item's title and content URL.
        if (agreementType == TYPE_AGREEMENT_WEB) {
            mTitle = agreementList.get(0).title;
            mUrl = agreementList.get(0).contentUrl;
        }
        return createFragment(showWithAnimation);
    }

    @Override
    public void onFinish() {
        // Replaces the base choice, so this page always closes with the fade transition whatever
        // finishTaskOnExit holds.
        CJPayCommonUtils.overrideActivityFadeAnimation(this);
    }

    /**
     * Returns at once when current is already in front. Otherwise it removes the fragment of type
     * last and clears its field, hides any fragment left, then shows or creates current. Each step
     * commits its own transaction, animated when isRemove is true. Example: back on a web page
     * over the list calls (WEB, LIST, true, false), which removes the web fragment, hides the
     * list, then shows it again.
     */
    public void switchAgreementType(int last, int current, boolean isRemove, boolean replace) {
        if(agreementType == current) {
            return;
        }

        removeAgreementFragment(last, isRemove);

        agreementType = current;
        hideFragments(isRemove);
        showCurrentFragment(isRemove, replace);
    }


    /**
     * A type matching neither case, such as -1, removes nothing and clears no field.
     */
    public void removeAgreementFragment(int current, boolean isRemove) {
        switch (current) {
            case TYPE_AGREEMENT_LIST:
                removeFragment(listFragment, isRemove);
                listFragment = null;
                break;
            case TYPE_AGREEMENT_WEB:
                removeFragment(webFragment, isRemove);
                webFragment = null;
                break;
        }
    }

    @Override
    public void onAgreementConfirmed() {
        // Reports RESULT_OK to the launching activity before closing.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void hideFragments(boolean isRemove) {
        if (listFragment != null) {
            hideFragment(listFragment, isRemove);
        }

        if(webFragment != null) {
            hideFragment(webFragment, isRemove);
        }
    }

    /**
     * A new list fragment takes its animation flag from showWithAnimation, a new web fragment
     * takes it from replace; an existing fragment is just shown again.
     */
    private void showCurrentFragment(boolean isRemove, boolean replace) {
        switch (agreementType) {
            case TYPE_AGREEMENT_LIST:
                if(listFragment == null) {
                    addFragment(createFragment(showWithAnimation), isRemove);
                }else{
                    showFragment(listFragment, isRemove);
                }
                break;
            case TYPE_AGREEMENT_WEB:
                if(webFragment == null) {
                    addFragment(createFragment(replace), isRemove);
                }else{
                    showFragment(webFragment, isRemove);
                }
                break;
        }
    }

    /**
     * Assigns the matching field before anything else, so getFragmentCount already includes the
     * new fragment. Example: a web page created as the first fragment gives a count of 1 and sets
     * param_is_back_close; one opened from the list gives 2 and leaves the flag unset. The list
     * passes showNextBtn and the web page passes showNextBtnInDetail under the same argument key.
     */
    private BaseFragment createFragment(boolean withAnimation) {
        BaseFragment fragment = null;
        Bundle bundle = new Bundle();
        switch (agreementType) {
            case TYPE_AGREEMENT_LIST:
                listFragment = new WithdrawAgreementListFragment();
                fragment = listFragment;
                bundle.putBoolean("param_show_next_btn", showNextBtn);
                bundle.putBoolean("params_show_with_animation", withAnimation);
                bundle.putSerializable("param_source", agreementSource);
                listFragment.setArguments(bundle);
                break;
            case TYPE_AGREEMENT_WEB:
                webFragment = new WithdrawAgreementWebFragment();
                fragment = webFragment;
                webFragment.setUrlAndTitle(mUrl, mTitle);
                bundle.putBoolean("param_show_next_btn", showNextBtnInDetail);
                bundle.putBoolean("params_show_with_animation", withAnimation);
                bundle.putSerializable("param_source", agreementSource);
                if(getFragmentCount() == 1) {
                    bundle.putBoolean("param_is_back_close", true);
                }
                webFragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs on every resume. createFragment gives the list fragment no data, so the list is
        // pushed into it here once it exists.
        if (listFragment != null && agreementList != null && agreementList.size() > 0) {
            listFragment.setData(agreementList);
        }

        // With outside taps enabled, a tap on the root view closes the page through
        // finishWithFragment for whichever type is in front; the listener is set again on each
        // resume.
        if (isOutsideEnable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CJPayBasicUtils.isClickValid()) {
                        if (agreementType == TYPE_AGREEMENT_LIST) {
                            finishWithFragment(listFragment);
                        } else if (agreementType == TYPE_AGREEMENT_WEB) {
                            finishWithFragment(webFragment);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the list closes the page. On a web page it closes only when that page is the
        // sole fragment; otherwise it switches back to the list.
        if (CJPayBasicUtils.isClickValid()) {
            if (agreementType == TYPE_AGREEMENT_LIST) {
                finishWithFragment(listFragment);
            } else if (agreementType == TYPE_AGREEMENT_WEB) {
                if(getFragmentCount() == 1) {
                    finishWithFragment(webFragment);
                }else {
                    switchAgreementType(TYPE_AGREEMENT_WEB, TYPE_AGREEMENT_LIST, true, false);
                }
            }
        }
    }

    @Override
    public void onAgreementClick(String url, String title) {
        mTitle = title;
        mUrl = url;
        switchAgreementType(-1, TYPE_AGREEMENT_WEB, true, false);
    }


    /**
     * Counts the non-null fragment fields, from 0 to 2.
     */
    public int getFragmentCount() {
        int count = 0;
        if(listFragment != null) {
            count = count + 1;
        }
        if(webFragment != null) {
            count = count + 1;
        }

        return count;
    }

    /**
     * Packs every launch option under the keys that createContentFragment reads back.
     */
    public static Intent buildIntent(Context context, int agreementType, ArrayList<AgreementItem> agreementList, boolean isShowNextBtn, boolean isShowNextBtnInDetail, boolean showWithAnimation, boolean isOutsideEnable, AgreementSceneType agreementSource) {
        Intent intent = new Intent(context, WithdrawAgreementActivity.class);
        intent.putExtra(EXTRA_AGREEMENT_TYPE, agreementType);
        intent.putExtra(EXTRA_AGREEMENT_DATA, agreementList);
        intent.putExtra(EXTRA_SHOW_NEXT_BTN, isShowNextBtn);
        intent.putExtra(EXTRA_SHOW_NEXT_BTN_IN_DETAIL, isShowNextBtnInDetail);
        intent.putExtra(EXTRA_SHOW_WITH_ANIMATION, showWithAnimation);
        intent.putExtra(EXTRA_IS_OUTSIDE_ENABLE, isOutsideEnable);
        intent.putExtra(EXTRA_AGREEMENT_SOURCE, agreementSource);
        return intent;
    }

    /**
     * This overlay page has no title bar, and its background from getBackgroundColor equals the
     * start value of the fade run in onCreate.
     */
    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public String getBackgroundColor() {
        return "#01000000";
    }
}
