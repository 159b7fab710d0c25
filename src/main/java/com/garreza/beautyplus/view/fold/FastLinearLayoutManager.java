/*
 * Gives a linear RecyclerView layout a slower smooth scroll with a bounded duration.
 * smoothScrollToPosition builds a LinearSmoothScroller that takes its direction from this layout
 * manager and runs at a fixed 300 ms per inch of screen. Before timing a scroll, it clamps long
 * distances, then starts the scroller toward the target position.
 */
package com.garreza.beautyplus.view.fold;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.faceu.sdk.utils.FuLog;

public class FastLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "FastLinearLayoutManager";
    /**
     * Divided by densityDpi to give milliseconds per pixel; at 480 dpi, for example, one pixel
     * takes 0.625 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 300f;

    public FastLinearLayoutManager(Context context) {
        super(context);
    }

    public FastLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FastLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the layout manager, so its orientation and reverse-layout setting
                // decide the scroll direction.
                return FastLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Capping dx bounds a single timing: at 480 dpi a distance of 10000 px is timed as
                // 3000 px, giving ceil(3000 × 0.625) = 1875 ms.
                if(dx > 3000){
                    dx = 3000;
                }
                int ans = super.calculateTimeForScrolling(dx);
                FuLog.d(TAG,"calculateTimeForScrolling:"+ans);
                return ans;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
