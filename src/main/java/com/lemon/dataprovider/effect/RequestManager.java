/*
 * Queues download requests for effect resources and whole effects, running at most three at once
 * and holding the rest in a waiting list. Every entry point posts a task to a private
 * HandlerThread, and completion callbacks post a finish task back to it, so the active map and
 * waiting list are only touched on that one thread. A finish task frees a slot and dispatches the
 * head of the waiting list. Two singletons exist: one records each outcome as download state in
 * EffectStore, the other hands successful downloads to EffectStore as effect updates and ignores
 * start and failure.
 */
package com.lemon.dataprovider.effect;

import android.os.Handler;
import android.os.HandlerThread;

import com.lemon.dataprovider.EffectStore;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RequestManager {

    /**
     * Index of the head of the waiting list; inserting there lets a request jump the queue, and
     * the finish task always takes the next request from there.
     */
    public static final int INDEX_FIRST = 0;
    private static final String TAG = "RequestManager";

    /**
     * Assigned and started by each constructor; its looper backs the instance's handler, so all
     * queue work runs serially on it.
     */
    private static HandlerThread handlerThread;

    private static final String REQUEST_EFFECT_TYPE = "REQUEST_EFFECT";
    private static final String UPDATE_EFFECT_TYPE = "UPDATE_EFFECT";

    /**
     * Upper bound on entries in activeRequests; a request beyond it waits until a finish task
     * frees a slot.
     */
    private static final int MAX_CONCURRENT = 3;

    /**
     * Volatile so the double-checked locking in the getters never hands out a partly constructed
     * instance.
     */
    private static volatile RequestManager requestInstance;
    private static volatile RequestManager updateInstance;

    private static Object requestLock = new Object();
    private static Object updateLock = new Object();

    /**
     * Requests currently dispatched, keyed by resource id; entries are added only after a size
     * check, and a second request for a key already here is dropped.
     */
    private Map<Long, RequestEntity> activeRequests = new HashMap<>();
    /**
     * Requests waiting for a free slot; the head is dispatched next.
     */
    private List<RequestEntity> waitingRequests = new LinkedList<>();

    private Handler handler;

    /**
     * 0 for the request manager, 1 for the update manager; passed to each Requester, which uses it
     * to pick its directories through RequesterHelper.
     */
    private int type;
    private EffectStorage storage;

    /**
     * Whole-effect requests report through this listener; success and failure both only free the
     * slot, with no storage step.
     */
    private EffectRequester.DownloadListener2 effectCallback = new EffectRequester.DownloadListener2() {
        @Override
        public void onStart(long resourceId) {

        }

        @Override
        public void onSuccess(long resourceId) {
            execute(createFinishTask(resourceId));
        }

        @Override
        public void onFailure(long resourceId) {
            execute(createFinishTask(resourceId));
        }
    };

    /**
     * Resource requests report here: the storage hook runs on whichever thread delivers the
     * callback, while the slot release is posted to the handler thread so the queues stay
     * single-threaded.
     */
    private Requester.RequesterCallback requesterCallback = new Requester.RequesterCallback() {

        @Override
        public void onResourceStart(RequestEntity entity) {
            // Called before the download begins; for the request manager this marks the resource
            // as downloading.
            storage.releaseResource(entity.resourceId);
        }

        @Override
        public void onResourceFailed(RequestEntity entity) {
            FuLog.i(TAG, " onFailure ");
            // Storage is updated before the finish task is posted, so the outcome is recorded
            // before the slot is reused.
            storage.removeResource(entity.resourceId);
            execute(createFinishTask(entity.resourceId));
        }

        @Override
        public void onResourceReady(RequestEntity entity, String unzipPath, String param) {
            FuLog.i(TAG, " onSuccess ");
            storage.saveResource(entity.resourceId, unzipPath, param);
            execute(createFinishTask(entity.resourceId));
        }
    };

    /**
     * The handler must exist before any task is posted, so the thread is started and its looper
     * taken here.
     */
    protected RequestManager(String threadName, int type, EffectStorage storage) {
        handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        this.type = type;
        this.storage = storage;
    }

    /**
     * Lazily builds the singleton for user requests with double-checked locking; its storage maps
     * each callback onto the matching EffectStore download state.
     */
    public static RequestManager getRequestManager() {
        if (requestInstance == null) {
            synchronized (requestLock) {
                if (requestInstance == null) {
                    EffectStorage storage = new EffectStorage() {
                        @Override
                        public void saveResource(long resourceId, String unzipPath, String param) {
                            EffectStore.getInstance().markDownloaded(resourceId, unzipPath);
                        }

                        @Override
                        public void removeResource(long resourceId) {
                            EffectStore.getInstance().markDownloadFailed(resourceId);
                        }

                        @Override
                        public void releaseResource(long resourceId) {
                            EffectStore.getInstance().markDownloading(resourceId);
                        }
                    };
                    requestInstance = new RequestManager(REQUEST_EFFECT_TYPE, 0, storage);
                }
            }
        }
        return requestInstance;
    }

    /**
     * Lazily builds the update singleton; only a successful download has an effect, passing the
     * new unzip path and param text to EffectStore, while start and failure do nothing.
     */
    public static RequestManager getUpdateManager() {
        if (updateInstance == null) {
            synchronized (updateLock) {
                if (updateInstance == null) {
                    EffectStorage storage = new EffectStorage() {
                        @Override
                        public void saveResource(long resourceId, String unzipPath, String param) {
                            EffectStore.getInstance().onEffectUpdated(resourceId, unzipPath, param);
                        }

                        @Override
                        public void removeResource(long resourceId) {
                        }

                        @Override
                        public void releaseResource(long resourceId) {
                        }
                    };
                    updateInstance = new RequestManager(UPDATE_EFFECT_TYPE, 1, storage);
                }
            }
        }
        return updateInstance;

    }

    /**
     * Queues a resource download that goes to the front of the waiting list when all slots are
     * busy.
     */
    public void requestResource(long resourceId, String url, String md5) {
        startResourceRequest(resourceId, url, md5, true);
    }

    /**
     * Same as requestResource, but a busy manager appends the request to the tail of the waiting
     * list instead.
     */
    void requestResourceLater(long resourceId, String url, String md5) {
        FuLog.i(TAG, " resourceId : " + resourceId + " url : " + url);
        startResourceRequest(resourceId, url, md5, false);
    }

    void startResourceRequest(final long resourceId, final String url, final String md5, final boolean addToFront) {
        FuLog.i(TAG, " request -- resourceId : " + resourceId);
        execute(createResourceTask(resourceId, url, md5, addToFront));
    }

    /**
     * Queues a whole-effect request; it shares slots and de-duplication with resource requests,
     * keyed by resourceId.
     */
    public void requestEffect(final String effectId, final long resourceId, final boolean addToFront) {
        FuLog.i(TAG, " request -- effectId : " + effectId);
        execute(createEffectTask(effectId, resourceId, addToFront));
    }

    /**
     * Posting instead of running inline keeps every queue change on the handler thread; callbacks
     * arriving on other threads go through here too.
     */
    private void execute(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Runs on the handler thread after the entity has been put in activeRequests; a Requester
     * started here may report failure synchronously, which just posts another finish task.
     */
    private void dispatchRequest(RequestEntity requestEntity) {
        if (requestEntity.isEffect) {
            EffectRequester.INSTANCE.requestEffect(requestEntity.effectId, requestEntity.resourceId, effectCallback);
        } else {
            Requester.create(requestEntity, requesterCallback, type).start();
        }
    }

    private RequestFinishTask createFinishTask(long resourceId) {
        return new RequestFinishTask(resourceId);
    }

    private RequestTask createResourceTask(final long resourceId, final String url, final String md5, final boolean addToFront) {
        return new RequestTask(resourceId, url, md5, addToFront);
    }

    private RequestTask createEffectTask(final String effectId, final long resourceId, final boolean addToFront) {
        return new RequestTask(effectId, resourceId, addToFront);
    }

    /**
     * One queued unit of work; effect entities carry effectId and leave url and md5 null, resource
     * entities the reverse.
     */
    class RequestEntity {
        String effectId;
        long resourceId;
        String url;
        String md5;
        boolean isEffect = false;

        RequestEntity(long resourceId, String url, String md5) {
            this.resourceId = resourceId;
            this.url = url;
            this.md5 = md5;
        }

        RequestEntity(long resourceId, String effectId) {
            isEffect = true;
            this.resourceId = resourceId;
            this.effectId = effectId;
        }
    }

    /**
     * Carries the arguments of one request onto the handler thread, where run decides whether to
     * dispatch or queue it.
     */
    private class RequestTask implements Runnable {
        private String effectId;
        private long resourceId;
        private String url;
        private String md5;
        private boolean addToFront;
        private boolean isEffect = false;

        private RequestTask(final long resourceId, final String url, final String md5, final boolean addToFront) {
            this.resourceId = resourceId;
            this.url = url;
            this.md5 = md5;
            this.addToFront = addToFront;
        }

        private RequestTask(final String effectId, final long resourceId, final boolean addToFront) {
            isEffect = true;
            this.effectId = effectId;
            this.resourceId = resourceId;
            this.addToFront = addToFront;
        }

        @Override
        public void run() {
            RequestEntity entity = findOrCreateEntity(resourceId, url, md5);
            if (entity == null) {
                return;
            }

            // Example: with two active, the entity is dispatched at once; with three active it
            // waits, at index 0 if addToFront is set, else at the tail.
            if (activeRequests.size() < MAX_CONCURRENT) {
                activeRequests.put(entity.resourceId, entity);
                dispatchRequest(entity);
            } else {
                if (addToFront) {
                    waitingRequests.add(INDEX_FIRST, entity);
                } else {
                    waitingRequests.add(entity);
                }
            }
        }

        /**
         * Returns null when the id is already active, so duplicates are dropped. A waiting entity
         * is removed and returned unchanged, so a repeat request only moves it (or dispatches it
         * if a slot is free) and its new url, md5 or effectId are ignored; otherwise a fresh
         * entity is built.
         */
        private RequestEntity findOrCreateEntity(long resourceId, String url, String md5) {
            RequestEntity requestEntity = activeRequests.get(resourceId);
            if (requestEntity != null) {
                FuLog.i(TAG, "getRequestEntity -- resource is requesting!");
                return null;
            }

            Iterator<RequestEntity> it = waitingRequests.iterator();
            while (it.hasNext()) {
                RequestEntity entity = it.next();
                if (entity.resourceId == resourceId) {
                    it.remove();
                    FuLog.i(TAG, "getRequestEntity -- resource on waiting list!");
                    return entity;
                }
            }
            if (isEffect) {
                return new RequestEntity(resourceId, effectId);
            } else {
                return new RequestEntity(resourceId, url, md5);
            }
        }
    }

    /**
     * Posted whenever a request ends; frees its slot and promotes at most one waiting request.
     */
    private class RequestFinishTask implements Runnable {
        private long resourceId;

        public RequestFinishTask(long resourceId) {
            this.resourceId = resourceId;
        }

        @Override
        public void run() {
            // Removing an id that is not active changes nothing; the size check below still
            // decides whether to promote.
            activeRequests.remove(resourceId);
            // Example: three active and two waiting; after removal two are active, so the head of
            // the list moves to activeRequests and is dispatched, leaving one waiting.
            if (activeRequests.size() < MAX_CONCURRENT && !waitingRequests.isEmpty()) {
                RequestEntity entity = waitingRequests.get(INDEX_FIRST);
                waitingRequests.remove(INDEX_FIRST);
                activeRequests.put(entity.resourceId, entity);
                dispatchRequest(entity);
            }
        }
    }

    /**
     * Per-manager hooks for recording a request's outcome: save on success with the unzip path and
     * param text, remove on failure, release at start.
     */
    private interface EffectStorage {
        void saveResource(long resourceId, String unzipPath, String param);

        void removeResource(long resourceId);

        void releaseResource(long resourceId);
    }
}
