/*
 * Draws one badge for a view onto its parent's canvas. The view and parent are held through weak
 * references. draw moves the canvas to the view's top-right corner relative to the parent, plus an
 * optional offset, and hands the value to the drawer. setValue calls invalidate so the parent view
 * and any RedDotParent redraw.
 */
package com.lemon.faceu.common.reddot;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class RedDot<Value> {
    private String key;
    private RedDotDrawer<Value> drawer;
    /**
     * Set by RedDotParent.addChildren, so a change here also invalidates the aggregate dot.
     */
    RedDotParent parent;
    Value mValue;
    private WeakReference<View> mView;
    private WeakReference<ViewGroup> parentView;
    private OffsetProvider offsetProvider;

    public RedDot(String key) {
        this.key = key;
    }

    public RedDot<Value> setDrawer(RedDotDrawer<Value> drawer) {
        this.drawer = drawer;
        return this;
    }

    public RedDot<Value> bindView(View view) {
        this.mView = new WeakReference<>(view);
        return this;
    }

    public RedDot<Value> bindView(ViewGroup parent, int viewResId) {
        View findView = parent.findViewById(viewResId);
        this.mView = new WeakReference<>(findView);
        this.parentView = new WeakReference<>(parent);
        return this;
    }

    public void setValue(Value value) {
        this.mValue = value;
        invalidate();
    }

    public RedDot<Value> setOffsetProvider(OffsetProvider offsetProvider) {
        this.offsetProvider = offsetProvider;
        return this;
    }

    public Value getValue() {
        return mValue;
    }

    public void draw(ViewGroup parent, Canvas canvas) {
        // The first drawing parent is remembered, so later setValue calls can invalidate it.
        if (this.parentView == null) {
            this.parentView = new WeakReference<>(parent);
        }

        View view = null;
        if (mView != null) {
            view = this.mView.get();
        }

        // Nothing is drawn once the bound view is gone or was never bound. drawer must be set
        // before a draw with a live view.
        if (view == null) {
            return;
        }
        Point offset = null;
        // An explicit provider takes priority over a view that itself implements OffsetProvider.
        if (offsetProvider != null) {
            offset = offsetProvider.getOffset();
        } else if (view instanceof OffsetProvider) {
            offset = ((OffsetProvider) view).getOffset();
        }
        // Example: a view 100 wide at screen (50,200), in a parent at (0,80), with offset (-10,5),
        // draws at (100-10+50, 0+5+120) = (140,125).
        final Point point = new Point(view.getWidth(), 0);
        if (offset != null) {
            point.x += offset.x;
            point.y += offset.y;
        }

        Point outOffset = calcOffset(parent, view);
        point.x += outOffset.x;
        point.y += outOffset.y;

        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(point.x, point.y);
        drawer.draw(canvas, mValue);
        canvas.restore();
    }

    void invalidate() {
        View parent = null;
        if (parentView != null) {
            parent = parentView.get();
        }
        if (parent != null) {
            parent.invalidate();
        }

        if (this.parent != null) {
            this.parent.invalidate();
        }
    }

    private Point calcOffset(ViewGroup parent, View view) {
        int[] tmpLocation = new int[2];
        parent.getLocationOnScreen(tmpLocation);
        int parentX = tmpLocation[0];
        int parentY = tmpLocation[1];

        view.getLocationOnScreen(tmpLocation);
        int viewX = tmpLocation[0];
        int viewY = tmpLocation[1];

        return new Point(viewX - parentX, viewY - parentY);
    }
}
