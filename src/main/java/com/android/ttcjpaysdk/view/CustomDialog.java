/*
 * Builds a dialog whose settings are collected first and applied in one step. DefaultDialogBuilder
 * creates the dialog up front and writes the content view, cancel flags and cancel listener
 * straight into its private fields. create() then pushes these into the Dialog and fixes the
 * content width to 270 dp with wrapped height. Header and footer views are only stored and
 * returned here.
 */
package com.android.ttcjpaysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.ttcjpaybase.R;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

public class CustomDialog extends Dialog {
    private View headerView;
    private View contentView;
    private View footerView;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private DialogInterface.OnCancelListener cancelListener;

    public CustomDialog(@NonNull Context context) {
        // The one-argument form uses the library's own dialog style, while the other accepts any
        // style resource.
        super(context, R.style.TT_CJ_Pay_Dialog_Without_Layer);
    }

    public CustomDialog(@NonNull Context context, int style) {
        super(context, style);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public View getHeaderView() {
        return this.headerView;
    }

    public View getFooterView() {
        return this.footerView;
    }

    /**
     * The content view is attached before its layout params are read and resized, so contentView
     * must be set through the builder before create().
     */
    private void init(Context context) {
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setOnCancelListener(cancelListener);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The width is fixed in dp so it is converted per display density, and the height follows
        // the content.
        layoutParams.width = CJPayBasicUtils.dpToPx(context, 270.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * Each setter returns the builder so calls can be chained, and create() yields the configured
     * dialog.
     */
    public static abstract class DialogBuilder {
        public abstract DialogBuilder setContentView(View view);

        public abstract DialogBuilder setCancelable(Boolean flag);

        public abstract DialogBuilder setCanceledOnTouchOutside(Boolean cancel);

        public abstract DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

        public abstract CustomDialog create();
    }

    public static class DefaultDialogBuilder extends DialogBuilder {
        /**
         * The dialog is created in the constructor and filled in place, so every create() call
         * returns this same object.
         */
        private CustomDialog dialog;
        private Context mContext;

        public DefaultDialogBuilder(@NonNull Context context) {
            this.mContext = context;
            this.dialog = new CustomDialog(this.mContext);
        }

        public DefaultDialogBuilder(@NonNull Context context, int style) {
            this.mContext = context;
            this.dialog = new CustomDialog(this.mContext, style);
        }

        @Override
        public DialogBuilder setContentView(View view) {
            dialog.contentView = view;
            return this;
        }

        @Override
        public DialogBuilder setCancelable(Boolean flag) {
            // The Boolean argument is unboxed into a primitive field, so passing null throws
            // NullPointerException; the same holds for setCanceledOnTouchOutside.
            dialog.cancelable = flag;
            return this;
        }

        @Override
        public DialogBuilder setCanceledOnTouchOutside(Boolean cancel) {
            dialog.canceledOnTouchOutside = cancel;
            return this;
        }

        @Override
        public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            dialog.cancelListener = listener;
            return this;
        }

        @Override
        public CustomDialog create() {
            // init runs on every call and reapplies whatever the fields hold at that moment.
            dialog.init(this.mContext);
            return dialog;
        }
    }
}
