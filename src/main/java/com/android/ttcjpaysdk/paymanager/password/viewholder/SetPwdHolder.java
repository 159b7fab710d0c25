/*
 * Binds the first set-password screen: it finds the title, tip, password input and error tip,
 * fills the title and tip from string resources, and sizes the input and the title margin from the
 * screen size, all in the constructor. The error tip starts hidden and already colored, so code
 * that reports a bad input only needs to set its text and visibility.
 */
package com.android.ttcjpaysdk.paymanager.password.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseViewHolder;
import com.android.ttcjpaysdk.theme.ThemeColors;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.android.ttcjpaywithdraw.R;

public class SetPwdHolder extends BaseViewHolder {
    public TextView mTitleView;
    public TextView mTipView;
    public TTCJPayPwdEditText mPwdEditText;
    public TextView mErrorTipView;
    public SetPwdHolder(View view) {
        super(view);
        this.mTitleView = (TextView) view.findViewById(R.id.tt_cj_pay_set_pwd);
        this.mTipView = (TextView) view.findViewById(R.id.tt_cj_pay_set_pwd_tip);
        this.mPwdEditText = (TTCJPayPwdEditText) view.findViewById(R.id.tt_cj_pay_pwd_view);
        this.mErrorTipView = (TextView) view.findViewById(R.id.tt_cj_pay_input_error_tip);
        // GONE also takes the tip out of the layout until it is shown.
        this.mErrorTipView.setVisibility(View.GONE);
        // The color is read once here, when the holder is built.
        this.mErrorTipView.setTextColor(ThemeColors.getErrorTipColor());
        this.mTitleView.setText(this.getContext().getResources().getString(R.string.tt_cj_pay_set_pwd));
        this.mTipView.setText(this.getContext().getResources().getString(R.string.tt_cj_pay_set_pwd_to_keep_your_account_secure));
        // Six square cells spanning the screen width minus 48dp of padding
        int itemWidth = (CJPayBasicUtils.getScreenWidth(view.getContext()) - CJPayBasicUtils.dpToPx(view.getContext(), 48f)) / 6;
        ((RelativeLayout.LayoutParams) this.mPwdEditText.getLayoutParams()).height = itemWidth;
        // This uses the same sizing as the repeat screen: for example, 720px at 2x density gives
        // (720 - 96) / 6 = 104px.
        this.mPwdEditText.setHeight(itemWidth);

        // The margin is 7% of screen height, truncated to int, so 1280px gives 89px.
        int margin = (int) (CJPayBasicUtils.getScreenHeight(view.getContext()) * 0.07f);
        ((RelativeLayout.LayoutParams) this.mTitleView.getLayoutParams()).topMargin = margin;
    }

}
