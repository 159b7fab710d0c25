/*
 * Adds a status value to EffectsButton by delegating to a StatusIterator set from outside. Each
 * read falls back to 0 while no iterator is set, and initStatus is then ignored.
 */
package com.garreza.beautyplus.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;

public class EffectsButtonStatus extends EffectsButton {

    private StatusIterator statusIterator;

    public EffectsButtonStatus(Context context) {
        super(context);
    }

    public EffectsButtonStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectsButtonStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initStatus(int newStatus) {
        if (statusIterator != null) {
            statusIterator.init(newStatus);
        }
    }

    /**
     * Advances the iterator through nextStatus, unlike getStatus, which only reads the current
     * value.
     */
    public int readStatus() {
        if (statusIterator != null) {
            return statusIterator.nextStatus();
        }
        return 0;
    }

    public void setStatusIteraor(StatusIterator iterator) {
        this.statusIterator = iterator;
    }

    public int getStatus() {
        if (statusIterator != null) {
            return statusIterator.getStatus();
        }
        return 0;
    }
}
