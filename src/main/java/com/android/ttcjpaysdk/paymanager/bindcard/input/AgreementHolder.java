/*
 * Shows the agreement row of the bind-card input page. The row has an optional check box and a
 * text line, and each agreement title is appended to that line in a highlight color. All data
 * arrives in the constructor, which fills the views once. The owner attaches an AgreementListener
 * afterwards to receive check box changes and throttled taps on the text.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.input;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseViewHolder;
import com.android.ttcjpaysdk.model.AgreementItem;
import com.android.ttcjpaysdk.theme.widget.TTCJPaySquareCheckBox;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaywithdraw.R;

import java.util.List;

public class AgreementHolder extends BaseViewHolder {

    private TTCJPaySquareCheckBox checkBox;
    private TextView agreementView;

    private AgreementListener listener;
    private List<AgreementItem> agreementItems;
    private boolean checkboxVisible;
    private String agreementText;

    /**
     * The three fields are assigned before initCheckBox and bindAgreementText run, because both
     * read checkboxVisible and the text builder also walks agreementItems, which must not be null.
     */
    public AgreementHolder(View root, List<AgreementItem> agreementItems, String agreementText, boolean hasCheckBox) {
        super(root);
        this.agreementItems = agreementItems;
        this.agreementText = agreementText;
        this.checkboxVisible = hasCheckBox;

        checkBox = root.findViewById(R.id.iv_agreement_checkbox);
        agreementView = root.findViewById(R.id.tv_agreement);

        initCheckBox();

        bindAgreementText();
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void check() {
        checkBox.setChecked(true);
    }

    private void initCheckBox() {
        // The box is checked before the change listener is attached, so the starting state never
        // reaches onAgreementChecked; the listener field is also still null at this point.
        check();
        checkBox.setOnCheckedChangeListener(new TTCJPaySquareCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (listener != null) {
                    listener.onAgreementChecked(isChecked);
                }
            }
        });
        if (!checkboxVisible) {
            checkBox.setVisibility(View.GONE);
            // With the box gone, the text gets an 8dp left inset converted to pixels and keeps its
            // other padding.
            agreementView.setPadding(CJPayBasicUtils.dpToPx(getContext(), 8.0F), agreementView.getPaddingTop(), agreementView.getPaddingRight(), agreementView.getPaddingBottom());
        }
    }

    private void bindAgreementText() {
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps rejected by isClickValid are dropped before they reach the
                // listener.
                if (!CJPayBasicUtils.isClickValid()) {
                    return;
                }
                if (listener != null) {
                    listener.onAgreementClick();
                }
            }
        });

        String agreementBaseStr = getContext().getString(R.string.tt_cj_pay_add_new_bank_card_agreement_base_str);
        // The base text depends on whether the check box is shown; a non-empty agreementText below
        // replaces either choice.
        if (!checkboxVisible) {
            //添加默认文案
            agreementBaseStr = getContext().getString(R.string.tt_cj_pay_pay_read_protocol);
        }

        String string = agreementBaseStr;
        if (!TextUtils.isEmpty(agreementText)) {
            string = agreementText;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        // Each title is appended at the current end and only that new range is colored. For
        // example, base "Agree " plus titles "A" and "B" gives "Agree AB" with spans over 6..7 and
        // 7..8.
        for(AgreementItem item: agreementItems) {
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(item.title);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.tt_cj_pay_color_black_34)), start, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        agreementView.setText(spannableStringBuilder);
    }

    public interface AgreementListener {
        void onAgreementClick();

        void onAgreementChecked(boolean checked);
    }
}
