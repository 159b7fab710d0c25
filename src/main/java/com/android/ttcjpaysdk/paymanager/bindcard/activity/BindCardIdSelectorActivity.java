/*
 * Shows the ID-type selector fragment over a transparent root in the shared single-fragment
 * layout, and closes with a fade when the area around the fragment is tapped. It extends
 * BaseActivity directly, so it has none of BindCardBaseActivity's finish receivers or animation
 * choice in finish.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.base.BaseActivity;
import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindCardIdSelectorFragment;
import com.android.ttcjpaywithdraw.R;

public class BindCardIdSelectorActivity extends BaseActivity {

    /**
     * Set by createIntent. This class does not read it; the fragment is given an empty Bundle, not
     * this value.
     */
    public static final String KEY_CURRENT_ID = "param_current_id";
    public ViewGroup mRootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_cj_pay_activity_single_fragment_layout);

        mRootView = findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        mRootView.setBackgroundColor(this.getResources().getColor(R.color.tt_cj_pay_color_trans));
        StatusBarUtils.fitRootView(this, mRootView);
        Fragment fragment = new TTCJPayBindCardIdSelectorFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        // replace rather than add, so any fragment already in the container is swapped out;
        // committed allowing state loss.
        getSupportFragmentManager().beginTransaction().replace(R.id.tt_cj_pay_single_fragment_container, fragment).commitAllowingStateLoss();

        // Tapping outside the selector closes the page
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The fade is requested after finish so that it sets the closing transition.
                CJPayCommonUtils.overrideActivityFadeAnimation(BindCardIdSelectorActivity.this);
            }
        });
    }

    public static Intent createIntent(Context context, String currentId){
        Intent intent = new Intent(context, BindCardIdSelectorActivity.class);
        intent.putExtra(KEY_CURRENT_ID, currentId);
        return intent;
    }
}
