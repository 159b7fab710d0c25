/*
 * Keeps a status index into a list of icon resources and shows that icon as the button's
 * background. init sets the index and nextStatus steps it.
 */
package com.garreza.beautyplus.uimodule.view;

import java.util.List;

/**
 * Cycles a button through its statuses, one icon per status, wrapping after the last.
 */
public class ButtonStatusIterator implements StatusIterator {

    private final EffectsButton button;
    private final List<Integer> icons;
    private int status;

    public ButtonStatusIterator(EffectsButton button, List<Integer> icons) {
        this.button = button;
        this.icons = icons;
    }

    @Override
    public void init(int status) {
        // An index out of range falls back to 0: with 3 icons, init(5) shows icon 0.
        this.status = (status < 0 || status >= icons.size()) ? 0 : status;
        button.setBackgroundResource(icons.get(this.status));
    }

    @Override
    public int nextStatus() {
        // Wraps by modulo: with 3 icons, status 2 goes to 0.
        init((status + 1) % icons.size());
        return status;
    }

    @Override
    public int getStatus() {
        return status;
    }
}
