/*
 * Exit-confirmation dialog. On creation it inflates its layout by resource name and moves the
 * shared native ad view from NativeAdmob into its own container. No dismisses the dialog, and Yes
 * finishes the activity that was passed in as the context.
 */
package com.seltavel.sweet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.seltavel.sweet.ToolsAll;
import com.seltavel.sweet.native_ads.NativeAdmob;

public class DialogExitApp extends Dialog implements View.OnClickListener {


    private Context mContext;
private RelativeLayout rlNative;
private Button btnYes,btnNo;

    public DialogExitApp(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ToolsAll.getIdLayout(mContext,"dialog_exit_app"));
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Context.getDrawable exists only from API 21, hence the version check; it swaps the
            // default dialog window background for the transparent_color resource.
            getWindow().setBackgroundDrawable(mContext.getDrawable(ToolsAll.getIdColor(mContext,"transparent_color")));
        }
    }

    private void initView() {
        rlNative=findViewById(ToolsAll.findViewId(mContext, "native_ads"));
        btnYes=findViewById(ToolsAll.findViewId(mContext, "btn_yes"));
        btnNo=findViewById(ToolsAll.findViewId(mContext, "btn_no"));
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        if (NativeAdmob.adView != null) {
            try {
                // A view can have only one parent, and addView throws if the view is still
                // attached elsewhere, such as in an earlier exit dialog, so it is detached first.
                if (NativeAdmob.adView.getParent() != null) {
                    ((ViewGroup) NativeAdmob.adView.getParent()).removeView(NativeAdmob.adView);
                }
                rlNative.addView(NativeAdmob.adView);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnNo) {
            dismiss();
        } else if (view == btnYes) {
            // Requires the constructor context to be an Activity; otherwise the cast fails, the
            // exception is printed and the dialog stays open.
            try {
                ((Activity) mContext).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
