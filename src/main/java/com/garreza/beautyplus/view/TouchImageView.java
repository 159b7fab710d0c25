/*
 * Displays a bitmap through a transformation matrix, with geometry helpers for moving, scaling and
 * rotating it. translate adds an offset to savedMatrix and copies the result into matrix, which
 * onDraw applies to the bitmap. The helpers map the bitmap's corners through savedMatrix, so they
 * stay correct under rotation and scaling. From those corners they find the image's centre, its
 * displayed width, whether it has drifted too far past the view, and whether a point falls inside
 * it with an added margin. spacing and rotation measure the first two pointers of a multi-touch
 * event.
 */
package com.garreza.beautyplus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.ArrayList;
import java.util.List;

public class TouchImageView extends ImageView {
    static final int NONE = 0, DRAG = 1, ZOOM = 2;
    public static final String TAG = "TouchImageView";
    float startX = 0, startY = 0;
    PointF lastPoint = new PointF();
    Bitmap mBitmap;
    float minScale = 1f, maxScale = 0;
    Matrix matrix = new Matrix(), savedMatrix = new Matrix(),
            prevMatrix = new Matrix();
    int mode = NONE;
    boolean dragging = false;
    boolean touchable = false;
    int screenWidth = CommonScreenUtils.getScreenWidth();
    int mWidth = 0;
    int mHeight = 0;
    Picture picture;
    int viewHeight;
    int limit;
    int viewWidth = CommonScreenUtils.getScreenWidth();
    /**
     * Fraction of the image that may lie beyond a view edge before isAtEdge reports it; at 0.75,
     * three quarters of the width or height may leave the view on either side.
     */
    float edgeRatio = 0.75f;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchAble(boolean touchAble) {
        touchable = touchAble;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (mBitmap != null) {
            // A null bitmap draws nothing, so the view stays blank until setBitmap is called.
            canvas.drawBitmap(mBitmap, matrix, null);
        }
        canvas.restore();
    }

    public int getBitmapHeight() {
        return mBitmap.getHeight();
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // The natural size is cached for mapping corners; a null bitmap throws a
        // NullPointerException here.
        mWidth = mBitmap.getWidth();
        mHeight = mBitmap.getHeight();
        invalidate();
    }

    public void translate(float dx, float dy) {
        // Offsets accumulate in savedMatrix, and matrix is overwritten with it, so any transform
        // held only in matrix is replaced.
        savedMatrix.postTranslate(dx, dy);
        matrix.set(savedMatrix);
        invalidate();
    }

