/*
 * Draws a small grid thumbnail centred in the view to show which section of a multi-section layout
 * is current, and a full-view overlay that leaves only that section's area clear. update reads the
 * GridConfig held by GridManager and the preview ratio, then builds every bitmap. onDraw only
 * composites those cached bitmaps, so update must run before anything appears and again whenever
 * the config changes. Each of the three layouts (rectangular or circular cells, a ring with an
 * inner circle, four diagonal triangles) is built by painting a base, punching holes with DST_OUT
 * and painting section fills on top with SRC_OVER.
 */
package com.lemon.faceu.plugin.camera.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garreza.beautyplus.libcamera.R;
import com.lemon.faceu.common.utils.CommonScreenUtils;

public class GridStatusView extends View {
    /* line width */
    float gridLineWidth = CommonScreenUtils.dpToPx(2.5f);
    float cornerRadius = CommonScreenUtils.dpToPx(3f);
    float thinLineWidth = CommonScreenUtils.dpToPx(2f);
    /**
     * Thumbnail width; update derives the thumbnail height from this and the config ratio.
     */
    float defaultGridSize = CommonScreenUtils.dpToPx(40f);
    /**
     * Clamped so the border stroke is never thinner than one pixel; if 0.6dp converts to 0.9 px,
     * the value used is 1.0.
     */
    float borderWidth = CommonScreenUtils.dpToPx(0.6f) < 1 ? 1.f : CommonScreenUtils.dpToPx(0.6f);
    /* width and height */
    int mViewWidth, mViewHeight, mCurIndex;
    /**
     * cellWidth and cellHeight are set only by the rectangular branch of setUpRegularRectInfo.
     */
    float gridHeight, gridWidth, cellWidth, cellHeight;
    /**
     * Top-left and bottom-right corners of the thumbnail in view coordinates, computed in update
     * so that the thumbnail is centred.
     */
    PointF gridOrigin, gridEnd;
    /**
     * sectionCount is the size of the config's section list; setUpTriangleInfo depends on it being
     * exactly four.
     */
    int gridType, rowCount, columnCount, sectionCount;
    /* objects */
    RectF viewRect, gridRect, ringRect;
    /**
     * Each bitmap is rebuilt by update after clearBitmaps drops it, so a null field means that
     * layer is not used by the current grid type, and onDraw skips it.
     */
    Bitmap cellMaskBitmap, gridBitmap, cellOverlayBitmap; // regular
    Bitmap ringBitmap, ringMaskBitmap; // ring
    Bitmap diagonalBitmap, diagonalMaskBitmap; // diagonal
    Bitmap fullOverlayBitmap, circleMaskBitmap, cornerMaskBitmap; // mask
    GridConfig gridConfig;
    /**
     * Section at mCurIndex; its isFullFrame flag decides whether the regular layout builds and
     * draws fullOverlayBitmap.
     */
    GridSection currentSection;
    /* colors */
    int whiteColor, whiteNinetyColor, whiteFiftyColor, transparentColor, hintColor, whiteSixtyFiveColor, shadowColor, whiteSeventyColor;
    /* paints */
    Paint borderPaint, transparentStrokePaint, maskFillPaint, overlayPaint, backgroundPaint;
    Paint thinStrokePaint, selectedPaint, unselectedPaint, gridStrokePaint;
    Paint ringFillPaint, ringInnerPaint;
    /* regular */
    RectF[] cellRects;
    /* flags */
    boolean ready = false, composing = false;
    /* count */
    int highlightedCount;

    public GridStatusView(Context context) {
        super(context);
        init(context);
    }

    public GridStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only toggles drawing: while composing, onDraw hides the thumbnail but still draws the
     * full-view masks, and no bitmap is rebuilt.
     */
    public void setComposing(boolean composing) {
        this.composing = composing;
        invalidate();
    }

    /** ************************ init paints ****************************/

