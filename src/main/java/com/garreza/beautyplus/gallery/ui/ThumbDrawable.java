/*
 * Draws a square center crop of a media file's thumbnail on an ImageView, or a placeholder (the
 * view's earlier drawable) while no bitmap is ready. The static load reuses a ThumbDrawable
 * already on the view or wraps the current drawable, then setMediaFeature takes the bitmap from
 * the cache service or enqueues a decode and registers a LoadCallback. That callback hops to the
 * main thread, drops any result not for the file the drawable now shows, clears the task and
 * applies the bitmap through BitmapApplier, which notifies the listener and invalidates.
 * cancelImageLoad and resumeImageLoad let a scrolling list pause and restart pending decodes.
 */
package com.garreza.beautyplus.gallery.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.garreza.beautyplus.gallery.cache.DiskCache;
import com.garreza.beautyplus.gallery.cache.GalleryCacheService;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.StringUtils2;

import java.lang.ref.WeakReference;

/**
 * Drawable that draws a center-cropped thumbnail, or a placeholder while no bitmap is available
 */
public final class ThumbDrawable extends Drawable {
    static final String TAG = "ThumbDrawable";

    ImageView imageView;
    int mWidth;

    int mediaType = 0;
    /**
     * Starts empty, so the first setMediaFeature with a non-empty path always counts as a change.
     */
    String mFilePath = "";
    long modifiedTime = 0;
    Bitmap mBitmap;

    /**
     * 当 mBitmap 不可用时绘制占位图
     */
    Drawable placeholder;

    /**
     * The pending decode request; cancelLoad sets it to null and the callback clears it on
     * arrival. resumeLoad enqueues again only while it is null.
     */
    GalleryCacheService.DecodeRequest loadTask;
    static final float THUMB_SIZE = 200.f;

    /**
     * source rect
     */
    Rect srcRect = new Rect();

    /**
     * One Paint shared by all instances; drawContent sets its alpha before each bitmap draw.
     */
    static final Paint paint = new Paint();

    static {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    boolean loading = false;

    /**
     * Uptime in ms when a bitmap was last applied, or 0 while a decode is pending.
     */
    long bitmapSetTime;

    public ThumbDrawable(ImageView container) {
        imageView = container;
        mFilePath = "";
    }

    /**
     * ph 为没有位图时绘制的占位图
     */
    public ThumbDrawable(ImageView container, Drawable ph) {
        imageView = container;
        mFilePath = "";
        placeholder = ph;
    }

    public void setLoadTask(GalleryCacheService.DecodeRequest task) {
        loadTask = task;
    }

    public void applyBitmap(Bitmap bitmap) {
        new BitmapApplier(bitmap).run();
    }

    /**
     * An empty path falls back to fallbackPath; if both are empty it logs and returns with nothing
     * changed.
     */
    public void setMediaFeature(int type, String path, String fallbackPath, long modified) {
        if (StringUtils2.isNullOrEmpty(path)) {
            path = fallbackPath;
        }

        if (StringUtils2.isNullOrEmpty(path)) {
            FuLog.e(TAG, "filepath is null or nil");
            return;
        }

        // Same path with a live bitmap is a no-op, so rebinding a row to the same file costs
        // nothing.
        if (!mFilePath.equals(path) ||
                (mBitmap == null || mBitmap.isRecycled())) {
            mFilePath = path;
            //保存回退的文件路径
            this.fallbackPath = fallbackPath;
            modifiedTime = modified;
            mediaType = type;

            // A cache hit sets the bitmap at once; a miss enqueues a decode and leaves the
            // placeholder showing.
            mBitmap = MediaManager.getCacheService().getCachedBitmap(mFilePath);
            if (mBitmap == null || mBitmap.isRecycled()) {
                loading = true;
                bitmapSetTime = 0;
                loadTask = MediaManager.getCacheService().enqueueDecode(path, type, fallbackPath, modifiedTime);

                if (mBitmap == null || mBitmap.isRecycled()) {
                    FuLog.d(TAG, "setMediaFeature bitmap is null");
                }
            } else {
                loading = false;
            }

            // On a cache hit the listener fires right away instead of waiting for a callback.
            if (listener != null && mBitmap != null && !mBitmap.isRecycled()) {
                listener.onBitmapSet();
            }

            imageView.invalidate();
            // Registered even on a cache hit, where loadTask keeps its earlier value; if that is
            // null, the callback's task check drops the result.
            MediaManager.getCacheService().addThumbListener(mFilePath, new LoadCallback(mFilePath, loadTask, this));
        }
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas, 255);
        // Has no effect, since setAlpha is empty.
        setAlpha(255);
    }

