/*
 * Holds the four views of a shared toolbar layout: title, right text, right icon and back icon.
 * Each is found once by id in the constructor and exposed as a public field for callers to
 * configure directly. The two setTitle overloads accept either a literal string or a string
 * resource id.
 */
package com.android.ttcjpaysdk.paymanager.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseViewHolder;
import com.android.ttcjpaywithdraw.R;

public class ToolbarViewHolder extends BaseViewHolder {

    public TextView titleView;
    public TextView rightTextView;
    public ImageView rightView;
    public ImageView backView;

    public ToolbarViewHolder(View view) {
        super(view);

        this.titleView = (TextView) view.findViewById(R.id.tt_cj_pay_title_view);
        this.rightTextView = (TextView) view.findViewById(R.id.tt_cj_pay_right_text_view);
        this.rightView = (ImageView) view.findViewById(R.id.tt_cj_pay_right_view);
        this.backView = (ImageView) view.findViewById(R.id.tt_cj_pay_back_view);
    }

    public void setTitle(String text) {
        this.titleView.setText(text);
    }

    public void setTitle(int txt) {
        this.titleView.setText(txt);
    }
}
