package com.android.ttcjpaysdk.paymanager.password.viewholder;

import android.view.View;

import com.android.ttcjpaysdk.base.GridConfig;

/**
 * Adds no fields or setup of its own beyond what GridConfig binds from the view.
 */
public class PasswordSimpleHolder extends GridConfig {

    public PasswordSimpleHolder(View view) {
        super(view);
    }

}