    boolean isPointInImage(float x, float y) {
        boolean inside = false; // 是否进入本图区域
        float offset = CommonScreenUtils.dpToPx(50);
        float[] tempValues = new float[9];
        savedMatrix.getValues(tempValues);
        float left, left1, left2, left3, top, top1, top2, top3;
        // Matrix values are laid out as [scaleX, skewX, transX, skewY, scaleY, transY, ...], so x'
        // = v0*x + v1*y + v2 and y' = v3*x + v4*y + v5; for (0,0) this is just the translation,
        // where the bitmap's top-left corner lands.
        left = tempValues[0] * 0 + tempValues[1] * 0 + tempValues[2];
        top = tempValues[3] * 0 + tempValues[4] * 0 + tempValues[5];
        // 拿到右点坐标
        left1 = tempValues[0] * mWidth + tempValues[1] * 0 + tempValues[2];
        top1 = tempValues[3] * mWidth + tempValues[4] * 0 + tempValues[5];
        // 拿到下点坐标
        left2 = tempValues[0] * 0 + tempValues[1] * mHeight + tempValues[2];
        top2 = tempValues[3] * 0 + tempValues[4] * mHeight + tempValues[5];
        // Measuring the displayed size as the lengths of the mapped top and left edges stays
        // correct when the image is rotated.
        float w = (float) Math.sqrt((left - left1) * (left - left1)
                + (top - top1) * (top - top1));
        float h = (float) Math.sqrt((left - left2) * (left - left2)
                + (top - top2) * (top - top2));
        // These factors make the image offset pixels wider and taller; e.g. w = 300 with offset =
        // 150 gives 1.5.
        float wScale = (w + offset) / w;
        float hScale = (offset + h) / h;
        // A local copy of the drawn matrix is scaled about the centre, so the hit area grows by
        // half the offset on every side while the field used by onDraw is left unchanged.
        Matrix matrix = new Matrix();
        matrix.set(this.matrix);
        matrix.postScale(wScale, hScale, getCentrePoint().x, getCentrePoint().y);
        tempValues = new float[9];
        matrix.getValues(tempValues);
        left = tempValues[0] * 0 + tempValues[1] * 0 + tempValues[2];
        top = tempValues[3] * 0 + tempValues[4] * 0 + tempValues[5];
        // 拿到右点坐标
        left1 = tempValues[0] * mWidth + tempValues[1] * 0 + tempValues[2];
        top1 = tempValues[3] * mWidth + tempValues[4] * 0 + tempValues[5];
        // 拿到下点坐标
        left2 = tempValues[0] * 0 + tempValues[1] * mHeight + tempValues[2];
        top2 = tempValues[3] * 0 + tempValues[4] * mHeight + tempValues[5];
        // 拿到对角点坐标
        left3 = tempValues[0] * mWidth + tempValues[1] * mHeight + tempValues[2];
        top3 = tempValues[3] * mWidth + tempValues[4] * mHeight + tempValues[5];

        Point p = new Point();
        // Both the touch point and the corners are truncated to whole pixels before the test.
        p.set((int) x, (int) y);
        List<Point> polygon = new ArrayList<Point>();
        Point po = new Point();
        po.set((int) left, (int) top);
        Point po1 = new Point();
        po1.set((int) left1, (int) top1);
        Point po2 = new Point();
        po2.set((int) left2, (int) top2);
        Point po3 = new Point();
        po3.set((int) left3, (int) top3);
        // Corners go in the order top-left, top-right, bottom-right, bottom-left, so consecutive
        // entries trace the outline instead of crossing a diagonal.
        polygon.add(po);
        polygon.add(po1);
        polygon.add(po3);
        polygon.add(po2);

        int nCross = 0;
        for (int i = 0; i < 4; i++) {
            Point p1 = polygon.get(i);
            Point p2 = polygon.get((i + 1) % 4);
            // 取多边形任意一个边,做点p的水平延长线,求解与当前边的交点个数
            // p1p2是水平线
            if (p1.y == p2.y)
                continue;
            // 如果p点的水平延长线超出当前边的范围，则说明和当前边没有交点
            if (p.y < Math.min(p1.y, p2.y))
                continue;
            // The y range is half-open, so a ray that passes exactly through a vertex shared by
            // two edges is counted for only one of them.
            if (p.y >= Math.max(p1.y, p2.y))
                continue;
            // 求解本边和点p的水平延长线的交点的X坐标
            double x1 = (double) (p.y - p1.y) * (double) (p2.x - p1.x)
                    / (double) (p2.y - p1.y) + p1.x;
            if (x1 > p.x) {
                nCross++; // 只统计单边交点
            }
        }
        if (nCross % 2 == 1) { // 单边交点为奇数，点在多边形之内
            inside = true;
        } else {
            inside = false; // 单边交点为偶数，点在多边形之外
        }
        return inside;
    }

    boolean isOutOfRange() {

        float left, left1, top, top1;
        float[] tempValues = new float[9];
        // 拿到 左点、上顶点坐标
        savedMatrix.getValues(tempValues);
        left = tempValues[0] * 0 + tempValues[1] * 0 + tempValues[2];
        top = tempValues[3] * 0 + tempValues[4] * 0 + tempValues[5];

        // 拿到右点坐标
        left1 = tempValues[0] * mWidth + tempValues[1] * 0 + tempValues[2];
        top1 = tempValues[3] * mWidth + tempValues[4] * 0 + tempValues[5];

        double w = Math.sqrt((left - left1) * (left - left1)
                + (top - top1) * (top - top1));

        double per = (double) screenWidth / 4;
        // The result is true when the displayed width is at most a quarter of the screen width or
        // at least three times it; on a 1080 px screen that means 270 or less, or 3240 or more.
        if (w <= per || w >= (double) screenWidth * 3) {
            return true;
        }

        return false;
    }

    float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public PointF getCentrePoint() {
        float left, left1, top, top1;
        float[] tempValues = new float[9];
        // 拿到 左点、上顶点坐标
        savedMatrix.getValues(tempValues);
        left = tempValues[0] * 0 + tempValues[1] * 0 + tempValues[2];
        top = tempValues[3] * 0 + tempValues[4] * 0 + tempValues[5];
        // 拿到对角点坐标
        left1 = tempValues[0] * mWidth + tempValues[1] * mHeight + tempValues[2];
        top1 = tempValues[3] * mWidth + tempValues[4] * mHeight + tempValues[5];
        // The midpoint of the mapped top-left and bottom-right corners is the image centre under
        // any rotation or scale.
        return new PointF((left + left1) / 2, (top + top1) / 2);
    }

    public float getCentrePointX() {
        float left, left1;
        float[] tempValues = new float[9];
        // 拿到 左点、上顶点坐标
        savedMatrix.getValues(tempValues);
        left = tempValues[0] * 0 + tempValues[1] * 0 + tempValues[2];
        // 拿到对角点坐标
        left1 = tempValues[0] * mWidth + tempValues[1] * mHeight + tempValues[2];
        return (left + left1) / 2;
    }

