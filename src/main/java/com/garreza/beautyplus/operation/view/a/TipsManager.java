/*
 * Shows a tip image in a popup that points at one tab of an anchor view, then hides it on its own.
 * init must come first, since it records the anchor weakly, the screen width and the scale, and
 * creates a main-thread handler. showTips builds a TipsModel and posts a show after 200 ms and a
 * hide after 5200 ms. show places and clips the region through the model, scales the bitmap and
 * opens the popup there. cancel and dismissImmediately set the canceled flag, which blocks a
 * pending show until the next showTips.
 */
package com.garreza.beautyplus.operation.view.a;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.garreza.beautyplus.R;
import com.lemon.faceu.sdk.utils.FuLog;

import java.lang.ref.WeakReference;

/**
 * 操作提示管理器
 */
public class TipsManager {
    private static final String TAG = "TipsManager";
    private static final long SHOW_DELAY = 200L;
    /**
     * Counted from the showTips call, not from when the popup appears, so the tip stays visible
     * for about five seconds.
     */
    private static final long HIDE_DELAY = 5200L;
    private static final float DESIGN_WIDTH = 1080f;

    private Handler handler;
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener dismissListener;

    private int mScreenWidth;
    private float scale;
    private Bitmap bitmap;
    private Rect region;
    private TipsModel model;
    /**
     * Set by cancel or dismissImmediately and checked by show. Only showTips clears it, so each of
     * those two methods acts once per tip.
     */
    private volatile boolean mIsCanceled = false;
    private WeakReference<View> anchorViewRef;

    {
        popupWindow = null;
    }

    private Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    };

    public void init(View anchorView) {
        anchorViewRef = new WeakReference<>(anchorView);
        DisplayMetrics metrics = anchorView.getContext().getResources().getDisplayMetrics();
        float density = metrics.density;
        int width = metrics.widthPixels;
        // 按1080设计宽度缩放，并略微缩小
        scale = (width / DESIGN_WIDTH) - 0.1F;
        mScreenWidth = width;
        FuLog.i(TAG, "width pixels:"+width + "  density = "+density +"  mScale = "+scale);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uses the scale and handler set by init. An unknown tab returns before the flag is cleared or
     * anything is posted, so nothing shows.
     */
    public void showTips(String tab, Bitmap bitmap, int offset, PopupWindow.OnDismissListener listener) {
        model = new TipsModel(tab, bitmap, scale, offset);
        if (model.isInvalid()) return;
        mIsCanceled = false;
        dismissListener = listener;
        this.bitmap = bitmap;
        region = model.getRegion();
        scheduleShow();
    }

    /**
     * Returns if the tip was canceled, the anchor was collected, the bitmap was already used, or the anchor has no
     * window token yet. Clearing the bitmap below means a repeated run stops here. So
     * adjustRegion, which shifts region in place, never runs twice for one model.
     */
    private void show() {
        View anchor = anchorViewRef.get();
        if (mIsCanceled || anchor == null || bitmap == null || anchor.getWindowToken() == null) {
            FuLog.e(TAG, "no parent or on resource.");
            return;
        }

        Bitmap scaled = bitmap;
        // Placement has to happen before the popup is built, because the region's possibly clipped
        // width and height set the popup size.
        model.adjustRegion(mScreenWidth, anchor);
        //按屏幕比例缩放图片
        if (scale != 1.0F) {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }

        ImageView imageView = new ImageView(anchor.getContext());
        imageView.setImageBitmap(scaled);
        bitmap = null;
        model.applyScale(imageView);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        FuLog.i(TAG, "PopupWindow mRegion:" + region);
        // Closes any popup still open from an earlier tip, so only one popup is tracked in the
        // field.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // The focusable flag passed here is overridden by setFocusable(false) below. The
        // transparent background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        PopupWindow window = new PopupWindow(imageView, region.width(), region.height(), true);
        if (dismissListener != null) window.setOnDismissListener(dismissListener);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(false);
        window.setAnimationStyle(R.style.TipsAnimationStyle);
        // The region's left and top come from getLocationInWindow in the model, so they are window
        // coordinates measured from the top-left corner.
        window.showAtLocation(anchor, Gravity.START | Gravity.TOP, region.left, region.top);
        FuLog.d(TAG, "region position:"+region.left+","+region.top);
        popupWindow = window;
    }

    private void scheduleShow() {
        FuLog.d(TAG, "doShow");
        handler.postDelayed(mShowRunnable, SHOW_DELAY);
        handler.postDelayed(mHideRunnable, HIDE_DELAY);
    }

    /**
     * Removes both pending runnables, then posts the hide so an open popup is dismissed on the
     * main thread rather than on the caller's thread.
     */
    public void cancel() {
        FuLog.i(TAG, "tips cancel.");
        if (mIsCanceled) {
            return;
        }
        mIsCanceled = true;
        handler.removeCallbacks(mShowRunnable);
        handler.removeCallbacks(mHideRunnable);
        handler.post(mHideRunnable);
    }

    /**
     * Dismisses on the calling thread and leaves the posted runnables queued. A pending show then
     * stops at the flag, and the later hide finds no popup.
     */
    public void dismissImmediately() {
        if (mIsCanceled) {
            return;
        }
        mIsCanceled = true;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
