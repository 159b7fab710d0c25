package com.android.ttcjpaysdk.view;

/**
 * One-line notice that scrolls when it does not fit.
 */
public class TTCJPayMarqueeTextView extends android.widget.TextView {

    public TTCJPayMarqueeTextView(android.content.Context context) {
        this(context, null);
    }

    public TTCJPayMarqueeTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** Always focused, so the notice keeps scrolling. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
