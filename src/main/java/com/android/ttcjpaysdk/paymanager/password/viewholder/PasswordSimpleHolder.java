package com.android.ttcjpaysdk.paymanager.password.viewholder;

import android.view.View;

import com.android.ttcjpaysdk.base.BaseViewHolder;

/**
 * Adds no fields or setup of its own beyond what BaseViewHolder binds from the view.
 */
public class PasswordSimpleHolder extends BaseViewHolder {

    public PasswordSimpleHolder(View view) {
        super(view);
    }

}
