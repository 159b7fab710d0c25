/*
 * Builds its layout in code on creation: a rounded white panel with title, content, and a
 * right-aligned row holding cancel then OK. The text setters store their value and also update the
 * views once they exist, while onCreate applies the stored values, so text can be set before or
 * after the dialog is shown. Button clicks go through click, which calls the matching listener or,
 * without one, dismisses the dialog.
 */
package com.garreza.beautyplus.uimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title, content and two buttons (OK, cancel). A button with no listener of its own dismisses the
 * dialog.
 */
public class ConfirmDialog2 extends Dialog {

    /**
     * Null until onCreate builds the views; the setters check for this.
     */
    protected TextView mTvTitle;
    protected TextView mTvContent;
    protected TextView mTvOk;
    protected TextView mTvCancel;

    CharSequence title;
    CharSequence content;
    CharSequence okText;
    CharSequence cancelText;
    DialogInterface.OnClickListener okListener;
    DialogInterface.OnClickListener cancelListener;

    public ConfirmDialog2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window rejects feature requests once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp in pixels, used for padding and, halved, for the corner radius; at density 2 that
        // is 32 px padding and 16 px corners.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);

        mTvTitle = newText(context, 18, Color.BLACK);
        mTvContent = newText(context, 15, Color.DKGRAY);
        LinearLayout buttons = new LinearLayout(context);
        // Gravity END pushes both buttons to the right; cancel is added first, so it sits left of
        // OK.
        buttons.setGravity(Gravity.END);
        mTvCancel = newText(context, 15, Color.GRAY);
        mTvOk = newText(context, 15, 0xFFFF5A82);
        mTvCancel.setPadding(pad, pad, pad, 0);
        // OK gets no right padding, so it lines up with the panel's inner edge.
        mTvOk.setPadding(pad, pad, 0, 0);
        buttons.addView(mTvCancel);
        buttons.addView(mTvOk);
        root.addView(mTvTitle);
        root.addView(mTvContent);
        root.addView(buttons);
        setContentView(root);

        // An empty or null title hides the title row rather than leaving a blank gap.
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTvTitle.setText(title);
        mTvContent.setText(content);
        // A null text falls back to the platform's localized OK and Cancel strings.
        mTvOk.setText(okText != null ? okText : context.getString(android.R.string.ok));
        mTvCancel.setText(cancelText != null ? cancelText : context.getString(android.R.string.cancel));
        mTvOk.setOnClickListener(v -> click(okListener, DialogInterface.BUTTON_POSITIVE));
        mTvCancel.setOnClickListener(v -> click(cancelListener, DialogInterface.BUTTON_NEGATIVE));
    }

    static TextView newText(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    void click(DialogInterface.OnClickListener listener, int which) {
        // With a listener set, the dialog stays open unless that listener dismisses it.
        if (listener != null) {
            listener.onClick(this, which);
        } else {
            dismiss();
        }
    }

    public void setTitleText(CharSequence title) {
        this.title = title;
        if (mTvTitle != null) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setContent(CharSequence content) {
        this.content = content;
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }

    public void setOkText(CharSequence okText) {
        this.okText = okText;
        if (mTvOk != null) {
            mTvOk.setText(okText);
        }
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        if (mTvCancel != null) {
            mTvCancel.setText(cancelText);
        }
    }

    /**
     * Read at click time, so it can be set before or after show.
     */
    public void setOkClickListener(DialogInterface.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setCancelClickListener(DialogInterface.OnClickListener listener) {
        this.cancelListener = listener;
    }
}
