package com.android.ttcjpaysdk.paymanager.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaywithdraw.R;

/**
 * The password pages' two-button dialogs; the header view is the close button and the footer view
 * the confirming one, for the page to wire.
 */
public class AuthDialogHelper {

    /** "Could not load your details": close the page, or retry. */
    public static CustomDialog createErrorDialog(Activity activity) {
        return create(activity, R.string.tt_cj_pay_network_error, R.string.tt_cj_pay_common_dialog_cancel, R.string.tt_cj_pay_retry);
    }

    /** Real-name authorisation before the new password is set: leave, or authorise. */
    public static CustomDialog createAuthDialog(Activity activity) {
        return create(activity, R.string.tt_cj_pay_auth_dialog_title, R.string.tt_cj_pay_common_dialog_cancel, R.string.tt_cj_pay_auth_dialog_confirm);
    }

    private static CustomDialog create(Activity activity, int title, int cancel, int confirm) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View layout = activity.getLayoutInflater().inflate(R.layout.tt_cj_pay_view_common_dialog_layout, null);
        ((TextView) layout.findViewById(R.id.tt_cj_pay_common_dialog_title_view)).setText(title);
        TextView cancelView = layout.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);
        TextView confirmView = layout.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
        cancelView.setText(cancel);
        confirmView.setText(confirm);
        CustomDialog dialog = new CustomDialog.DefaultDialogBuilder(activity, R.style.TT_CJ_Pay_Dialog_With_Layer)
                .setContentView(layout).setCancelable(false).setCanceledOnTouchOutside(false).create();
        dialog.setHeaderView(cancelView);
        dialog.setFooterView(confirmView);
        dialog.show();
        return dialog;
    }
}
