package com.garreza.beautyplus.decorate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The save button of the decorate pages: idle, saving, saved (selected), saved with sound
 * (activated).
 */
public class DecorateSaveButton extends AppCompatImageView {

    public DecorateSaveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showSaving() {
        setEnabled(false);
    }

    public void setSaveResult(boolean success) {
        setEnabled(true);
        setSelected(success);
    }

    public void setSavedWithAudio(boolean withAudio) {
        setActivated(withAudio);
    }
}
