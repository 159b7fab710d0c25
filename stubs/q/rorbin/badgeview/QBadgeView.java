package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stands in for QBadgeView of the q.rorbin BadgeView library (not served by Maven Central), under
 * the obfuscated member names its caller uses: Dx = background colour, Dz = gravity, qu = shadow,
 * e = text size, f = padding. It draws a dot (number -1) or a number over the bound target view;
 * number 0 hides it.
 */
public class QBadgeView extends View implements Badge {
    private final Paint mBadgeBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mBadgeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int mBadgeGravity = Gravity.END | Gravity.TOP;
    private float mBadgePadding;
    private int mBadgeNumber;
    private View mTargetView;
    private float mOffsetX;
    private float mOffsetY;

    public QBadgeView(Context context) {
        super(context);
        mBadgeBackgroundPaint.setColor(Color.RED);
        mBadgeTextPaint.setColor(Color.WHITE);
        mBadgeTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Badge Dx(int color) {
        mBadgeBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public Badge Dz(int gravity) {
        mBadgeGravity = gravity;
        invalidate();
        return this;
    }

    /**
     * The shadow flag is ignored in this stub, unlike QBadgeView, which draws a shadow under the
     * badge when it is set.
     */
    public Badge qu(boolean showShadow) {
        return this;
    }

    public Badge e(float size, boolean isSpValue) {
        mBadgeTextPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()) : size);
        invalidate();
        return this;
    }

    public Badge f(float padding, boolean isDpValue) {
        mBadgePadding = isDpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding,
                getResources().getDisplayMetrics()) : padding;
        invalidate();
        return this;
    }

    /**
     * Moves the badge in from its corner (setGravityOffset in the library).
     */
    public Badge setOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1f;
        mOffsetX = offsetX * scale;
        mOffsetY = offsetY * scale;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    /**
     * Puts the target and this badge together in a FrameLayout at the target's place.
     */
    public Badge bindTarget(View targetView) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mTargetView = targetView;
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            parent.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(targetView);
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, params);
        }
        setBadgeNumber(mBadgeNumber);
        return this;
    }

    public View getTargetView() {
        return mTargetView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeNumber == 0) {
            return;
        }
        // Any positive number is drawn in full here, unlike QBadgeView, which by default shows
        // numbers above 99 as "99+".
        String text = mBadgeNumber > 0 ? String.valueOf(mBadgeNumber) : "";
        float radius = text.isEmpty() ? mBadgePadding + mBadgeTextPaint.getTextSize() / 4
                : mBadgePadding + mBadgeTextPaint.getTextSize() / 2;
        boolean end = (mBadgeGravity & Gravity.END) == Gravity.END;
        boolean bottom = (mBadgeGravity & Gravity.BOTTOM) == Gravity.BOTTOM;
        float cx = end ? getWidth() - radius - mOffsetX : radius + mOffsetX;
        float cy = bottom ? getHeight() - radius - mOffsetY : radius + mOffsetY;
        canvas.drawCircle(cx, cy, radius, mBadgeBackgroundPaint);
        if (!text.isEmpty()) {
            canvas.drawText(text, cx, cy - (mBadgeTextPaint.descent() + mBadgeTextPaint.ascent()) / 2, mBadgeTextPaint);
        }
    }
}
