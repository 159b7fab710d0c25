/*
 * Queues thumbnail decodes onto a Handler looper and runs them one at a time, and separately loads
 * larger gallery bitmaps through Rx. enqueueDecode posts a request; the handler calls addPending,
 * which skips paths already tracked in pendingPaths and queues a DecodeJob. processNext hands out
 * one job at a time, guarded by isDecoding. runDecodeJob decodes it into thumbCache and then
 * starts the next job. When no jobs remain, pendingPaths is cleared and thumbCache flushed.
 * loadThumbnail instead tries galleryCache and falls back to decoding the media item, caching what
 * it gets.
 */
package com.garreza.beautyplus.gallery.cache;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garreza.beautyplus.gallery.GalleryConstants;
import com.garreza.beautyplus.gallery.cache.MediaData.MediaItem;
import com.garreza.beautyplus.gallery.utils.ImageUtils;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.StringUtils2;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.Callable;

public final class GalleryCacheService {
    static final String TAG = "CacheService";
    static final int MAX_PENDING_PATHS = 60;

    static final int GALLERY_CACHE_SIZE = 10;
    static final int THUMB_CACHE_SIZE = 50;
    static final String GALLERY_DIR_NAME = "gallery";
    static final String THUMB_DIR_NAME = "gallery-thumb";

    static final int MSG_DECODE_REQUEST = 1;
    static final int MSG_DECODE_JOB = 2;

    ServiceHandler handler;
    DiskCache thumbCache;
    DiskCache galleryCache;
    /**
     * Holds the paths of every queued job plus the one being decoded, and is used to ignore
     * duplicate requests; DecodeJob.decode removes a path once its decode ends.
     */
    LinkedList<String> pendingPaths;
    /**
     * Jobs waiting to run, oldest first; processNext polls from the head, so the job being decoded
     * is no longer in here.
     */
    LinkedList<DecodeJob> pendingJobs;
    /**
     * True from when processNext hands a job to the handler until runDecodeJob finishes it, so at
     * most one job is posted or running.
     */
    volatile boolean isDecoding = false;

    public GalleryCacheService(Looper looper) {
        thumbCache = new DiskCache(THUMB_CACHE_SIZE, GalleryConstants.CACHE_ROOT + THUMB_DIR_NAME);
        galleryCache = new DiskCache(GALLERY_CACHE_SIZE, GalleryConstants.CACHE_ROOT + GALLERY_DIR_NAME);
        pendingPaths = new LinkedList<>();
        pendingJobs = new LinkedList<>();
        handler = new ServiceHandler(looper, this);
    }

