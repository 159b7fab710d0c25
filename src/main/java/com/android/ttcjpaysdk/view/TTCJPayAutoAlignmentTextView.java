/*
 * Picks horizontal alignment from the laid-out line count, switching between centred and
 * start-aligned while keeping the text vertically centred.
 */
package com.android.ttcjpaysdk.view;

/**
 * Error tip under an input: one line is centred, longer text starts at the left.
 */
public class TTCJPayAutoAlignmentTextView extends android.widget.TextView {

    public TTCJPayAutoAlignmentTextView(android.content.Context context) {
        super(context);
    }

    public TTCJPayAutoAlignmentTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The line count is read after super.onLayout, so it reflects the current width.
        int gravity = getLineCount() > 1 ? android.view.Gravity.START : android.view.Gravity.CENTER_HORIZONTAL;
        // Only the horizontal bits are compared, and gravity is set only when they differ.
        if ((getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK) != gravity) {
            setGravity(gravity | android.view.Gravity.CENTER_VERTICAL);
        }
    }
}
