/*
 * Loads bitmaps from cache-registry files (plain or key-encoded), local image files, app assets
 * and video thumbnails, with an optional target size. The two registry loaders first check
 * FuCore's bitmap cache by URL and cache type. On a miss they open the stored file through
 * FileCacheRegistry under a key derived from the URL, and they put any decoded result back into
 * that cache. The file, asset and thumbnail loaders only read FuCore's cache, keyed by path and
 * size options, and never store into it. The loaders log caught failures and return null instead
 * of throwing.
 */
package com.lemon.faceu.common.bitmap;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.lemon.faceu.common.cache.FileCacheRegistry;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.sdk.cache.CacheType;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.faceu.sdk.utils.Refs;
import com.lm.components.utils.StreamUtils;
import com.lm.components.utils.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class LoadBitmapUtil {
    final static String TAG = "LoadBitmapUtil";

    /**
     * Returns the cached bitmap when one exists. Otherwise it reads the whole registry file, whose
     * length open reports through lenRef, and passes the bytes and key to decodeStreamBytes. It
     * returns null on a missing file, a short read or a caught exception, and caches only a
     * successful decode.
     */
    public static Bitmap loadEncodedBitmap(CacheType cacheType, String url, byte[] key) {
        Bitmap bitmap = FuCore.getInstance().getCachedBitmap(url, cacheType, null);
        if (bitmap != null) {
            FuLog.d(TAG, "find bitmap from cache");
            return bitmap;
        }

        FuLog.d(TAG, "load Encode Interal file: " + url);
        Refs.LongRef lenRef = new Refs.LongRef(0);
        InputStream inputStream = FileCacheRegistry.open(cacheType, CommonFileUtils.toCacheKey(url), lenRef);
        if (null == inputStream) {
            FuLog.d(TAG, "can't inputStream for url: " + url);
            return null;
        }

        Bitmap result = null;
        try {
            // The long size is narrowed to int because decodeStreamBytes allocates one array of
            // exactly this many bytes.
            int len = (int) lenRef.value;
            FuLog.i(TAG, "file size: " + len);
            result = decodeStreamBytes(inputStream, len, key);
        } catch (Exception e) {
            FuLog.e(TAG, "exception on load from file, " + e.getMessage());
        } finally {
            // Runs on success and failure alike, so the registry stream is closed on every path
            // past the null check.
            StreamUtils.closeQuietly(inputStream);
        }

        if (result != null) {
            FuCore.getInstance().cacheBitmap(url, cacheType, null, result);
        }
        return result;
    }


    /**
     * len must be the full stored size, because the buffer is exactly len bytes and a shorter read
     * is rejected. A negative len throws NegativeArraySizeException. The key is applied to the
     * buffer in place before BitmapFactory sees it.
     */
    public static Bitmap decodeStreamBytes(InputStream inputStream, int len, byte[] key) throws IOException {
        byte[] dataInput = new byte[len];
        // Reads until len bytes arrive or the stream ends, so a stream that ends before len bytes
        // yields null.
        int readLen = 0;
        int n;
        // A read that returns 0 or -1 ends the loop, and the length check below then rejects the
        // result.
        while (readLen < len && (n = inputStream.read(dataInput, readLen, len - readLen)) > 0) {
            readLen += n;
        }
        if (readLen != len) {
            FuLog.e(TAG, "origin file size: %d, read length: %d", len, readLen);
            return null;
        }

        // the stored bytes are encoded with the key and must be decoded before decoding the image
        StringUtils2.decrypt(dataInput, key);
        Bitmap result = BitmapFactory.decodeByteArray(dataInput, 0, dataInput.length);

        return result;
    }

    /**
     * Uses the same cache lookup, registry open and caching as loadEncodedBitmap, but lets
     * BitmapFactory decode the stream directly with no key. The length in lenRef is therefore
     * never used.
     */
    public static Bitmap loadUrlBitmap(CacheType cacheType, String url) {
        Bitmap bitmap = FuCore.getInstance().getCachedBitmap(url, cacheType, null);
        if (bitmap != null) {
            FuLog.d(TAG, "find bitmap from cache");
            return bitmap;
        }

        Refs.LongRef lenRef = new Refs.LongRef(0);
        InputStream inputStream = FileCacheRegistry.open(cacheType, CommonFileUtils.toCacheKey(url), lenRef);
        if (null == inputStream) {
            FuLog.d(TAG, "can't inputStream for url: " + url);
            return null;
        }

        Bitmap result = null;
        try {
            try {
                result = BitmapFactory.decodeStream(inputStream);
            } catch (OutOfMemoryError e) {
                // retry once after running out of memory, from a freshly opened stream
                StreamUtils.closeQuietly(inputStream);
                // Reopens because the first stream has already been partly consumed. A second
                // OutOfMemoryError here is caught by the outer Error handler, which leaves result
                // null.
                inputStream = FileCacheRegistry.open(cacheType, CommonFileUtils.toCacheKey(url), lenRef);
                result = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Error err) {
            FuLog.e(TAG, "load failed!" + err.getMessage());
        } catch (Exception exception) {
            FuLog.e(TAG, "load failed!" + exception.getMessage());
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }

        if (result != null) {
            FuCore.getInstance().cacheBitmap(url, cacheType, null, result);
        }
        return result;
    }

    /**
     * Always stretches up to the requested size when the decoded image is smaller than it.
     */
    public static Bitmap loadFileBitmap(String path, LoadOptions.FileSizeOptions sizeOption) {
        return loadFileBitmapScaled(path, sizeOption, true);
    }

    /**
     * With sizeOption, the first pass reads only the dimensions, and the sample size is then taken
     * from the shorter side. Example: a 4000x3000 file with target 1000x1000 gives
     * round(3000/1000) = 3. A 1500x1200 file gives round(1200/1000) = 1, so no subsampling.
     * Results are not put into FuCore's cache.
     */
    public static Bitmap loadFileBitmapScaled(String path, LoadOptions.FileSizeOptions sizeOption, boolean fScaled) {
        Bitmap bmp = FuCore.getInstance().getCachedBitmap(path, null, sizeOption);
        if (bmp != null) {
            return bmp;
        }

        if (!(new File(path).exists())) {
            FuLog.d(TAG, "file not exists");
            return null;
        }
        Bitmap result = null;
        try {
            Bitmap decoded;
            if (sizeOption != null) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, option);
                // 1 means decode at full size, used when the image already fits inside the target.
                option.inSampleSize = 1;
                if (option.outHeight > sizeOption.height || option.outWidth > sizeOption.width) {
                    if (option.outWidth > option.outHeight) {
                        option.inSampleSize = Math.round((float) option.outHeight / (float) sizeOption.height);
                    } else {
                        option.inSampleSize = Math.round((float) option.outWidth / (float) sizeOption.width);
                    }
                }

                option.inJustDecodeBounds = false;
                // After this full decode, outWidth and outHeight describe the decoded bitmap, so
                // the check below compares the sampled size with the target.
                decoded = BitmapFactory.decodeFile(path, option);
                // If either side is below the target, the bitmap is stretched to exactly width x
                // height, which can change its aspect ratio. A null decode makes
                // createScaledBitmap throw, and the catch returns null.
                if (fScaled && (option.outHeight < sizeOption.height || option.outWidth < sizeOption.width)) {
                    Bitmap scaled = Bitmap.createScaledBitmap(decoded, sizeOption.width, sizeOption.height, true);
                    // createScaledBitmap can return its input unchanged, so the source is recycled
                    // only when a new bitmap was made.
                    if (scaled != decoded) {
                        decoded.recycle();
                        decoded = scaled;
                    }
                }
            } else {
                decoded = BitmapFactory.decodeFile(path);
            }
            result = decoded;
        } catch (Exception exception) {
            FuLog.e(TAG, "exception on load from file, " + exception.getMessage());
        }

        return result;
    }


    /**
     * Chooses the sample size the same way as loadFileBitmapScaled, but always scales up when the
     * result is below the target. It catches Throwable, so even an OutOfMemoryError yields null.
     * Results are not cached.
     */
    public static Bitmap loadAssetBitmap(String assetPath, LoadOptions.AssetSizeOptions sizeOption) {
        Bitmap bmp = FuCore.getInstance().getCachedBitmap(assetPath, null, sizeOption);
        if (bmp != null) {
            FuLog.d(TAG, "find bitmap from cache");
            return bmp;
        }

        Bitmap result = null;
        AssetManager asset = FuCore.getInstance().getContext().getAssets();
        try {
            if (sizeOption != null) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                // The bounds pass consumes its stream, so the asset is opened a second time for
                // the real decode.
                InputStream boundsStream = asset.open(assetPath);
                try {
                    BitmapFactory.decodeStream(boundsStream, null, option);
                } finally {
                    StreamUtils.closeQuietly(boundsStream);
                }
                option.inSampleSize = 1;
                if (option.outHeight > sizeOption.height || option.outWidth > sizeOption.width) {
                    if (option.outWidth > option.outHeight) {
                        option.inSampleSize = Math.round((float) option.outHeight / (float) sizeOption.height);
                    } else {
                        option.inSampleSize = Math.round((float) option.outWidth / (float) sizeOption.width);
                    }
                }
                option.inJustDecodeBounds = false;
                InputStream decodeStream = asset.open(assetPath);
                try {
                    result = BitmapFactory.decodeStream(decodeStream, null, option);
                } finally {
                    StreamUtils.closeQuietly(decodeStream);
                }

                // Here outWidth and outHeight are the decoded bitmap's size, so any image smaller
                // than the target on either side is stretched to exactly width x height.
                if (option.outHeight < sizeOption.height || option.outWidth < sizeOption.width) {
                    result = Bitmap.createScaledBitmap(result, sizeOption.width, sizeOption.height, true);
                }

            } else {
                InputStream plainStream = asset.open(assetPath);
                try {
                    result = BitmapFactory.decodeStream(plainStream);
                } finally {
                    StreamUtils.closeQuietly(plainStream);
                }
            }
        } catch (Throwable exception) {
            FuLog.e(TAG, "load assert failed, " + exception.getMessage());
        }
        return result;
    }

    /**
     * Checks FuCore's cache with the path and options. If the file exists, it builds a thumbnail
     * and stretches it up to the target when either side is smaller. Results are not cached.
     */
    public static Bitmap loadVideoThumbnail(String path, LoadOptions.FileSizeOptions sizeOption) {
        Bitmap bmp = FuCore.getInstance().getCachedBitmap(path, null, sizeOption);
        if (bmp != null) {
            return bmp;
        }

        if (!(new File(path).exists())) {
            FuLog.d(TAG, "file not exists");
            return null;
        }
        Bitmap result = null;
        try {
            int frameIndex = 2;
            if (sizeOption instanceof LoadOptions.VideoThumbOptions) {
                LoadOptions.VideoThumbOptions videoOpts = (LoadOptions.VideoThumbOptions) sizeOption;
                // A frameIndex of 0 or less, including the default -1, falls back to 2. Other
                // option types always use 2.
                frameIndex = videoOpts.frameIndex > 0 ? videoOpts.frameIndex : 2;
            }
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, frameIndex);

            // If createVideoThumbnail returns null, getHeight throws when sizeOption is set, and
            // the catch returns null.
            if (null != sizeOption && (thumbnail.getHeight() < sizeOption.height || thumbnail.getWidth() < sizeOption.width)) {
                Bitmap scaled = Bitmap.createScaledBitmap(thumbnail, sizeOption.width, sizeOption.height, true);
                if (scaled != thumbnail) {
                    thumbnail.recycle();
                    thumbnail = scaled;
                }
            }
            result = thumbnail;
        } catch (Exception exception) {
            FuLog.e(TAG, "exception on load from file, " + exception.getMessage());
        }

        return result;
    }
}
