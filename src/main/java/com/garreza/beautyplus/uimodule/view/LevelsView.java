/*
 * Draws one circle per entry of levels, evenly spaced across the width and vertically centred,
 * with a radius scaled by each level against the largest one; the selected index uses the accent
 * paint. setLevels replaces the data and resets the selection, onDraw recomputes the sizes on each
 * pass, and a finger lifted over a slot selects it and hands that slot's level value, not its
 * index, to the listener.
 */
package com.garreza.beautyplus.uimodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of dots, one per level, each drawn with a size that grows with its level; tapping a dot
 * selects its level.
 */
public class LevelsView extends View {

    public interface LevelSelectListener {
        void onLevelSelected(int level);
    }

    /**
     * Empty until setLevels; drawing and touch handling both return early while the array is
     * empty.
     */
    int[] levels = new int[0];
    int selected = -1;
    LevelSelectListener listener;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LevelsView(Context context) {
        this(context, null);
    }

    public LevelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99FFFFFF);
        selectedPaint.setColor(0xFFFF5A82);
    }

    /** The middle level starts selected. */
    public void setLevels(int[] levels) {
        this.levels = levels;
        this.selected = levels.length / 2;
        invalidate();
    }

    public void setOnLevelsSelectListener(LevelSelectListener listener) {
        this.listener = listener;
    }

    float centerX(int index) {
        return getWidth() * (index + 0.5f) / levels.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (levels.length == 0) {
            return;
        }
        // Starting at 1 keeps the divisor positive even when every level is zero.
        int max = 1;
        for (int level : levels) {
            max = Math.max(max, level);
        }
        // The largest radius that fits both the height and one slot's width; e.g. width 300,
        // height 100, three levels: min(50, 50) = 50.
        float maxRadius = Math.min(getHeight() / 2f, getWidth() / (2f * levels.length));
        for (int i = 0; i < levels.length; i++) {
            // The radius runs from 30 % of maxRadius at level 0 to all of it at the maximum;
            // levels {1, 2, 4} with maxRadius 50 give 23.75, 32.5 and 50.
            float r = maxRadius * (0.3f + 0.7f * levels[i] / max);
            canvas.drawCircle(centerX(i), getHeight() / 2f, r, i == selected ? selectedPaint : paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (levels.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps x to a slot: x 160 on a 300-wide view with three levels gives 1.6, truncated to
            // 1; the clamp catches a finger lifted past either edge.
            int index = (int) (event.getX() * levels.length / Math.max(1, getWidth()));
            index = Math.max(0, Math.min(levels.length - 1, index));
            selected = index;
            invalidate();
            if (listener != null) {
                listener.onLevelSelected(levels[index]);
            }
        }
        return true;
    }
}
