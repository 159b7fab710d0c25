/*
 * Sizes the view to fit its bitmap on the screen. setImageBitmap compares the bitmap's aspect
 * ratio with the screen's, scales the bitmap so its limiting side matches the screen, caps both
 * sides at screen size, and stores the result in mWidth and mHeight. onMeasure then reports those
 * values in place of the normal measurement, so the fit only takes effect for bitmaps passed
 * through setImageBitmap.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.CommonScreenUtils;

public class ScreenFitImageView extends ImageView {

    int mWidth;
    int mHeight;

    public ScreenFitImageView(Context context) {
        super(context);
    }

    public ScreenFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenFitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private static final String TAG = "a";

    /**
     * 判断图片是否比屏幕宽，以决定调整宽度还是调整高度
     */
    private boolean isImageWiderThanScreen(int mWidth, int mHeight) {
        // Compares width/height ratios. For example, a 1080x2340 screen (about 0.46) and a
        // 4000x3000 bitmap (about 1.33) returns true, so the width becomes the limiting side.
        return (float) CommonScreenUtils.getScreenWidth() / CommonScreenUtils.getRealScreenHeight(FuCore.getInstance().getContext()) <
                (float) mWidth / mHeight;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        float factory;
        if (isImageWiderThanScreen(bitmap.getWidth(), bitmap.getHeight())) {

            // With the numbers above, the factor is 1080/4000 = 0.27 and the height becomes
            // (int)(3000 * 0.27) = 810, so the view is sized 1080x810.
            factory = (float) CommonScreenUtils.getScreenWidth() / bitmap.getWidth();

            mWidth = CommonScreenUtils.getScreenWidth();
            mHeight = (int) (bitmap.getHeight() * factory);


        } else {
            factory = (float) CommonScreenUtils.getRealScreenHeight(FuCore.getInstance().getContext()) / bitmap.getHeight();

            mHeight = CommonScreenUtils.getRealScreenHeight(FuCore.getInstance().getContext());
            mWidth = (int) (bitmap.getWidth() * factory);

        }
        // Both sides are clamped to the screen so that neither can exceed it, whichever branch was
        // taken.
        if (mWidth > CommonScreenUtils.getScreenWidth()) {
            mWidth = CommonScreenUtils.getScreenWidth();
        }
        if (mHeight > CommonScreenUtils.getRealScreenHeight(FuCore.getInstance().getContext())) {
            mHeight = CommonScreenUtils.getRealScreenHeight(FuCore.getInstance().getContext());
        }
        super.setImageBitmap(bitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both sizes stay 0 until a bitmap has been set here, so until then the view keeps the
        // default measurement.
        if(mWidth > 0 && mHeight > 0){
            setMeasuredDimension(mWidth, mHeight);
        }else{
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }
}