    public float getCentrePointY() {
        float top, top1;
        float[] tempValues = new float[9];
        // 拿到 左点、上顶点坐标
        savedMatrix.getValues(tempValues);
        top = tempValues[3] * 0 + tempValues[4] * 0 + tempValues[5];
        // 拿到对角点坐标
        top1 = tempValues[3] * mWidth + tempValues[4] * mHeight + tempValues[5];
        return (top + top1) / 2;

    }

    public PointF getLeftPoint() {
        float left, top;
        float[] tempValues = new float[9];
        savedMatrix.getValues(tempValues);
        left = tempValues[0] * 0 + tempValues[1] * 0 + tempValues[2];
        top = tempValues[3] * 0 + tempValues[4] * 0 + tempValues[5];
        // Only y is clamped at 0; a negative x is returned unchanged.
        if (top < 0) top = 0;
        return new PointF(left, top);
    }

    /**
     * return 角度
     */
    float rotation(MotionEvent event) {
        if (event == null) {
            FuLog.e(TAG, "MotionEvent is null");
            return 0;
        }
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 gives the direction from pointer 1 to pointer 0, so the result lies between -180
        // and 180 degrees.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public interface OnTouchImageListener {
        void onModeChanged(int mode);

        void onClick();
    }

    OnTouchImageListener touchListener;

    public void setTouchOnClk(OnTouchImageListener onclkListener) {
        touchListener = onclkListener;
    }

    public void setLimit(boolean isFirst) {
        int limitHeight = 90;
        // 90 dp is reserved only when isFirst is set and viewHeight equals the screen height; in
        // isAtEdge this limit is subtracted from the usable bottom of the view.
        if (isFirst && viewHeight == CommonScreenUtils.getScreenHeight()) {
            limit = CommonScreenUtils.dpToPx(limitHeight);
        } else {
            limit = 0;
        }
    }

    /**
     * The arguments are current x, current y, previous x and previous y; each axis's direction
     * comes from the sign of its difference, and a zero difference counts as no move on that axis.
     */
    boolean isAtEdge(float event1, float event2, float lastEvent1, float lastEvent2) {
        boolean isAtEdge = false;
        float left, left1, left2, top, top1, top2;
        float[] tempValue = new float[9];
        // 拿到 左点、上顶点坐标
        savedMatrix.getValues(tempValue);
        left = tempValue[0] * 0 + tempValue[1] * 0 + tempValue[2];
        top = tempValue[3] * 0 + tempValue[4] * 0 + tempValue[5];
        // 拿到右点坐标
        left1 = tempValue[0] * mWidth + tempValue[1] * 0 + tempValue[2];
        top1 = tempValue[3] * mWidth + tempValue[4] * 0 + tempValue[5];

        // 拿到下点坐标
        left2 = tempValue[0] * 0 + tempValue[1] * mHeight + tempValue[2];
        top2 = tempValue[3] * 0 + tempValue[4] * mHeight + tempValue[5];
        PointF leftPoint = new PointF(left, top);
        PointF rightPoint = new PointF(left1, top1);
        PointF bottomPoint = new PointF(left2, top2);
        double lineLength = Math.sqrt(Math.pow(leftPoint.x - rightPoint.x, 2) + Math.pow(leftPoint.y - rightPoint.y, 2));
        double heightLength = Math.sqrt(Math.pow(leftPoint.x - bottomPoint.x, 2) + Math.pow(leftPoint.y - bottomPoint.y, 2));
        boolean isMoveBottom = (event2 - lastEvent2) > 0;
        boolean isMoveRight = (event1 - lastEvent1) > 0;
        boolean isMoveTop = (event2 - lastEvent2) < 0;
        boolean isMoveLeft = (event1 - lastEvent1) < 0;
        // Any one of the four cases makes the result true. E.g. with an image height of 400 and a
        // ratio of 0.75, a downward move is flagged while the top-left y is below -300. With
        // viewHeight 2000 and limit 0, an upward move is flagged once that y exceeds 1900.
        if (isMoveBottom && leftPoint.y < -heightLength * edgeRatio) {
            isAtEdge = true;
        } else if (isMoveTop && leftPoint.y > viewHeight - limit -
                heightLength * (1 - edgeRatio)) {
            isAtEdge = true;
        } else if (isMoveRight && leftPoint.x < -lineLength * edgeRatio) {
            isAtEdge = true;
        } else if (isMoveLeft && leftPoint.x > viewWidth -
                lineLength * (1 - edgeRatio)) {
            isAtEdge = true;
        }
        return isAtEdge;
    }
}
