/*
 * Forwards Enter and Back presses to an optional listener. Enter goes through onKeyDown and is
 * consumed when a listener is set. Back goes through onKeyPreIme, which sees the key before the
 * soft keyboard handles it.
 */
package com.garreza.beautyplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that tells its listener of the Enter key and of the Back key pressed while the
 * soft keyboard is up.
 */
public class KeyDownEditText extends AppCompatEditText {

    public interface KeyDownListener {
        void onEnterKeyDown();

        void onBackKeyDown();
    }

    private KeyDownListener keyDownLsn;

    public KeyDownEditText(Context context) {
        super(context);
    }

    public KeyDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyDownLsn(KeyDownListener lsn) {
        keyDownLsn = lsn;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a listener, Enter falls through to the default editing behaviour.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyDownLsn != null) {
            keyDownLsn.onEnterKeyDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the down event is reported, once per press; the key still passes on to super, so
        // default Back handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && keyDownLsn != null) {
            keyDownLsn.onBackKeyDown();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
