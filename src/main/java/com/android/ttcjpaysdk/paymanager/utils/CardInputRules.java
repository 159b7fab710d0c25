package com.android.ttcjpaysdk.paymanager.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.android.ttcjpaywithdraw.R;

import com.android.ttcjpaysdk.paymanager.bindcard.input.InputFieldHolder;
import com.android.ttcjpaysdk.view.CardNumberFormatWatcher;

import java.util.Arrays;

/**
 * Input rules of the bind-card and real-name forms: names, bank card numbers and the three kinds
 * of ID number (mainland resident card, Hong Kong/Macau and Taiwan travel permits). As every
 * InputFieldHolder.Validator, a rule answers true for input that breaks it.
 */
public class CardInputRules {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public interface CardInputRuleCallback {
        void onInputChanged();
    }

    /** Chinese names (with the middle dot) or latin ones, 2 to 30 characters. */
    public static InputFieldHolder.Validator getNameRule() {
        return str -> str == null || str.trim().length() < 2 || str.trim().length() > 30
                || !str.trim().matches("[\\u4e00-\\u9fa5\\u00b7\\u2022a-zA-Z .]+");
    }

    /** 12 to 19 digits, spaces ignored. */
    public static InputFieldHolder.Validator getBankCardRule() {
        return str -> str == null || !str.replace(" ", "").matches("\\d{12,19}");
    }

    /** 18 characters whose last is the ISO 7064 check character of the first 17 digits. */
    public static InputFieldHolder.Validator getMainlandIdRule() {
        return str -> {
            if (str == null) {
                return true;
            }
            String id = str.replace(" ", "").toUpperCase();
            if (!id.matches("\\d{17}[0-9X]")) {
                return true;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            return ID_CHECK[sum % 11] != id.charAt(17);
        };
    }

    /** H or M followed by 8 or 10 digits. */
    public static InputFieldHolder.Validator getHkMacauIdRule() {
        return str -> str == null || !str.replace(" ", "").toUpperCase().matches("[HM](\\d{8}|\\d{10})");
    }

    /** 8 digits. */
    public static InputFieldHolder.Validator getTaiwanIdRule() {
        return str -> str == null || !str.replace(" ", "").matches("\\d{8}");
    }

    public static TextWatcher createMainlandWatcher(Context context, InputFieldHolder input, CardInputRuleCallback callback, InputFieldHolder.Validator rule) {
        return new IdWatcher(input, callback, rule, 18, 6, 15);
    }

    public static TextWatcher createHkMacauWatcher(Context context, InputFieldHolder input, CardInputRuleCallback callback, InputFieldHolder.Validator rule) {
        return new IdWatcher(input, callback, rule, 11);
    }

    public static TextWatcher createTaiwanWatcher(Context context, InputFieldHolder input, CardInputRuleCallback callback, InputFieldHolder.Validator rule) {
        return new IdWatcher(input, callback, rule, 8);
    }

    /**
     * Groups the ID number with a space at each given position (the mainland one as
     * "110105 19800101 0016", the form the pages' length checks count), flags a complete number that
     * breaks its rule, and reports every change.
     */
    private static class IdWatcher extends CardNumberFormatWatcher {
        private final InputFieldHolder input;
        private final CardInputRuleCallback callback;
        private final InputFieldHolder.Validator rule;
        private final int length;

        IdWatcher(InputFieldHolder input, CardInputRuleCallback callback, InputFieldHolder.Validator rule, int length, Integer... spaces) {
            super(input.getInputView(), Integer.MAX_VALUE, Arrays.asList(spaces));
            this.input = input;
            this.callback = callback;
            this.rule = rule;
            this.length = length;
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String text = s.toString().replace(" ", "");
            if (input != null) {
                if (text.length() >= length && rule.validate(text)) {
                    input.showError(input.getContext().getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error));
                } else {
                    input.clearError();
                }
            }
            if (callback != null) {
                callback.onInputChanged();
            }
        }
    }
}