    /**
     * Returns null for a null or empty path, otherwise returns the posted request; cancelRequest
     * needs this same instance, because Handler matches message objects by identity.
     */
    public DecodeRequest enqueueDecode(String filePath, int mediaType, String cacheKey, long mediaId) {
        if (StringUtils2.isNullOrEmpty(filePath)) {
            FuLog.w(TAG, "file path is null");
            return null;
        }

        DecodeRequest req = new DecodeRequest(filePath, mediaType, cacheKey, mediaId);
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_DECODE_REQUEST, req));
        return req;
    }

    /**
     * Runs on the looper via MSG_DECODE_REQUEST and calls processNext on both branches, so even a
     * duplicate request gives the queue a chance to start its next job.
     */
    void addPending(DecodeRequest decodeRequest) {
        //去重
        if (pendingPaths.contains(decodeRequest.filePath)) {
            processNext();
            return;
        }

        // Drops the oldest queued job and its path to make room. A job already in flight keeps
        // its path.
        if (pendingPaths.size() > MAX_PENDING_PATHS) {
            // Example: with 61 paths tracked, the head job and its path are removed, and adding
            // the new path brings the count back to 61.
            if (!pendingPaths.isEmpty() && !pendingJobs.isEmpty()) {
                pendingPaths.remove(pendingJobs.peekFirst().filePath);
            }
            if (!pendingJobs.isEmpty()) {
                pendingJobs.removeFirst();
            }
        }

        pendingPaths.add(decodeRequest.filePath);
        pendingJobs.add(new DecodeJob(decodeRequest.filePath, decodeRequest.mediaType, decodeRequest.cacheKey, decodeRequest.mediaId));
        processNext();
    }

    /**
     * Only reads thumbCache by file path and never starts a decode, so a miss returns null.
     */
    public Bitmap getCachedBitmap(String filePath) {
        if (StringUtils2.isNullOrEmpty(filePath)) {
            FuLog.w(TAG, "file path is null");
            return null;
        }

        Bitmap bitmap = thumbCache.getBitmap(filePath);
        if (bitmap != null) {
            FuLog.v(TAG, "get bitmap from cache: %s", filePath);
        } else {
            return null;
        }
        return bitmap;
    }

    /**
     * Returns if a job is in progress; otherwise marks decoding before posting the head job. An
     * empty queue means all work is done, so leftover paths are dropped and thumbCache is flushed.
     */
    void processNext() {
        if (isDecoding) {
            FuLog.w(TAG, "is decoding now, wait a minute");
            return;
        }

        if (null != pendingJobs && pendingJobs.size() > 0) {
            isDecoding = true;
            sendDecodeJob(pendingJobs.poll());
        } else {
            pendingPaths.clear();
            thumbCache.flush();
        }
    }

    void sendDecodeJob(DecodeJob job) {
        // Without this reset a null job would leave isDecoding stuck at true and stall every later
        // job.
        if (null == job) {
            FuLog.e(TAG, "obj is null");
            isDecoding = false;
            processNext();
            return;
        }

        // Posted at the front so the job runs before request messages already waiting.
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_DECODE_JOB, job));
    }

    /**
     * Decodes synchronously on the looper, then clears the flag before processNext so the next job
     * can be taken.
     */
    void runDecodeJob(DecodeJob decodeJob) {
        decodeJob.decode();
        isDecoding = false;
        processNext();
    }

    public void stopService() {
        thumbCache.release();
    }

    public void addThumbListener(String filePath, DiskCache.DiskCacheListener when) {
        thumbCache.addListener(filePath, when);
    }

    /**
     * concat subscribes to the decode source only when the memory source completes empty, and
     * firstElement stops at the first bitmap, so a galleryCache hit skips decoding.
     */
    public io.reactivex.Observable<Bitmap> loadThumbnail(final MediaItem item) {
        io.reactivex.Observable<Bitmap> memory = loadFromMemory(item);
        io.reactivex.Observable<Bitmap> decode = decodeFromMedia(item);
        return io.reactivex.Observable.concat(memory, decode).firstElement().toObservable();
    }

    private io.reactivex.Observable<Bitmap> loadFromMemory(final MediaItem item) {
        return io.reactivex.Observable.defer(new Callable<io.reactivex.Observable<Bitmap>>() {
            @Override
            public io.reactivex.Observable<Bitmap> call() throws Exception {
                Bitmap bitmap = galleryCache.getBitmap(item.getPath());
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The filter checks again at emission, so a bitmap recycled by then gives an
                    // empty result instead of a dead bitmap.
                    return io.reactivex.Observable.just(bitmap).filter(new Predicate<Bitmap>() {
                        @Override
                        public boolean test(Bitmap bitmap) throws Exception {
                            return !bitmap.isRecycled();
                        }
                    });
                } else {
                    return io.reactivex.Observable.empty();
                }
            }
        });
    }

    /**
     * Looks up galleryCache by the item's thumbPath and, on a hit, also stores the bitmap under
     * the item path so loadFromMemory finds it.
     */
    private io.reactivex.Observable<Bitmap> loadFromDisk(final MediaItem item) {
        return io.reactivex.Observable.defer(new Callable<io.reactivex.Observable<Bitmap>>() {
            @Override
            public io.reactivex.Observable<Bitmap> call() throws Exception {
                Bitmap bitmap = galleryCache.getBitmapByKey(item.thumbPath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    return io.reactivex.Observable.just(bitmap).filter(new Predicate<Bitmap>() {
                        @Override
                        public boolean test(Bitmap bitmap) throws Exception {
                            return !bitmap.isRecycled();
                        }
                    }).doOnNext(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap res) throws Exception {
                            galleryCache.put(item.getPath(), res, item.getType());
                        }
                    });
                } else {
                    return io.reactivex.Observable.empty();
                }
            }
        });
    }

    private io.reactivex.Observable<Bitmap> decodeFromMedia(final MediaItem item) {
        return io.reactivex.Observable.defer(new Callable<io.reactivex.Observable<Bitmap>>() {
            @Override
            public io.reactivex.Observable<Bitmap> call() throws Exception {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaBitmapDecoder.decodeMediaBitmap(item.id, item.getType(), item.getPath());
                    // Only media type 2 is rescaled, to the size ImageUtils.calcLoadSize derives
                    // from the screen and bitmap dimensions.
                    if (bitmap != null && item.getType() == 2) {
                        PointF pointF = ImageUtils.calcLoadSize(CommonScreenUtils.getScreenWidth(),
                                CommonScreenUtils.getScreenHeight(), bitmap.getWidth(), bitmap.getHeight());
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) pointF.x, (int) pointF.y, true);
                        // createScaledBitmap can hand back the source itself; recycling it then
                        // would destroy the result, so the original is recycled only when a new
                        // bitmap was made.
                        if (bitmap != scaled) {
                            bitmap.recycle();
                            bitmap = scaled;
                        }
                    }
                } catch (OutOfMemoryError e) {
                    FuLog.e(TAG, "failded to getGalleryBitmapFromMediaData, with error:", e);
                    // Thrown inside defer, this reaches subscribers as onError.
                    throw new RuntimeException("oom happended");
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    return io.reactivex.Observable.just(bitmap).filter(new Predicate<Bitmap>() {
                        @Override
                        public boolean test(Bitmap bitmap) throws Exception {
                            return !bitmap.isRecycled();
                        }
                    }).doOnNext(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap res) throws Exception {
                            galleryCache.put(item.getPath(), res, item.getType());
                        }
                    });
                } else {
                    return io.reactivex.Observable.empty();
                }
            }
        });
    }

    /**
     * Drops only requests not yet handled; jobs already in pendingJobs still run.
     */
    public void cancelPendingMessages() {
        handler.removeMessages(MSG_DECODE_REQUEST);
    }

    /**
     * Removes the request message posted with this exact instance, then the queued job and path
     * for the same file; DecodeJob.equals compares only filePath, so a fresh DecodeJob matches the
     * queued one.
     */
    public void cancelRequest(DecodeRequest req) {
        if (req == null) {
            return;
        }
        handler.removeMessages(MSG_DECODE_REQUEST, req);
        DecodeJob job = new DecodeJob(req.filePath, req.mediaType, req.cacheKey, req.mediaId);
        handler.removeMessages(MSG_DECODE_JOB, job);
        pendingJobs.remove(job);
        pendingPaths.remove(req.filePath);
    }

    public static class DecodeRequest {
        String filePath;
        int mediaType;
        String cacheKey;
        long mediaId;

        public DecodeRequest(String filePath, int mediaType, String cacheKey, long mediaId) {
            this.filePath = filePath;
            this.mediaType = mediaType;
            this.cacheKey = cacheKey;
            this.mediaId = mediaId;
        }
    }

    static class ServiceHandler extends Handler {
        /**
         * Held weakly so queued messages don't keep the service reachable; once it is collected,
         * messages are ignored.
         */
        WeakReference<GalleryCacheService> serviceRef;

        public ServiceHandler(Looper looper, GalleryCacheService service) {
            super(looper);
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            GalleryCacheService srv = serviceRef.get();
            if (srv == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DECODE_REQUEST:
                    srv.addPending((DecodeRequest) msg.obj);
                    break;
                case MSG_DECODE_JOB:
                    srv.runDecodeJob((DecodeJob) msg.obj);
                    break;
            }
        }
    }

    class DecodeJob {
        String filePath;
        String cacheKey;
        long mediaId;
        Bitmap bitmap;
        int maxSize;
        int mediaType;

        public DecodeJob(String filePath, int mediaType, String cacheKey, long mediaId) {
            this(filePath, mediaType, cacheKey, mediaId, 12288);
        }

        public DecodeJob(String filePath, int mediaType, String cacheKey, long mediaId, int maxSize) {
            this.filePath = filePath;
            this.mediaId = mediaId;
            this.cacheKey = cacheKey;
            this.maxSize = maxSize;
            this.mediaType = mediaType;
        }

        public void decode() {
            // Tries thumbCache by cacheKey first and decodes from media only on a miss, saving a
            // fresh decode under cacheKey.
            bitmap = thumbCache.getBitmapByKey(cacheKey);
            if (bitmap != null) {
                FuLog.d(TAG, "get bmp from disk cache ok, filePath[%s]", filePath);
            } else {
                bitmap = MediaBitmapDecoder.decodeBitmap(mediaId, mediaType, filePath, cacheKey, 12288);
                if (bitmap != null) {
                    thumbCache.save(cacheKey, bitmap);
                }
            }

            // Released whether or not decoding worked, so a later request for this file is
            // accepted again.
            pendingPaths.remove(filePath);
            FuLog.v(TAG, "remove mFilePathInService at position 0 : now position:[%d]", pendingPaths.size());

            if (bitmap == null) {
                FuLog.e(TAG, "decode file failed, %s ", filePath);
                return;
            }

            // Stored under filePath, the key getCachedBitmap reads; the field is then cleared so
            // the finished job keeps no bitmap.
            thumbCache.put(filePath, bitmap, maxSize);
            bitmap = null;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (this == o) {
                return true;
            }

            if (o instanceof DecodeJob) {
                DecodeJob nObj = (DecodeJob) o;
                // Only filePath counts, null being empty on this side, so jobs for one file match
                // whatever their key, type or id.
                return StringUtils2.nullToEmpty(filePath).equals(nObj.filePath);
            }

            return false;
        }

        @Override
        public int hashCode() {
            return StringUtils2.nullToEmpty(filePath).hashCode();
        }
    }
}
