/*
 * Draws its image as a rounded rectangle by filling a rounded rect with a bitmap shader instead of
 * using the normal image drawing. The corner radius comes from an XML attribute and defaults to 4
 * dp. Each draw converts the current drawable to a bitmap and scales it so the image covers the
 * whole view.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.ttcjpaybase.R;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

public class TTCJPayRoundCornerImageView extends AppCompatImageView {

    /**
     * getContext() is usable here because the superclass constructor has already run; the
     * attribute read below replaces this default.
     */
    private int cornerRadius = CJPayBasicUtils.dpToPx(getContext(), 4);
    private Paint mPaint;
    private BitmapShader mBitmapShader;
    private Matrix mMatrix;

    public TTCJPayRoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TTCJPayRoundCornerImageView);
        if (typedArray != null) {
            cornerRadius = (int) typedArray.getDimension(R.styleable.TTCJPayRoundCornerImageView_TTCJPayRoundCornerImageCornerRadius, CJPayBasicUtils.dpToPx(getContext(), 4));
            typedArray.recycle();
        }
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public TTCJPayRoundCornerImageView(Context context) {
        this(context, null);
    }

    public TTCJPayRoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without a drawable or before the view has a size.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap bitmap = toBitmap(getDrawable());
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        // The larger ratio makes the bitmap cover the view. A 100x100 bitmap in a 200x100 view
        // gives max(2, 1) = 2, so it becomes 200x200, and because there is no translation only its
        // top half shows.
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(),
                    getHeight() * 1.0f / bitmap.getHeight());
        }
        mMatrix.setScale(scale, scale);
        mBitmapShader.setLocalMatrix(mMatrix);
        mPaint.setShader(mBitmapShader);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // super.onDraw is never called, so only this shader-filled rounded rect appears.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, mPaint);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report a non-positive value, so the view's own size is
        // used instead.
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

}
