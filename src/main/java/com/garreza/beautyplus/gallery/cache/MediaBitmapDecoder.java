package com.garreza.beautyplus.gallery.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;

/**
 * Decodes the album's pictures and video frames from their files: at screen size for the
 * preview, and small for the thumbnails. Both answer null when the file gives no picture.
 */
public final class MediaBitmapDecoder {
    private MediaBitmapDecoder() {
    }

    /** The picture (a video's frame) no larger than the screen. */
    public static Bitmap decodeMediaBitmap(long mediaId, int type, String path) {
        DisplayMetrics metrics = GalleryApp.getContext().getResources().getDisplayMetrics();
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        return decode(type, path, options -> {
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
        });
    }

    /**
     * A thumbnail: the picture (a video's frame) halved while it keeps at least minPixels
     * pixels. The file at filePath is what is decoded.
     */
    public static Bitmap decodeBitmap(long mediaId, int type, String filePath, String cacheKey, int minPixels) {
        return decode(type, filePath, options -> {
            while ((long) (options.outWidth / (options.inSampleSize * 2)) * (options.outHeight / (options.inSampleSize * 2)) >= minPixels) {
                options.inSampleSize *= 2;
            }
        });
    }

    private interface Sampler {
        void sample(BitmapFactory.Options boundsAndSample);
    }

    private static Bitmap decode(int type, String path, Sampler sampler) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if ((type & MediaData.TYPE_VIDEO) != 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                Bitmap frame = retriever.getFrameAtTime();
                if (frame == null) {
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outWidth = frame.getWidth();
                options.outHeight = frame.getHeight();
                options.inSampleSize = 1;
                sampler.sample(options);
                if (options.inSampleSize == 1) {
                    return frame;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, frame.getWidth() / options.inSampleSize,
                        frame.getHeight() / options.inSampleSize, true);
                if (scaled != frame) {
                    frame.recycle();
                }
                return scaled;
            } catch (RuntimeException e) {
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        sampler.sample(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