    /**
     * Returns true only when a bitmap was drawn; the placeholder path returns false.
     */
    boolean drawContent(Canvas canvas, int alpha) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            computeCenterCropRect(mBitmap, srcRect);
            paint.setAlpha(alpha);
            canvas.drawBitmap(mBitmap, srcRect, getBounds(), paint);
            return true;
        } else if (placeholder != null) {
            placeholder.setBounds(getBounds());
            placeholder.draw(canvas);
        }

        // A bitmap recycled after being set triggers a new decode of the same file and a new
        // callback.
        if (mBitmap != null && mBitmap.isRecycled()) {
            loading = true;
            bitmapSetTime = 0;
            loadTask = MediaManager.getCacheService().enqueueDecode(mFilePath, mediaType, fallbackPath, modifiedTime);
            MediaManager.getCacheService().addThumbListener(mFilePath, new LoadCallback(mFilePath, loadTask, this));
        }

        return false;
    }

    /**
     * Picks the largest centered square. A 400x300 bitmap gives left 50, right 350, top 0, bottom
     * 300; a 300x500 one gives top 100, bottom 400.
     */
    static void computeCenterCropRect(Bitmap bitmap, Rect outRect) {
        if (bitmap.getWidth() > bitmap.getHeight()) {
            outRect.top = 0;
            outRect.bottom = bitmap.getHeight();
            outRect.left = (bitmap.getWidth() - bitmap.getHeight()) >> 1;
            outRect.right = outRect.left + bitmap.getHeight();
        } else {
            outRect.left = 0;
            outRect.right = bitmap.getWidth();
            outRect.top = (bitmap.getHeight() - bitmap.getWidth()) >> 1;
            outRect.bottom = outRect.top + bitmap.getWidth();
        }
    }

    /**
     * used to set/change target for a imageview
     */
    public static void load(ImageView container, int type, String path, String fallbackPath, long modified, int width) {
        load(container, type, path, fallbackPath, modified, width, null);
    }

    /**
     * Reusing an existing ThumbDrawable lets setMediaFeature skip reloading the same path. A width
     * of 0 or less keeps the earlier width, and the listener is replaced on each call, even by
     * null.
     */
    public static void load(ImageView container, int type, String path, String fallbackPath, long modified, int width, OnBitmapSetListener listener) {
        final Drawable current = container.getDrawable();
        ThumbDrawable drawable;
        if (current != null && current instanceof ThumbDrawable) {
            drawable = (ThumbDrawable) current;
        } else {
            drawable = new ThumbDrawable(container, current);
        }

        if (width > 0) {
            drawable.setWidth(width);
        }

        drawable.listener = listener;
        drawable.setMediaFeature(type, path, fallbackPath, modified);
        container.setImageDrawable(drawable);
    }

    /**
     * Does nothing unless the view currently shows a ThumbDrawable; the same holds for
     * resumeImageLoad.
     */
    public static void cancelImageLoad(ImageView imageView) {
        final Drawable current = imageView.getDrawable();
        if (current == null || !(current instanceof ThumbDrawable)) {
            return;
        }

        ThumbDrawable Drawable = (ThumbDrawable) current;
        Drawable.cancelLoad();
    }

    public static void resumeImageLoad(ImageView imageView) {
        final Drawable current = imageView.getDrawable();
        if (current == null || !(current instanceof ThumbDrawable)) {
            return;
        }

        ThumbDrawable Drawable = (ThumbDrawable) current;
        Drawable.resumeLoad();
    }

    /**
     * Clearing loadTask is what lets resumeLoad enqueue the decode again later.
     */
    public void cancelLoad() {
        MediaManager.getCacheService().cancelRequest(loadTask);
        loadTask = null;
    }

    /**
     * Acts only when no decode is pending and no bitmap is set; a cache hit is applied at once on
     * the calling thread.
     */
    public void resumeLoad() {
        if (loadTask == null && mBitmap == null) {
            Bitmap b = MediaManager.getCacheService().getCachedBitmap(mFilePath);
            if (b == null) {
                loadTask = MediaManager.getCacheService().enqueueDecode(mFilePath, mediaType, fallbackPath, modifiedTime);
                MediaManager.getCacheService().addThumbListener(mFilePath, new LoadCallback(mFilePath, loadTask, this));
            } else {
                Runnable r = new BitmapApplier(b);
                r.run();
            }
        }
    }

    //////// Drawable methods /////////////

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getIntrinsicHeight() {
        // Fixed 400x400 intrinsic size whatever the bitmap's size; getIntrinsicWidth matches it.
        return 400;
    }

    @Override
    public int getIntrinsicWidth() {
        return 400;
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    /**
     * fallback file path, used when the main path is empty
     */
    String fallbackPath = "";

    /**
     * Set by load and told each time a usable bitmap is set.
     */
    OnBitmapSetListener listener;

    public interface OnBitmapSetListener {
        public void onBitmapSet();
    }

    /**
     * Weak references stop the cache service's listener registration from keeping the drawable and
     * its ImageView alive; once any of them is cleared, the result is dropped.
     */
    private static class LoadCallback implements DiskCache.DiskCacheListener {
        private WeakReference<ThumbDrawable> drawableRef;
        private WeakReference<GalleryCacheService.DecodeRequest> taskRef;
        private WeakReference<String> pathRef;

        public LoadCallback(String path, GalleryCacheService.DecodeRequest task, ThumbDrawable drawable) {
            pathRef = new WeakReference<String>(path);
            taskRef = new WeakReference<GalleryCacheService.DecodeRequest>(task);
            drawableRef = new WeakReference<ThumbDrawable>(drawable);
        }

        @Override
        public void onLoaded(final String filePath, final Bitmap bitmap) {
            // Drawable state and invalidation are touched only on the main thread, so the result
            // is posted there.
            MediaManager.getPoster().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (pathRef.get() == null
                            || taskRef.get() == null
                            || drawableRef.get() == null) {
                        return;
                    }

                    if (StringUtils2.isNullOrEmpty(filePath)) {
                        FuLog.d(TAG, "filepath is null or nill");
                        return;
                    }

                    // Ignores results for any file other than the one this callback was registered
                    // with, or than the one the drawable currently shows.
                    if (!pathRef.get().equals(filePath)
                            || !filePath.equals(drawableRef.get().mFilePath)) {
                        FuLog.d(TAG, "not current filepath:[%s]", filePath);
                        return;
                    }

                    //reset task reference
                    drawableRef.get().setLoadTask(null);
                    drawableRef.get().applyBitmap(bitmap);
                }
            });
        }
    }

    /**
     * Inner class, so run writes the enclosing drawable's fields; callers invoke run directly
     * rather than posting it.
     */
    class BitmapApplier implements Runnable {
        public BitmapApplier(Bitmap b) {
            bitmap = b;
        }

        public Bitmap bitmap;

        @Override
        public void run() {
            mBitmap = bitmap;
            if (listener != null && mBitmap != null && !mBitmap.isRecycled()) {
                listener.onBitmapSet();
            }
            // Stamped after the listener runs, then invalidateSelf triggers a redraw with the new
            // bitmap.
            bitmapSetTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }
}
