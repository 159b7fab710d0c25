/*
 * Draws a bitmap through its own matrix, moved by one-finger drags and resized by two-finger
 * pinches. The clip type selects the behaviour. Type 1 scales the bitmap to cover the view and
 * limits drags and zooms so the mapped bitmap stays over the hollow rect. Any other type centres
 * and fits the bitmap whenever the view size changes, and gestures there are unconstrained. Each
 * gesture start copies the matrix and finger positions into savedMatrix and startX/startY, and
 * every move rebuilds the matrix from that copy plus the total finger offset. getRotation,
 * getScale and getCentrePoint read the same matrix.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.ArrayList;
import java.util.List;

public class CropOperateImageView extends ImageView {
    static final String TAG = "EmojiTouchView";

    Bitmap mBitmap;
    int mBitmapWidth = 0;
    int mBitmapHeight = 0;

    int viewWidth = 0;
    int viewHeight = 0;

    /**
     * The matrix both draw paths use. savedMatrix holds its value at the last finger down, so move
     * deltas are measured from the gesture start rather than added up across events.
     */
    Matrix mCurrentMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    static final int NONE = 0;
    static final int MODE_DRAG = 1;
    static final int MODE_ZOOM = 2;

    int mMode = NONE;

    float startX = 0f;
    float startY = 0f;

    float startDistance = 1f;
    float startAngle = 0f;
    int bitmapClipType = 0;

    /**
     * hollowRect is in view coordinates. bitmapRect is the bitmap's own bounds, and it is mapped
     * through a matrix into mappedRect for the clip-mode checks.
     */
    RectF hollowRect = null;
    RectF bitmapRect = null;
    RectF rectBuffer = new RectF();
    RectF mappedRect = new RectF();
    /**
     * Scratch matrices for zoomWithinHollow: backupMatrix is the translate-only state to fall back
     * to, and scaledMatrix is the candidate with the zoom applied.
     */
    Matrix scaledMatrix = new Matrix();
    Matrix backupMatrix = new Matrix();

    public CropOperateImageView(Context context) {
        super(context);
    }

    public CropOperateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropOperateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The bitmap must be non-null, since its size is read at once. Call setBitmapClipType first,
     * because the fit chosen here depends on it.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();

        setLayerType(LAYER_TYPE_NONE, null);
        setBitmapRect(mBitmapWidth, mBitmapHeight);
        // Zeroing the cached size makes drawFitView see a size change on the next draw once the
        // view has a real size, so a new bitmap gets a fresh fit.
        viewWidth = 0;
        viewHeight = 0;
        // Once the view is laid out, the matrix is reset before the cover scale is applied, so
        // each call to setBitmap starts from the identity.
        fitBitmapToClip();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Clip type 1 draws the matrix as gestures left it; other types may first reset the matrix
        // to a centred fit.
        if (bitmapClipType == 1) {
            drawCurrent(canvas);
        } else {
            drawFitView(canvas);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean re = true;

        // Masking strips the pointer index, so a second finger's down and up events reach the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                re = handleDown(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                re = handlePointerDown(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; later moves do nothing until a new down or
                // pointer-down sets a mode.
                mMode = NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                re = handleMove(event);
                break;
            default:
                break;
        }
        // A false result on ACTION_DOWN, when the touch misses the bitmap, means Android does not
        // deliver the rest of that gesture to this view.
        return re;
    }

    boolean handleMove(MotionEvent event) {
        // In clip type 1 the constrained handler consumes the move, so the free handling below
        // runs only for other types.
        if (handleClipMove(event)) {
            return true;
        }


        if (mMode == MODE_ZOOM) {  // pinch zooming
            float newDist = getSpacing(event);
            float scale = newDist / startDistance;
            mCurrentMatrix.set(savedMatrix);


            // Pointer 0's offset since the pinch began moves the image, then the scale is applied
            // about pointer 0's current position. For example, fingers 100 px apart at
            // pointer-down and 150 px now give a scale of 1.5.
            float dx = event.getX(0) - startX;
            float dy = event.getY(0) - startY;
            mCurrentMatrix.postTranslate(dx, dy);

            mCurrentMatrix.postScale(scale, scale, event.getX(0), event.getY(0));
            invalidate();
        } else if (mMode == MODE_DRAG) {  // dragging

            mCurrentMatrix.set(savedMatrix);

            float dx = event.getX() - startX;
            float dy = event.getY() - startY;

            mCurrentMatrix.postTranslate(dx, dy);
            invalidate();
        }

        return true;
    }

    boolean handlePointerDown(MotionEvent event) {
        mMode = MODE_ZOOM;
        // A second finger restarts the baseline from the current matrix and pointer 0, so a drag
        // done before the pinch stays in savedMatrix.
        startX = event.getX(0);
        startY = event.getY(0);
        startDistance = getSpacing(event);
        startAngle = getFingerAngle(event);
        savedMatrix.set(mCurrentMatrix);

        return true;
    }


    boolean handleDown(MotionEvent event) {
        mMode = MODE_DRAG;
        startX = event.getX();
        startY = event.getY();
        savedMatrix.set(mCurrentMatrix);

        return isPointInBitmap(event.getX(), event.getY());
    }

    /**
     * Maps the bitmap's top-left (0,0) and top-right (w,0) corners and takes the angle of that top
     * edge. atan2 points from right to left, so 180 is added and the result is taken mod 360 to
     * give [0,360). Identity example: atan2(0, -w) = 180, and (180 + 180) % 360 = 0.
     */
    @Override
    public float getRotation() {
        float[] f = new float[9];
        mCurrentMatrix.getValues(f);
        float x0 = f[0] * 0 + f[1] * 0 + f[2];
        float y0 = f[3] * 0 + f[4] * 0 + f[5];

        float x1 = f[0] * mBitmapWidth + f[1] * 0 + f[2];
        float y1 = f[3] * mBitmapWidth + f[4] * 0 + f[5];


        double angle = Math.atan2(y0 - y1, x0 - x1);
        return ((float) Math.toDegrees(angle) + 180.0f) % 360.0f;
    }

    /**
     * The mapped length of the top edge divided by the bitmap width. With postScale(2) the edge is
     * 2w long, giving 2.
     */
    public float getScale() {
        float[] f = new float[9];
        mCurrentMatrix.getValues(f);
        float x0 = f[0] * 0 + f[1] * 0 + f[2];
        float y0 = f[3] * 0 + f[4] * 0 + f[5];

        float x1 = f[0] * mBitmapWidth + f[1] * 0 + f[2];
        float y1 = f[3] * mBitmapWidth + f[4] * 0 + f[5];

        float dx = x0 - x1;
        float dy = y0 - y1;

        return (float) Math.sqrt(dx * dx + dy * dy) / mBitmapWidth;
    }

    // Hit test against the bitmap quad, enlarged by a margin, using ray casting.
    boolean isPointInBitmap(float x, float y) {
        // The 50 dp margin is added to each mapped edge's length, so the hit area grows by about
        // half the margin on each side of the centre.
        float spanDp = 50.0f;
        float span = CommonScreenUtils.dpToPx(spanDp);

        float[] values = new float[9];

        mCurrentMatrix.getValues(values);

        float x0 = values[0] * 0 + values[1] * 0 + values[2];
        float y0 = values[3] * 0 + values[4] * 0 + values[5];

        float x1 = values[0] * mBitmapWidth + values[1] * 0 + values[2];
        float y1 = values[3] * mBitmapWidth + values[4] * 0 + values[5];

        float x2 = values[0] * 0 + values[1] * mBitmapHeight + values[2];
        float y2 = values[3] * 0 + values[4] * mBitmapHeight + values[5];

        float dx01 = x0 - x1;
        float dy01 = y0 - y1;

        float l01 = (float) Math.sqrt(dx01 * dx01 + dy01 * dy01);

        float dx02 = x0 - x2;
        float dy02 = y0 - y2;

        float l02 = (float) Math.sqrt(dx02 * dx02 + dy02 * dy02);

        // For example, a 500 px mapped edge with a 100 px margin gives 600 / 500 = 1.2.
        float scaleX = (l01 + span) / l01;
        float scaleY = (l02 + span) / l02;

        Matrix tempMatrix = new Matrix();
        tempMatrix.set(mCurrentMatrix);

        tempMatrix.postScale(scaleX, scaleY, getCentrePoint().x, getCentrePoint().y);

        float[] tempValues = new float[9];
        tempMatrix.getValues(tempValues);

        float xx0 = tempValues[0] * 0 + tempValues[1] * 0 + tempValues[2];
        float yy0 = tempValues[3] * 0 + tempValues[4] * 0 + tempValues[5];

        float xx1 = tempValues[0] * mBitmapWidth + tempValues[1] * 0 + tempValues[2];
        float yy1 = tempValues[3] * mBitmapWidth + tempValues[4] * 0 + tempValues[5];

        float xx2 = tempValues[0] * 0 + tempValues[1] * mBitmapHeight + tempValues[2];
        float yy2 = tempValues[3] * 0 + tempValues[4] * mBitmapHeight + tempValues[5];

        float xx3 = tempValues[0] * mBitmapWidth + tempValues[1] * mBitmapHeight + tempValues[2];
        float yy3 = tempValues[3] * mBitmapWidth + tempValues[4] * mBitmapHeight + tempValues[5];


        Point point = new Point();
        point.set((int) x, (int) y);


        List<Point> lis = new ArrayList<>();

        Point p0 = new Point();
        p0.set((int) xx0, (int) yy0);

        Point p1 = new Point();
        p1.set((int) xx1, (int) yy1);

        Point p2 = new Point();
        p2.set((int) xx2, (int) yy2);

        Point p3 = new Point();
        p3.set((int) xx3, (int) yy3);

        // The corners are added in the order 0, 1, 3, 2 so the list goes round the quad instead of
        // crossing its diagonal.
        lis.add(p0);
        lis.add(p1);
        lis.add(p3);
        lis.add(p2);


        int n = 4;
        int count = 0;
        // Counts how many quad edges a horizontal ray from the point to the right crosses; an odd
        // count means the point is inside.
        for (int i = 0; i < n; i++) {
            Point p1i = lis.get(i);
            Point p2i = lis.get((i + 1) % n);
            // Horizontal edges are skipped. The half-open y range counts a shared vertex only
            // once.
            if (p1i.y == p2i.y)
                continue;
            if (point.y < Math.min(p1i.y, p2i.y))
                continue;
            if (point.y >= Math.max(p1i.y, p2i.y))
                continue;
            double tempX = (double) (point.y - p1i.y) * (double) (p2i.x - p1i.x) / (double) (p2i.y - p1i.y) + (double) p1i.x;
            if (tempX > point.x)
                count++;
        }

        return (count % 2 == 1 ? true : false);
    }


    /**
     * Needs at least two pointers; measures the distance between pointers 0 and 1.
     */
    float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public PointF getCentrePoint() {
        float[] values = new float[9];
        mCurrentMatrix.getValues(values);

        // The midpoint of the mapped (0,0) and (w,h) corners, which is the centre of the
        // transformed bitmap.
        float x0 = values[0] * 0 + values[1] * 0 + values[2];
        float y0 = values[3] * 0 + values[4] * 0 + values[5];

        float x1 = values[0] * mBitmapWidth + values[1] * mBitmapHeight + values[2];
        float y1 = values[3] * mBitmapWidth + values[4] * mBitmapHeight + values[5];

        float centreX = (x0 + x1) / 2;
        float centreY = (y0 + y1) / 2;

        return new PointF(centreX, centreY);
    }

    float getFingerAngle(MotionEvent event) {
        if (null == event) {
            FuLog.e(TAG, "MotionEvent is null");
            return 0.0f;
        }

        // Angle in degrees of the vector from pointer 1 to pointer 0, in the range -180 to 180.
        double y = event.getY(0) - event.getY(1);
        double x = event.getX(0) - event.getX(1);

        double radians = Math.atan2(y, x);

        return (float) Math.toDegrees(radians);
    }

    public Matrix getBitmapScaleMatrix() {
        // Returns the live matrix field itself, so changes made by a caller alter what is drawn.
        return mCurrentMatrix;
    }

    public void setBitmapClipType(int clipType) {
        // Only stores the type. The cover fit happens on the next setBitmap, and nothing here
        // triggers a redraw.
        bitmapClipType = clipType;
    }

    private void fitBitmapToClip() {
        FuLog.e(TAG, "mBitmapClipType: " + bitmapClipType);

        if (bitmapClipType == 1) {
            // These locals shadow the cached size fields, which stay unchanged here.
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            FuLog.e(TAG, "viewWidth: " + viewWidth + "  viewHeight: " + viewHeight);
            // Before layout the size is 0, and the matrix is left as it was.
            if (viewWidth == 0 || viewHeight == 0) {
                return;
            }

            float scaleX = viewWidth * 1.0f / mBitmapWidth;
            float scaleY = viewHeight * 1.0f / mBitmapHeight;
            // The larger ratio makes the bitmap cover the view, anchored at the top-left. For
            // example, a 1080x1080 view and a 2000x1000 bitmap give 0.54 and 1.08; the scale 1.08
            // yields 2160x1080.
            float scale = Math.max(scaleX, scaleY);
            FuLog.e(TAG, "scaleX: " + scaleX + "  scaleY: " + scaleY + "   scale: " + scale);

            mCurrentMatrix.reset();
            mCurrentMatrix.postScale(scale, scale);
        }
    }

    private void drawFitView(Canvas canvas) {
        if (mBitmap != null) {
            // The fit is recomputed only when the size or bitmap changes. A recompute resets the matrix,
            // dropping any drag or zoom.
            if (viewWidth != getWidth() || viewHeight != getHeight()) {
                viewWidth = getWidth();
                viewHeight = getHeight();
                int drawWidth;
                int drawHeight;
                // This cross-multiplied test is true when the view is relatively taller than the
                // bitmap, in which case the width is fitted. For example, a 1080x1920 view and a
                // 1000x500 bitmap draw at 1080x540, offset (0, 690).
                if (viewHeight * mBitmapWidth > viewWidth * mBitmapHeight) {
                    drawWidth = viewWidth;
                    drawHeight = viewWidth * mBitmapHeight / mBitmapWidth;
                } else {
                    drawWidth = viewHeight * mBitmapWidth / mBitmapHeight;
                    drawHeight = viewHeight;
                }
                mCurrentMatrix.reset();
                mCurrentMatrix.postScale(drawWidth * 1.0f / mBitmapWidth, drawHeight * 1.0f / mBitmapHeight);
                // The centring offsets use integer division, so an odd leftover drops half a
                // pixel.
                mCurrentMatrix.postTranslate((viewWidth - drawWidth) / 2, (viewHeight - drawHeight) / 2);
            }
        }

        canvas.save();
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mCurrentMatrix, null);
        }
        canvas.restore();
    }

    private void drawCurrent(Canvas canvas) {
        canvas.save();
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mCurrentMatrix, null);
        }
        canvas.restore();
    }

    public void setHollowRect(RectF rect) {
        hollowRect = rect;
    }

    private boolean handleClipMove(MotionEvent event) {

        if (1 == bitmapClipType) {
            // Constrained pinch: pointer 0's clamped offset is applied, and the result is saved in
            // backupMatrix before the zoom is tried. A zoom that would uncover the hollow is then
            // dropped, but the move is kept.
            if (mMode == MODE_ZOOM) {  // pinch zooming
                float newDist = getSpacing(event);
                float scale = newDist / startDistance;
                // The matrix must be reset to savedMatrix before the constrain calls, because they
                // map the current matrix to find the bitmap edges at the gesture start.
                mCurrentMatrix.set(savedMatrix);

                float dx = event.getX() - startX;
                float dy = event.getY() - startY;

                dx = constrainDx(dx);
                dy = constrainDy(dy);
                mCurrentMatrix.postTranslate(dx, dy);

                backupMatrix.set(mCurrentMatrix);
                zoomWithinHollow(scale, event.getX(0), event.getY(0));

                invalidate();
            } else if (mMode == MODE_DRAG) {  // dragging
                mCurrentMatrix.set(savedMatrix);

                float dx = event.getX() - startX;
                float dy = event.getY() - startY;

                dx = constrainDx(dx);
                dy = constrainDy(dy);
                mCurrentMatrix.postTranslate(dx, dy);
                invalidate();
            }
            return true;
        }

        return false;
    }

    private void setBitmapRect(int w, int h) {
        bitmapRect = new RectF(0, 0, w, h);
    }

    /**
     * Requires setHollowRect to have been called first. A rightward move is clamped so the mapped
     * left edge stops at the hollow's left, and a leftward move so the right edge stops at the
     * hollow's right. For example, mappedLeft -100, hollowLeft 0 and dx 150 give 100. The result
     * can have the opposite sign when an edge is already past the hollow.
     */
    private float constrainDx(float dx) {
        updateMappedRect();
        float hollowLeft = hollowRect.left;
        float hollowRight = hollowRect.right;

        float mappedLeft = mappedRect.left;
        float mappedRight = mappedRect.right;
        if (dx > 0) {
            if (dx + mappedLeft > hollowLeft) {
                return hollowLeft - mappedLeft;
            }
        } else {
            if (dx + mappedRight < hollowRight) {
                return hollowRight - mappedRight;
            }
        }

        return dx;
    }

    /**
     * Same clamping as constrainDx, applied to the top and bottom edges.
     */
    private float constrainDy(float dy) {
        updateMappedRect();
        float hollowTop = hollowRect.top;
        float hollowBottom = hollowRect.bottom;

        float mappedTop = mappedRect.top;
        float mappedBottom = mappedRect.bottom;
        if (dy > 0) {
            if (dy + mappedTop > hollowTop) {
                return hollowTop - mappedTop;
            }
        } else {
            if (dy + mappedBottom < hollowBottom) {
                return hollowBottom - mappedBottom;
            }
        }

        return dy;
    }

    /**
     * All or nothing: the zoom about the focus point is kept only if the scaled bounds still
     * contain the whole hollow rect; otherwise the translate-only state is restored. mappedRect is
     * left holding the candidate bounds.
     */
    private void zoomWithinHollow(float scale, float focusX, float focusY) {
        scaledMatrix.set(mCurrentMatrix);
        scaledMatrix.postScale(scale, scale, focusX, focusY);
        scaledMatrix.mapRect(mappedRect, bitmapRect);
        FuLog.e(TAG, "scale: " + scale + "   mBitmapMapRect.contains(mHollowRect): " + mappedRect.contains(hollowRect));
        if (mappedRect.contains(hollowRect)) {
            mCurrentMatrix.set(scaledMatrix);
        } else {
            mCurrentMatrix.set(backupMatrix);
        }
    }

    private void updateMappedRect() {
        // mapRect gives the axis-aligned bounds of the mapped bitmap.
        mCurrentMatrix.mapRect(mappedRect, bitmapRect);
    }
}
