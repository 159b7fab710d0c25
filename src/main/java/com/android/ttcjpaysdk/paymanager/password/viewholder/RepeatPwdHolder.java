/*
 * Binds the repeat-password screen: it finds the title, tip, password input and complete button,
 * sets the title and tip text from string resources, and sizes the input and the title margin from
 * the screen size. All of this runs once in the constructor, so the public fields are ready as
 * soon as the holder exists.
 */
package com.android.ttcjpaysdk.paymanager.password.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseViewHolder;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.android.ttcjpaywithdraw.R;

public class RepeatPwdHolder extends BaseViewHolder {
    public TTCJPayPwdEditText mPwdEditText;
    public TTCJPayCustomButton mCompleteButton;
    public TextView mTitleView;
    public TextView mTipView;

    public RepeatPwdHolder(View view) {
        super(view);
        this.mTitleView = (TextView) view.findViewById(R.id.tt_cj_pay_set_pwd_repeat);
        this.mTipView = (TextView) view.findViewById(R.id.tt_cj_pay_set_pwd_tip_repeat);
        this.mPwdEditText = (TTCJPayPwdEditText) view.findViewById(R.id.tt_cj_pay_pwd_view_repeat);
        this.mCompleteButton = (TTCJPayCustomButton) view.findViewById(R.id.tv_complete);
        this.mTitleView.setText(this.getContext().getResources().getString(R.string.tt_cj_pay_set_pwd_again));
        this.mTipView.setText(this.getContext().getResources().getString(R.string.tt_cj_pay_set_pwd_again_to_confirm));
        // Six square cells spanning the screen width minus 48dp of padding
        int itemWidth = (CJPayBasicUtils.getScreenWidth(view.getContext()) - CJPayBasicUtils.dpToPx(view.getContext(), 48f)) / 6;
        ((RelativeLayout.LayoutParams) this.mPwdEditText.getLayoutParams()).height = itemWidth;
        // The height goes on both the layout params above and the view itself. Example: a
        // 1080px-wide screen at 3x density gives (1080 - 144) / 6 = 156px.
        this.mPwdEditText.setHeight(itemWidth);

        // The title's top margin is 7% of screen height, truncated, so 2340px gives 163px. This
        // cast, like the one above, throws ClassCastException unless the parent is a
        // RelativeLayout.
        int margin = (int) (CJPayBasicUtils.getScreenHeight(view.getContext()) * 0.07f);
        ((RelativeLayout.LayoutParams) this.mTitleView.getLayoutParams()).topMargin = margin;
    }

}
