/*
 * Works out where a tip popup sits and how its image is drawn inside it. The constructor maps the
 * tab name to an index into tabIds and sizes the region as the scaled bitmap placed at the origin.
 * The arrow point is the scaled offset along the bottom edge. adjustRegion moves the region so
 * that this point lands on the horizontal center and top edge of the tab's button, then clips it
 * to the screen. applyScale sets how the image is drawn to match that clipping.
 */
package com.garreza.beautyplus.operation.view.a;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.garreza.beautyplus.R;
import com.lemon.faceu.sdk.utils.FuLog;

public class TipsModel {
    private static final String TAG = "TipsModel";
    private final Rect region;
    private final int[] tabIds = new int[]{R.id.rl_open_gallery, R.id.btn_style, R.id.btn_beauty, R.id.btn_filter};
    private Rect anchorRect;
    private Point arrowPosition;
    private boolean isClamped;
    private Matrix mMatrix = new Matrix();
    private int type;

    private static final int ALBUM = 0;
    private static final int TYPE_STYLE = 1;
    private static final int TYPE_BEAUTY = 2;
    private static final int TYPE_FILTER = 3;

    public TipsModel(String tab, Bitmap bitmap, float scale, int offset) {
        type = getType(tab);
        // Adding 0.5 before the cast rounds to the nearest pixel; a height of 205 at scale 0.9
        // gives 184.5 + 0.5, which casts to 185.
        int y = (int) (bitmap.getHeight() * scale + 0.5f);
        arrowPosition = new Point((int) (offset * scale + 0.5f), y);
        FuLog.d(TAG, "offset: "+offset+", arrowPosition: "+arrowPosition);
        region = new Rect(0, 0,
                (int) (bitmap.getWidth() * scale + 0.5f),
                y);
    }

    /**
     * Any other name gives -1, which isInvalid rejects before tabIds is indexed. A null tab
     * throws, because a switch on a null String does.
     */
    private int getType(String tab) {
        switch (tab) {
            case "album": return ALBUM;
            case "style": return TYPE_STYLE;
            case "beauty": return TYPE_BEAUTY;
            case "filter": return TYPE_FILTER;
            default: return -1;
        }
    }

    /**
     * Example: a tab with centerX 540 and top 1800, an arrow at (90, 185) and a region of (0, 0,
     * 300, 185) give an offset of (450, 1615) and a region of (450, 1615, 750, 1800). With
     * maxRight 720, right is cut to 720 and the matrix stays identity, dropping the image's right
     * edge. If instead left were -30, the image shifts by -30 and left becomes 0. When both sides
     * overflow, only the right is clipped.
     */
    void adjustRegion(final int maxRight, View anchor) {
        measureAnchor(anchor);
        final int cx = anchorRect.centerX() - arrowPosition.x;
        final int top = anchorRect.top - arrowPosition.y;
        region.offset(cx, top);
        FuLog.i(TAG, "before mRegion:" + region);
        if (region.right > maxRight) {
            isClamped = true;
            mMatrix.setTranslate(0, 0);
            region.right = maxRight;
        } else if (region.left < 0) {
            isClamped = true;
            int dx = region.left;
            mMatrix.setTranslate(dx, 0);
            region.left = 0;
        } else {
            isClamped = false;
        }
        FuLog.i(TAG, "after mRegion:" + region);
    }

    private void measureAnchor(View anchor) {
        if (anchor == null) {
            FuLog.e(TAG, "can not with no parent.");
            return;
        }
        int[] loc = new int[2];
        // Prefers the tab's inner button (the gallery button for the album tab, the face switch
        // button for the others) when it exists, and otherwise uses the tab view itself.
        View tab = anchor.findViewById(tabIds[type]);
        View btn = tab.findViewById(type == 0 ? R.id.btn_open_gallery : R.id.btn_switch_face);
        if (btn != null) tab = btn;
        tab.getLocationInWindow(loc);
        anchorRect = new Rect(loc[0], loc[1],
                loc[0] + tab.getWidth(), loc[1] + tab.getHeight());
        FuLog.i(TAG, "rect:" + anchorRect);
    }

    /**
     * FIT_XY stretches the image over the popup, which is exactly the image size when nothing was
     * clipped. MATRIX draws the image at its own size, shifted by the translate set in
     * adjustRegion, so the clipped part falls outside the view.
     */
    void applyScale(ImageView imageView) {
        if (isClamped) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(mMatrix);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    boolean isInvalid() {
        // Valid types are 0 to 3, the indices of tabIds.
        return type < 0 || type > 3;
    }

    Rect getRegion() {
        return region;
    }
}
