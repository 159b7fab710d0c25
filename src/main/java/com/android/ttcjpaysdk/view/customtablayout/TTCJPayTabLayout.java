/*
 * A TabLayout subclass that adds only the code and XML-inflation constructors, so it behaves
 * exactly as Material's TabLayout does.
 */
package com.android.ttcjpaysdk.view.customtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The supported-banks page's debit/credit tabs: Material's TabLayout.
 */
public class TTCJPayTabLayout extends TabLayout {

    public TTCJPayTabLayout(Context context) {
        super(context);
    }

    public TTCJPayTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