    void init(Context context) {
        // colors
        whiteColor = ContextCompat.getColor(context, R.color.white);
        whiteNinetyColor = ContextCompat.getColor(context, R.color.white_ninety_percent);
        whiteFiftyColor = ContextCompat.getColor(context, R.color.white_fifty_percent);
        transparentColor = ContextCompat.getColor(context, R.color.transparent);
        hintColor = ContextCompat.getColor(context, R.color.app_color_hint);
        whiteSixtyFiveColor = ContextCompat.getColor(context, R.color.white_sixty_five_percent);
        shadowColor = ContextCompat.getColor(context, R.color.black_twenty_percent);
        whiteSeventyColor = ContextCompat.getColor(context, R.color.white_seventy_percent);
        // paints
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(whiteFiftyColor);
        backgroundPaint.setAntiAlias(true);
        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(whiteNinetyColor);
        overlayPaint.setAntiAlias(true);
        borderPaint = new Paint();
        // Outline paint with a transparent colour and a shadowColor shadow layer whose radius is
        // borderWidth; every layout draws it over each cell, triangle or ring edge.
        borderPaint.setColor(transparentColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setShadowLayer(borderWidth, 0, 0, shadowColor);
        maskFillPaint = new Paint();
        maskFillPaint.setColor(whiteColor);
        maskFillPaint.setStyle(Paint.Style.FILL);
        maskFillPaint.setAntiAlias(true);
        // Used as the fill for sections past highlightedCount that are not current, so those cells
        // get the transparent colour.
        transparentStrokePaint = new Paint();
        transparentStrokePaint.setColor(transparentColor);
        transparentStrokePaint.setStyle(Paint.Style.STROKE);
        transparentStrokePaint.setAntiAlias(true);
        selectedPaint = new Paint();
        selectedPaint.setColor(hintColor);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
        unselectedPaint = new Paint();
        unselectedPaint.setColor(whiteSixtyFiveColor);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setAntiAlias(true);
        // ring
        ringFillPaint = new Paint();
        ringFillPaint.setStyle(Paint.Style.FILL);
        ringFillPaint.setAntiAlias(true);
        ringInnerPaint = new Paint();
        ringInnerPaint.setStyle(Paint.Style.FILL);
        ringInnerPaint.setAntiAlias(true);
        // strokes
        gridStrokePaint = new Paint();
        // Thick stroke used for the ring's outer frame in setUpRingInfo.
        gridStrokePaint.setStyle(Paint.Style.STROKE);
        gridStrokePaint.setStrokeWidth(gridLineWidth);
        gridStrokePaint.setColor(whiteFiftyColor);
        gridStrokePaint.setAntiAlias(true);
        thinStrokePaint = new Paint();
        thinStrokePaint.setStyle(Paint.Style.STROKE);
        thinStrokePaint.setStrokeWidth(thinLineWidth);
        thinStrokePaint.setAntiAlias(true);
        thinStrokePaint.setColor(whiteSeventyColor);
    }

    /** ********************** objects initialization ***********************/

    void clearBitmaps() {
        // Only drops references. Because circleMaskBitmap is cleared too, ensureCircleMask
        // rebuilds it on every update instead of reusing it.
        cellMaskBitmap = null;
        gridBitmap = null;
        cellOverlayBitmap = null;
        ringBitmap = null;
        ringMaskBitmap = null;
        diagonalBitmap = null;
        diagonalMaskBitmap = null;
        fullOverlayBitmap = null;
        circleMaskBitmap = null;
        cornerMaskBitmap = null;
    }

    /**
     * view update function
     *
     * @param nTabType the preview ratio type: 2 for square, 1 for 3:4, otherwise full screen
     */
    public void update(int nTabType) {
        // Clearing comes before the GONE check so that a hidden view keeps no stale layers; ready
        // keeps its previous value, and the null checks in onDraw skip the missing layers.
        clearBitmaps();
        if (getVisibility() == View.GONE) {
            return;
        }
        if (nTabType == 2) {
            mViewWidth = CommonScreenUtils.getScreenWidth();
            mViewHeight = CommonScreenUtils.getScreenWidth();
        } else if (nTabType == 1) {
            mViewWidth = CommonScreenUtils.getScreenWidth();
            // For example, a 1080 px wide screen gives a view height of 1440 px.
            mViewHeight = (int) (mViewWidth * 4 / 3f);
        } else {
            mViewWidth = CommonScreenUtils.getScreenWidth();
            mViewHeight = CommonScreenUtils.getScreenHeight();
        }
        viewRect = new RectF(0, 0, mViewWidth, mViewHeight);
        gridConfig = GridManager.getInstance().getGridConfig();
        gridType = gridConfig.getGridType();
        rowCount = gridConfig.getRowCount();
        columnCount = gridConfig.getColumnCount();
        sectionCount = gridConfig.getSections().size();
        float ratio = gridConfig.getRatio();
        // Ratios below 0.75 are replaced by 0.72, which caps how tall the thumbnail gets: a ratio
        // of 0.5 becomes 0.72.
        ratio = ratio < 0.75f ? 0.72f : ratio;
        gridWidth = defaultGridSize;
        // With a 40dp width, ratio 0.75 gives 53.3dp and a clamped ratio of 0.72 gives about
        // 55.6dp.
        gridHeight = gridWidth / ratio;
        gridOrigin = new PointF((mViewWidth - gridWidth) / 2, (mViewHeight - gridHeight) / 2);
        gridEnd = new PointF(gridOrigin.x + gridWidth, gridOrigin.y + gridHeight);
        gridRect = new RectF(gridOrigin.x, gridOrigin.y, gridEnd.x, gridEnd.y);
        // mCurIndex must be a valid index into the section list, or get throws
        // IndexOutOfBoundsException.
        currentSection = gridConfig.getSections().get(mCurIndex);
        // grid types: 1 regular, 2 ring, 3 diagonal
        if (gridType == 1) {
            setUpRegularRectInfo(gridConfig.isCircleGrid());
        }
        if (gridType == 2) {
            setUpRingInfo();
        }
        if (gridType == 3) {
            setUpTriangleInfo();
        }
        // Set only after the bitmaps are built, so onDraw draws nothing and reads no config field
        // before the first full update.
        ready = true;
        invalidate();
    }

    void setUpRegularRectInfo(boolean showCircles) {
        int width = (int) gridWidth;
        // Width truncates but height rounds up: a gridHeight of 53.3 px gives a 54 px bitmap, so
        // the bottom row is not clipped. onDraw scales the bitmap into gridRect anyway.
        int height = (int) gridHeight < gridHeight ? (int) gridHeight + 1 : (int) gridHeight;
        gridBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        if (showCircles) {
            ensureCircleMask();
            Canvas canvas = new Canvas(gridBitmap);
            // radius here is the spacing between circle centres, one column wide: a 120 px grid
            // with 3 columns gives 40, so each circle is centred 20 px into its cell, with
            // innerRadius 20 minus thinLineWidth.
            float radius = gridWidth / columnCount;
            float circleRadius = radius / 2;
            float innerRadius = circleRadius - thinLineWidth;
            for (int i = 0; i < rowCount * columnCount; i++) {
                // Cells are numbered row by row: with 3 columns, i = 4 gives row 1, column 1.
                int j = i / columnCount;
                int k = i % columnCount;
                if (i == mCurIndex) {
                    canvas.drawCircle(k * radius + circleRadius, j * radius + circleRadius, innerRadius, selectedPaint);
                } else {
                    canvas.drawCircle(k * radius + circleRadius, j * radius + circleRadius, innerRadius, i < highlightedCount ? unselectedPaint : transparentStrokePaint);
                }
                // This stroke is centred at innerRadius + thinLineWidth/2, so its band runs from
                // innerRadius to innerRadius + thinLineWidth just outside the fill; the two border
                // strokes trace the inner and outer edges of that band.
                canvas.drawCircle(k * radius + circleRadius, j * radius + circleRadius, innerRadius + thinLineWidth / 2, thinStrokePaint);
                canvas.drawCircle(k * radius + circleRadius, j * radius + circleRadius, innerRadius, borderPaint);
                canvas.drawCircle(k * radius + circleRadius, j * radius + circleRadius, innerRadius + thinLineWidth, borderPaint);
            }
            // Returns before the rectangle setup, so cellRects and the cell bitmaps stay unbuilt;
            // in circle mode onDraw draws circleMaskBitmap instead of fullOverlayBitmap.
            return;
        }
        // The overlay is built only when the current section does not fill the frame; onDraw tests
        // the same condition before drawing it.
        if (!currentSection.isFullFrame()) {
            setUpRegularOverlay();
        }
        // The space left after columnCount + 1 grid lines is split evenly: 120 px with 3 columns
        // and 7.5 px lines gives (120 - 30) / 3 = 30 px per cell.
        cellWidth = (gridWidth - (columnCount + 1) * gridLineWidth) / columnCount;
        cellHeight = (gridHeight - (rowCount + 1) * gridLineWidth) / rowCount;
        cellRects = new RectF[rowCount * columnCount];
        for (int i = 0; i < cellRects.length; i++) {
            int rowIdx = i / columnCount;
            int colIdx = i % columnCount;
            // Each cell is offset by one line per column up to and including its own: in that
            // example, column 1 runs from 30 + 15 = 45 to 60 + 15 = 75.
            cellRects[i] = new RectF(colIdx * cellWidth + (colIdx + 1) * gridLineWidth, rowIdx * cellHeight + (rowIdx + 1) * gridLineWidth,
                    (colIdx + 1) * cellWidth + (colIdx + 1) * gridLineWidth, (rowIdx + 1) * cellHeight + (rowIdx + 1) * gridLineWidth);
        }
        cellMaskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        cellOverlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas cellOverlayCanvas = new Canvas(cellOverlayBitmap);
        Canvas maskCanvas = new Canvas(cellMaskBitmap);
        // The mask receives every cell as opaque white, while the overlay receives each cell's
        // state fill plus its outline.
        for (int i = 0; i < cellRects.length; i++) {
            maskCanvas.drawRect(cellRects[i], maskFillPaint);
            if (i == mCurIndex) {
                cellOverlayCanvas.drawRect(cellRects[i], selectedPaint);
            } else {
                cellOverlayCanvas.drawRect(cellRects[i], i < highlightedCount ? unselectedPaint : transparentStrokePaint);
            }
            cellOverlayCanvas.drawRect(cellRects[i], borderPaint);
        }
        Canvas canvas = new Canvas(gridBitmap);
        // The order matters: the rounded background is drawn first, DST_OUT then removes it
        // wherever the mask has cells, leaving only the grid lines, and SRC_OVER then paints the
        // cell fills into those holes.
        canvas.drawRoundRect(new RectF(0, 0, gridWidth, gridHeight), cornerRadius, cornerRadius, backgroundPaint);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setAntiAlias(true);
        canvas.drawBitmap(cellMaskBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(cellOverlayBitmap, 0, 0, paint);
        // Inset by half the border width so the whole stroke stays inside the bitmap and is not
        // cut at the edges.
        canvas.drawRoundRect(new RectF(borderWidth / 2, borderWidth / 2, gridWidth - borderWidth / 2, gridHeight - borderWidth / 2),
                cornerRadius, cornerRadius, borderPaint);
    }

    void setUpRingInfo() {
        // The circle mask is built here because onDraw shows it over the view when mCurIndex is 1.
        ensureCircleMask();
        int width = (int) gridWidth;
        // Unlike the regular layout, the height here is truncated, not rounded up.
        int height = (int) gridHeight;
        ringBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        ringMaskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // The inner circle's radius is 20% of the width and its centre sits at 66% of the width
        // and height, toward the bottom-right.
        float radius = width * 0.2f;
        // updates paints
        if (mCurIndex == 0) {
            ringFillPaint.setColor(hintColor);
            ringInnerPaint.setColor(sectionCount == 2 ? whiteSixtyFiveColor : transparentColor);
        } else {
            ringFillPaint.setColor(whiteSixtyFiveColor);
            ringInnerPaint.setColor(hintColor);
        }
        // canvas objects
        Canvas bitmapCanvas = new Canvas(ringBitmap);
        // The outer frame stroke is inset by half its width so it fits the bitmap; the filled
        // inner rect is inset by the full line width so it sits inside that stroke.
        RectF outerRingRect = new RectF(gridLineWidth / 2 + 0, gridLineWidth / 2 + 0, width - gridLineWidth / 2, height - gridLineWidth / 2);
        RectF innerRingRect = new RectF(gridLineWidth + 0, gridLineWidth + 0, width - gridLineWidth, height - gridLineWidth);
        RectF borderRect = new RectF(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2);
        // draw ring
        bitmapCanvas.drawRoundRect(outerRingRect, cornerRadius, cornerRadius, gridStrokePaint);
        bitmapCanvas.drawRoundRect(innerRingRect, cornerRadius / 2, cornerRadius / 2, ringFillPaint);
        bitmapCanvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        // draw inner circle
        Bitmap ringMiddleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas ringMiddleCanvas = new Canvas(ringMiddleBitmap);
        float centerX = width * 0.66f;
        float centerY = height * 0.66f;
        ringMiddleCanvas.drawCircle(centerX, centerY, radius + thinLineWidth / 2, thinStrokePaint);
        ringMiddleCanvas.drawCircle(centerX, centerY, radius + thinLineWidth, borderPaint);
        ringMiddleCanvas.drawCircle(centerX, centerY, radius, ringInnerPaint);
        ringMiddleCanvas.drawCircle(centerX, centerY, radius, borderPaint);
        // cut the inner circle out of the ring, then draw it on top
        Canvas circleCanvas = new Canvas(ringMaskBitmap);
        // Punches out a disc slightly larger than the circle before the circle layer goes on, so
        // the ring fill cannot show through a transparent inner circle.
        circleCanvas.drawCircle(centerX, centerY, radius + thinLineWidth, maskFillPaint);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapCanvas.drawBitmap(ringMaskBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        bitmapCanvas.drawBitmap(ringMiddleBitmap, 0, 0, paint);
        // update view rect
        ringRect = new RectF(gridOrigin.x, gridOrigin.y, gridEnd.x, gridEnd.y);
    }

    void setUpTriangleInfo() {
        // The full-view corner mask is built first; it depends only on the view size and
        // mCurIndex.
        setUpCornerMask();
        int width = (int) gridWidth;
        int height = (int) gridHeight;
        float lineThickness = CommonScreenUtils.dpToPx(2f);
        // Equals lineThickness divided by the square root of two: with 4 px that is about 2.83 px.
        // Moving neighbouring triangle vertices by this much along each axis leaves a gap of
        // lineThickness between them across a 45 degree diagonal, which is exact for a square
        // grid.
        float deltaAB = (float) Math.sqrt(lineThickness * lineThickness / 2);
        int centerX = width / 2;
        int centerY = height / 2;
        // The array is sized by sectionCount but always filled with four paths: fewer sections
        // throw on assignment, and more leave null entries that the loops below pass to drawPath.
        Path[] paths = new Path[sectionCount];
        Path pathA = new Path();
        // The four triangles are left (A), top (B), right (C) and bottom (D); each has its base
        // inset by lineThickness from one side and its apex pulled back from the centre by
        // deltaAB.
        pathA.moveTo(lineThickness, height - lineThickness - deltaAB);
        pathA.lineTo(lineThickness, lineThickness + deltaAB);
        pathA.lineTo(centerX - deltaAB, centerY);
        pathA.lineTo(lineThickness, height - lineThickness - deltaAB);
        Path pathB = new Path();
        pathB.moveTo(lineThickness + deltaAB, lineThickness);
        pathB.lineTo(width - lineThickness - deltaAB, lineThickness);
        pathB.lineTo(centerX, centerY - deltaAB);
        pathB.lineTo(lineThickness + deltaAB, lineThickness);
        Path pathC = new Path();
        pathC.moveTo(width - lineThickness, lineThickness + deltaAB);
        pathC.lineTo(width - lineThickness, height - lineThickness - deltaAB);
        pathC.lineTo(centerX + deltaAB, centerY);
        pathC.lineTo(width - lineThickness, lineThickness + deltaAB);
        Path pathD = new Path();
        pathD.moveTo(width - lineThickness - deltaAB, height - lineThickness);
        pathD.lineTo(lineThickness + deltaAB, height - lineThickness);
        pathD.lineTo(centerX, centerY + deltaAB);
        pathD.lineTo(width - lineThickness - deltaAB, height - lineThickness);
        paths[0] = pathA;
        paths[1] = pathB;
        paths[2] = pathC;
        paths[3] = pathD;
        // diagonal bitmaps
        diagonalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        diagonalMaskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas pathMaskCanvas = new Canvas(diagonalMaskBitmap);
        // Every triangle goes into the mask, whatever the section state, so all four areas are cut
        // from the background.
        for (Path path : paths) {
            pathMaskCanvas.drawPath(path, maskFillPaint);
        }
        RectF outerRect = new RectF(0, 0, width, height);
        RectF borderRect = new RectF(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2);
        Canvas canvas = new Canvas(diagonalBitmap);
        // Background and border are drawn before the cut, so once the triangles are removed the
        // background remains only as the frame and the diagonal gaps between them.
        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setAntiAlias(true);
        canvas.drawBitmap(diagonalMaskBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Triangles are filled in the same order as the cells: current in the hint colour,
        // earlier-highlighted in whiteSixtyFiveColor, the rest transparent.
        for (int i = 0; i < sectionCount; i++) {
            if (i == mCurIndex) {
                canvas.drawPath(paths[i], selectedPaint);
            } else {
                canvas.drawPath(paths[i], i < highlightedCount ? unselectedPaint : transparentStrokePaint);
            }
            canvas.drawPath(paths[i], borderPaint);
        }
    }

    void setUpRegularOverlay() {
        fullOverlayBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_4444);
        int targetWidth, targetHeight;
        // With more columns than rows, the clear area is one column's share of the view height, at
        // full height; otherwise it is full width and one row's share of the view width. For a
        // 1080x1440 view, 1 row and 3 columns give 480x1440, and 2 rows and 1 column give
        // 1080x540.
        if (columnCount > rowCount) {
            targetWidth = mViewHeight / columnCount;
        } else {
            targetWidth = mViewWidth;
        }
        if (columnCount > rowCount) {
            targetHeight = mViewHeight;
        } else {
            targetHeight = mViewWidth / rowCount;
        }
        // Integer division centres the rect: the 480 px case spans x = 300 to 780.
        RectF hintRect = new RectF((mViewWidth - targetWidth) / 2, (mViewHeight - targetHeight) / 2,
                (mViewWidth - targetWidth) / 2 + targetWidth, (mViewHeight - targetHeight) / 2 + targetHeight);
        Bitmap fullRegionBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_4444);
        Canvas fullRegionCanvas = new Canvas(fullRegionBitmap);
        fullRegionCanvas.drawRect(hintRect, maskFillPaint);
        Canvas canvas = new Canvas(fullOverlayBitmap);
        canvas.drawRect(0, 0, mViewWidth, mViewHeight, overlayPaint);
        // Cuts the hint rect out of the overlay colour, so only the area outside it stays covered.
        canvas.drawBitmap(fullRegionBitmap, 0, 0, getDstOutPaint());
    }

    /**
     * The mask is a square one screen width on each side, whatever the view size; onDraw scales it
     * into viewRect, so in a non-square view the clear disc is stretched with it.
     */
    void ensureCircleMask() {
        if (circleMaskBitmap != null) {
            return;
        }
        int width = CommonScreenUtils.getScreenWidth(), height = CommonScreenUtils.getScreenWidth();
        circleMaskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Bitmap shadowBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas shadowCanvas = new Canvas(shadowBitmap);
        shadowCanvas.drawCircle(width / 2, height / 2, width / 2, maskFillPaint);
        Canvas circleMaskCanvas = new Canvas(circleMaskBitmap);
        circleMaskCanvas.drawRect(0, 0, width, height, maskFillPaint);
        // The result is opaque outside a disc that touches all four edges and clear inside it.
        circleMaskCanvas.drawBitmap(shadowBitmap, 0, 0, getDstOutPaint());
    }

    void setUpCornerMask() {
        int width = mViewWidth;
        int height = mViewHeight;
        // Integer division before conversion: a 1080 px width gives a delta of 270.
        float delta = width / 4;
        Path[] lines = new Path[4];
        Path left = new Path();
        // Each shape is a triangle with its base at a quarter of the view from one side and its
        // apex at the middle of the opposite quarter line: left runs from x = delta to an apex at
        // width - delta, halfway down.
        left.moveTo(delta, 0);
        left.lineTo(delta, height);
        left.lineTo(width - delta, height / 2);
        left.lineTo(delta, 0);
        Path up = new Path();
        up.moveTo(0, delta);
        up.lineTo(width, delta);
        up.lineTo(width / 2, height - delta);
        up.lineTo(0, delta);
        Path right = new Path();
        right.moveTo(width - delta, 0);
        right.lineTo(width - delta, height);
        right.lineTo(delta, height / 2);
        right.lineTo(width - delta, 0);
        Path down = new Path();
        down.moveTo(0, height - delta);
        down.lineTo(width, height - delta);
        down.lineTo(width / 2, delta);
        down.lineTo(0, height - delta);
        lines[0] = left;
        lines[1] = up;
        lines[2] = right;
        lines[3] = down;
        cornerMaskBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_4444);
        Bitmap lineBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_4444);
        Canvas lineCanvas = new Canvas(lineBitmap);
        // Only the current section's triangle is cut from the overlay, so mCurIndex must be 0 to 3
        // or the array access throws.
        lineCanvas.drawPath(lines[mCurIndex], maskFillPaint);
        Canvas maskCanvas = new Canvas(cornerMaskBitmap);
        maskCanvas.drawRect(0, 0, mViewWidth, mViewHeight, overlayPaint);
        maskCanvas.drawBitmap(lineBitmap, 0, 0, getDstOutPaint());
    }

