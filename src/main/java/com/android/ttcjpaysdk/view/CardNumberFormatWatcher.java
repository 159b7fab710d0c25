package com.android.ttcjpaysdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;

/**
 * Groups a number as it is typed: a space goes at each of the given positions (counted in the
 * formatted text), and input stops at maxLength characters.
 */
public class CardNumberFormatWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxLength;
    private final List<Integer> spacePositions;
    private boolean formatting;

    public CardNumberFormatWatcher(EditText editText, int maxLength, List<Integer> spacePositions) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.spacePositions = spacePositions;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        formatting = true;
        String raw = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < raw.length() && formatted.length() < maxLength; i++) {
            if (spacePositions.contains(formatted.length())) {
                formatted.append(' ');
            }
            formatted.append(raw.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            s.replace(0, s.length(), formatted);
            editText.setSelection(Math.min(formatted.length(), s.length()));
        }
        formatting = false;
    }
}
