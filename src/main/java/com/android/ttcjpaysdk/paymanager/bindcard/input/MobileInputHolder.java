/*
 * Adapts the input row for a reserved mobile number. It caps the length, installs a validator,
 * formats digits as they are typed, and shows the reserved-mobile error on invalid typing, on an
 * invalid paste, or when the field is left incomplete. A number set through reservedMobile is
 * exempt from the typing check until the user clears it. Each constructor calls this class's own
 * bindListeners after the parent has wired its views.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.input;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.CardNumberFormatWatcher;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.android.ttcjpaywithdraw.R;

import java.util.Arrays;

public class MobileInputHolder extends InputFieldHolder {

    /**
     * The focus-loss check treats exactly 13 characters as complete; with the validator's 11-digit
     * cap, this leaves two characters for the spaces the formatter adds.
     */
    public static final int MAX_LENGTH = 13;
    private String reservedMobile = null;

    public MobileInputHolder(View view) {
        super(view);
        bindListeners();
    }

    public MobileInputHolder(View root, KeyboardHelper inputHelper) {
        super(root, inputHelper);
        bindListeners();
    }

    public MobileInputHolder(View root, KeyboardHelper inputHelper, String reservedMobile) {
        super(root, inputHelper);
        this.reservedMobile = reservedMobile;
        bindListeners();
    }

    public String getReservedMobile() {
        return reservedMobile;
    }

    public void clearReservedMobile() {
        if (reservedMobile != null && !TextUtils.isEmpty(reservedMobile)) {
            reservedMobile = null;
            // Emptying the field runs the text watcher with reservedMobile already null, so
            // validation applies again.
            getInputView().getText().clear();
        }
    }

    public void setReservedMobile(String reservedMobile) {
        this.reservedMobile = reservedMobile;
        // Called before setText, because hideHint only swaps the hint for the label while the
        // field is still empty.
        this.hideHint();
        getInputView().setText(reservedMobile);
        // Posted so the cursor moves only after the current setText and its text watchers have
        // finished.
        getInputView().post(new Runnable() {
            @Override
            public void run() {
                getInputView().setSelection(MAX_LENGTH);
            }
        });
    }

    private void bindListeners() {
        getInputView().setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_LENGTH)});
        setValidator(new Validator() {
            @Override
            public boolean validate(String inputText) {
                // Returns true for bad input. For example, "138 0013 8000" strips to 11
                // characters, all digits, and passes, while 12 digits or any letter fails.
                String formatText = inputText.replace(" ", "");
                int length = formatText.length();
                if (length > 11) {
                    return true;
                }
                for (char c : inputText.toCharArray()) {
                    if (!Character.isDigit(c) && !Character.isSpaceChar(c)) {
                        return true;
                    }
                }
                return false;
            }
        });
        getInputView().addTextChangedListener(new CardNumberFormatWatcher(getInputView(), MAX_LENGTH, Arrays.asList(3, 7)){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // A reserved number skips validation and always clears the error.
                if (reservedMobile == null && validate(s.toString())) {
                    showError(getContext().getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile_error));
                } else {
                    clearError();
                }
            }
        });
        getInputView().setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public boolean shouldAllowPaste(String pasteStr) {
                // Spaces are stripped before the check. Accepted text is written directly and the
                // cursor moves to the end; both branches return false.
                pasteStr = pasteStr.replace(" ", "");
                if (validate(pasteStr)) {
                    CJPayBasicUtils.displayToast(getContext(), getContext().getString(R.string.tt_cj_pay_invalid_paste));
                    return false;
                }
                getInputView().setText(pasteStr);
                getInputView().setSelection(getInputView().getText().length());
                return false;
            }
        });
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Editable text = getInputView().getText();
                    // An empty field is left alone; any other length that falls short of the full
                    // 13 characters is flagged.
                    if (text != null && text.length() != 0 && text.length() != MAX_LENGTH) {
                        showError(getContext().getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile_error));
                    }
                }
            }
        });
        setClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the field drops the reserved number, so typed digits are validated
                // again.
                reservedMobile = null;
            }
        });
    }

    /** Shows the reserved-mobile error when the typed number is not a mobile number. */
    public void checkMobile() {
        // Runs the same check as the text watcher, but without the reserved-number exemption.
        if (validate(getInputText())) {
            showError(getContext().getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile_error));
        } else {
            clearError();
        }
    }
}
