/*
 * Reformats the field after each edit. It strips the spaces, rebuilds the grouped string, and puts
 * the cursor back after the same count of non-space characters. beforeTextChanged flags the
 * deletion of a lone space, so afterTextChanged also removes the character before it. A guard flag
 * stops the watcher's own replace from re-entering.
 */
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
    /**
     * True while afterTextChanged writes to the Editable, because its replace calls this watcher
     * again.
     */
    private boolean formatting;
    private boolean deletedSpace;

    public CardNumberFormatWatcher(EditText editText, int maxLength, List<Integer> spacePositions) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.spacePositions = spacePositions;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        deletedSpace = count == 1 && after == 0 && s.charAt(start) == ' ';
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
        String text = s.toString();
        int cursor = editText.getSelectionEnd();
        if (cursor < 0) {
            cursor = text.length();
        }
        // A space deleted alone would be put back at once, so the character before it goes too.
        // With a space at 4, text 6222 3333 and that space deleted, the text is 62223333 with the
        // cursor at 4. This step gives 6223333 with the cursor at 3, which formats to 6223 333
        // with the cursor after the 3.
        if (deletedSpace && cursor > 0) {
            text = text.substring(0, cursor - 1) + text.substring(cursor);
            cursor--;
        }
        int digitsBefore = text.substring(0, cursor).replace(" ", "").length();
        String raw = text.replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        // A space goes in when the built text's length reaches a listed position, so positions
        // count formatted characters, earlier spaces included; any characters left past maxLength
        // are dropped.
        for (int i = 0; i < raw.length() && formatted.length() < maxLength; i++) {
            if (spacePositions.contains(formatted.length())) {
                formatted.append(' ');
            }
            formatted.append(raw.charAt(i));
        }
        // Writing only when the text differs avoids replacing identical text and moving the cursor
        // for nothing.
        if (!formatted.toString().equals(s.toString())) {
            s.replace(0, s.length(), formatted);
            int pos = 0;
            for (int n = 0; pos < formatted.length() && n < digitsBefore; pos++) {
                if (formatted.charAt(pos) != ' ') {
                    n++;
                }
            }
            editText.setSelection(Math.min(pos, s.length()));
        }
        formatting = false;
    }
}