    /**
     * Returns a new paint on each call so that no caller changes another's transfer mode.
     */
    Paint getDstOutPaint() {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * onDraw draws the circle-grid mask with overlayPaint, so the new colour's alpha applies to it
     * at once. fullOverlayBitmap and cornerMaskBitmap keep the colour they were built with until
     * the next update.
     */
    public void setOverlayHighlighted(boolean highlighted) {
        if (overlayPaint != null) {
            overlayPaint.setColor(highlighted ? whiteNinetyColor : whiteColor);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready) {
            return;
        }
        // The thumbnail is skipped for a single cell and while composing; the full-view mask below
        // is still drawn.
        if (gridType == 1) {
            if (rowCount * columnCount > 1 && !composing && gridBitmap != null) {
                canvas.drawBitmap(gridBitmap, null, gridRect, null);
            }
            // Circle grids always use the circle mask drawn with overlayPaint; the rectangular
            // overlay is used only when the current section is not full-frame.
            if (gridConfig.isCircleGrid() && circleMaskBitmap != null) {
                canvas.drawBitmap(circleMaskBitmap, null, viewRect, overlayPaint);
            } else if (!currentSection.isFullFrame() && fullOverlayBitmap != null) {
                canvas.drawBitmap(fullOverlayBitmap, null, viewRect, null);
            }
        }
        if (gridType == 2) {
            if (ringBitmap != null && !composing) {
                canvas.drawBitmap(ringBitmap, null, ringRect, null);
            }
            // In the ring layout the view is masked only for the second section, leaving the
            // circular area clear.
            if (mCurIndex == 1 && circleMaskBitmap != null) {
                canvas.drawBitmap(circleMaskBitmap, null, viewRect, null);
            }
        }
        if (gridType == 3) {
            if (diagonalBitmap != null && !composing) {
                canvas.drawBitmap(diagonalBitmap, null, gridRect, null);
            }
            // The corner mask is drawn even while composing, so the current triangle's area stays
            // marked.
            if (cornerMaskBitmap != null) {
                canvas.drawBitmap(cornerMaskBitmap, null, viewRect, null);
            }
        }
    }
}
