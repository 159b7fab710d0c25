/*
 * Lets a text field vet clipboard text before a context-menu paste. On paste, the text of the
 * primary clip's first item goes to an optional listener, whose answer either lets the normal
 * paste run or drops it. Other menu actions, and pastes with no listener or no text, get default
 * handling.
 */
package com.android.ttcjpaysdk.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class TTCJPayPasteAwareEditText extends AppCompatEditText {


    /**
     * Null means every paste proceeds.
     */
    private OnPasteListener pasteListener;

    public TTCJPayPasteAwareEditText(Context context) {
        super(context);
    }
    public TTCJPayPasteAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TTCJPayPasteAwareEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // With no clipboard or no clip, there is nothing to vet.
            if (clipboard == null || clipboard.getPrimaryClip() == null) {
                return super.onTextContextMenuItem(id);
            }

            int clipItemCount = clipboard.getPrimaryClip().getItemCount();
            // Only the first item is inspected, even for multi-item clips.
            ClipData.Item item = clipItemCount > 0 ? clipboard.getPrimaryClip().getItemAt(0) : null;
            // Null for an item that carries no text, in which case the listener is skipped.
            String clipText = item != null && item.getText() != null ? item.getText().toString() : null;

            if (pasteListener != null && clipText != null) {
                // the listener decides whether the paste goes through
                if (pasteListener.shouldAllowPaste(clipText)) {
                    return super.onTextContextMenuItem(id);
                }
                // Returning false reports the action as not handled and leaves the text unchanged.
                return false;
            }
        }

        return super.onTextContextMenuItem(id);
    }

    public interface OnPasteListener {
        boolean shouldAllowPaste(String contents);
    }

    /**
     * Replaces any earlier listener; null restores unconditional pasting.
     */
    public void setOnPasteListener(OnPasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }
}
