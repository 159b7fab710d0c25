/*
 * Plain CheckBox subclass with the code and XML constructors; it passes both to CheckBox and adds
 * no behaviour of its own.
 */
package com.android.ttcjpaysdk.theme.widget;

/**
 * Round check mark of single-choice lists.
 */
public class TTCJPayCircleCheckBox extends android.widget.CheckBox {

    public TTCJPayCircleCheckBox(android.content.Context context) {
        super(context);
    }

    public TTCJPayCircleCheckBox(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
