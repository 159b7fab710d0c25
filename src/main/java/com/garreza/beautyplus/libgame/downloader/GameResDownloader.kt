/*
 * Fetches game stickers, effects and the game channel through one lazily created
 * EffectManagerDownloader, and forwards download callbacks to an optional caller listener. Every
 * request raises pendingTaskCount, and every completion lowers it through releaseFetcherIfNeeded,
 * which releases the fetcher once nothing is pending. Fetched Effect objects go into a two-level
 * cache: an in-memory map in front of the SDK preference store, both keyed by buildCacheKey.
 * observeGameChannel loads the game channel, starts downloads for effects the prefetcher lacks,
 * and replaces GamePrefetcher's prefetch list with the resulting items.
 */
package com.garreza.beautyplus.libgame.downloader

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.api.model.CacheStrategy
import com.garreza.beautyplus.libgame.prefetch.GamePrefetcher
import com.garreza.beautyplus.libgame.model.DownloadItem
import com.garreza.beautyplus.libgame.model.GameExtra
import com.garreza.beautyplus.libgame.model.LiveDataWrapper
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult
import com.ss.android.ugc.effectmanager.effect.listener.IEffectDownloadProgressListener
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object GameResDownloader {
    private const val TAG = "GameEffectResDownloader"
    private const val RES_LOG_TAG = "GameResDownloader"
    private const val DEFAULT_CATEGORY = "default"
    private const val ALL_CATEGORY = "all"
    private const val GAME_CATEGORY = "game"

    /**
     * Incremented by each sticker, effect or channel fetch and decremented by every completion callback;
     * the shared fetcher is released when it drops to zero or below.
     */
    private val pendingTaskCount = AtomicInteger(0)
    /**
     * In-memory level of the effect cache. persistEffect fills it, and so does findEffect on a
     * preference-store hit; nothing here removes entries.
     */
    private val effectItemCache: HashMap<String, Effect> by lazy { HashMap<String, Effect>() }
    /**
     * Built once on first use and shared by every fetch. Release calls from releaseFetcherIfNeeded
     * and forceClear all act on this same instance.
     */
    private val effectFetcher: EffectManagerDownloader by lazy { EffectManagerDownloader() }

    /**
     * Resets the count and releases at once, whatever is in flight. Callbacks still outstanding
     * then push the count below zero: with two in flight it goes to -1, then -2, and each of these
     * calls releases again because the test is pending <= 0.
     */
    @Synchronized
    fun forceClear() {
        Log.w(RES_LOG_TAG, "forceClear,current pending task:${pendingTaskCount.get()}")
        pendingTaskCount.set(0)
        effectFetcher.release()
    }


    /**
     * observeForever must run on the main thread and is not tied to a lifecycle, so the observer
     * stays attached until prefetchEffects removes it. The LiveData already holds a value, so
     * onChanged fires once immediately.
     */
    fun observeGameChannel(listener: IEffectDownloadProgressListener?) {
        val channelLiveData = fetchEffectChannel(GAME_CATEGORY)
        val internalObserver = object : Observer<LiveDataWrapper<EffectChannelResponse>> {
            override fun onChanged(response: LiveDataWrapper<EffectChannelResponse>?) {
                prefetchEffects(response)
            }

            fun prefetchEffects(wrapper: LiveDataWrapper<EffectChannelResponse>?) {
                // An emission without a result or an effect list returns here and leaves the
                // observer attached. Only an emission that carries the list detaches it; an error
                // emission never does.
                val effects = wrapper?.result?.allCategoryEffects ?: return
                val downloadItems = mutableListOf<DownloadItem>()
                for (effect in effects) {
                    if (effect == null) continue
                    GamePrefetcher.getPrefetchItems()
                    Log.w(RES_LOG_TAG, "prefetch game item : ${effect.effectId}")
                    // Both checks must pass to skip the download. The listener then sees success
                    // at once, and the prefetcher's existing item is carried into the new list.
                    if (GamePrefetcher.isResourceCached(effect.fileUrl.uri) && GamePrefetcher.isResourceReady(effect.fileUrl.uri)) {
                        listener?.onSuccess(effect)
                        GamePrefetcher.findItem(effect.fileUrl.uri)?.let { downloadItems.add(it) }
                        continue
                    }
                    // The download starts before extra is checked. An effect with a null or empty
                    // extra is therefore still fetched, but it is neither persisted nor added to
                    // the list.
                    fetchEffect2(effect, listener)
                    val downloadItem = toDownloadItem(effect) ?: continue
                    val cachedEffect = findEffect(effect.effectId)
                    // Compares id, not effectId. With nothing cached the left side is null, so a
                    // first-seen effect is persisted.
                    if (cachedEffect?.id != effect.id) {
                        persistEffect(effect)
                    }
                    downloadItems.add(downloadItem)
                }
                // Replaces the whole prefetch list with only the items gathered in this pass.
                GamePrefetcher.updatePrefetchList(downloadItems)
                channelLiveData.removeObserver(this)
            }
        }
        channelLiveData.observeForever(internalObserver)
    }


    /**
     * With useCacheFirst, a cached effect that the fetcher reports ready goes straight to
     * onSuccess with no request. A cached but unready effect, or a cache miss, falls through to a
     * fetch by id.
     */
    fun fetchSticker(
        stickerId: String,
        cacheStrategy: CacheStrategy,
        listener: IEffectDownloadProgressListener? = null
    ) {
        if (cacheStrategy.useCacheFirst) {
            findEffect(stickerId)?.let { cachedEffect ->
                if (effectFetcher.isEffectReady2(cachedEffect)) {
                    listener?.onSuccess(cachedEffect)
                    return
                }
            }
        }
        // Counted only after the cache shortcut, so the early return leaves the count balanced.
        // onSuccess and onFail each decrement it once.
        pendingTaskCount.incrementAndGet()
        val start = System.currentTimeMillis()
        effectFetcher.fetchEffectById(stickerId ,
            object : IEffectDownloadProgressListener {
                override fun onProgress(effect: Effect?, progress: Int, size: Long) {
                    listener?.onProgress(effect, progress, size)
                }

                override fun onSuccess(effect: Effect?) {

                    // Any exception while the report fields are assembled is swallowed, so it
                    // cannot skip the release and listener call that follow.
                    try {
                        val params = JSONObject()
                        if(GameSdkManager.instance.isInitialized) {
                            params.put("app_id",GameSdkManager.instance.requireGameContext().appId)
                            params.put("device_id",GameSdkManager.instance.requireGameContext().deviceId)
                        }
                        params.put("stickerId", stickerId)
                        val duration = System.currentTimeMillis()-start
                        params.put("duration",duration)
                        JSONObject().put("status", 0)
                        if (params.has("duration")) {
                            JSONObject().put("duration", params.get("duration"))
                        }
                    }catch ( e : Throwable ) {

                    }

                    // Released before persisting and notifying, so the decrement happens even if
                    // persistEffect or the caller's listener throws.
                    releaseFetcherIfNeeded()
                    // A null effect is still passed to the listener but is never cached.
                    // saveCacheAfterRequest decides whether a fetched effect reaches the cache.
                    if (effect != null && cacheStrategy.saveCacheAfterRequest) {
                        persistEffect(effect)
                    }
                    listener?.onSuccess(effect)
                }

                override fun onFail(effect: Effect?, exceptionResult: ExceptionResult) {
                    try {
                        val params = JSONObject()
                        if(GameSdkManager.instance.isInitialized) {
                            params.put("app_id",GameSdkManager.instance.requireGameContext().appId)
                            params.put("device_id",GameSdkManager.instance.requireGameContext().deviceId)
                        }
                        params.put("stickerId", stickerId)
                        params.put("duration",System.currentTimeMillis()-start)
                        params.put("errorMessage",exceptionResult.msg)
                        params.put("errorCode",exceptionResult.errorCode)
                        params.put("exception",exceptionResult.exception.message)
                        JSONObject().put("status", -1)
                        if (params.has("duration")) {
                            JSONObject().put("duration", params.get("duration"))
                        }
                    }catch ( e : Throwable ) {

                    }
                    releaseFetcherIfNeeded()
                    listener?.onFail(effect,exceptionResult)
                }

                override fun onStart(effect: Effect?) {
                    listener?.onStart(effect)
                }
            }
        )
    }


    /**
     * Downloads an Effect the caller already holds. Unlike fetchSticker, it has no cache shortcut
     * and does not persist the effect; on success it marks the matching prefetch item as
     * downloaded.
     */
    fun fetchEffect2(effect: Effect, listener: IEffectDownloadProgressListener? = null) {
        pendingTaskCount.incrementAndGet()
        val start = System.currentTimeMillis()
        effectFetcher.fetchEffect(effect,object : IEffectDownloadProgressListener {
            override fun onProgress(effect: Effect?, progress: Int, size: Long) {
                listener?.onProgress(effect, progress, size)
            }

            override fun onSuccess(outcome: Effect?) {
                if ( outcome != null ) {
                    // The item is found by file URI and marked in place, and the same list is then
                    // handed back to updatePrefetchList. A null outcome skips this step but still
                    // releases and notifies.
                    val downloadItem = GamePrefetcher.findItem(outcome.fileUrl.uri)
                    downloadItem?.markDownloaded(true)
                    val originList = GamePrefetcher.getPrefetchItems().value
                    if ( originList != null ) {
                        GamePrefetcher.updatePrefetchList(originList)
                    }
                }

                try {
                    val pairs = JSONObject()
                    if(GameSdkManager.instance.isInitialized) {
                        pairs.put("app_id",GameSdkManager.instance.requireGameContext().appId)
                        pairs.put("device_id",GameSdkManager.instance.requireGameContext().deviceId)
                    }
                    pairs.put("stickerId", outcome?.effectId)
                    val duration = System.currentTimeMillis()-start
                    pairs.put("duration",duration)
                    JSONObject().put("status", 0)
                    if (pairs.has("duration")) {
                        JSONObject().put("duration", pairs.get("duration"))
                    }
                }catch ( e : Throwable ) {

                }

                releaseFetcherIfNeeded()
                listener?.onSuccess(outcome)
            }

            override fun onFail(failedEffect: Effect?, exceptionResult: ExceptionResult) {
                try {
                    val pairs = JSONObject()
                    if(GameSdkManager.instance.isInitialized) {
                        pairs.put("app_id",GameSdkManager.instance.requireGameContext().appId)
                        pairs.put("device_id",GameSdkManager.instance.requireGameContext().deviceId)
                    }
                    // Uses the effect passed to fetchEffect2 rather than failedEffect, which may
                    // be null.
                    pairs.put("stickerId", effect.effectId)
                    pairs.put("duration",System.currentTimeMillis()-start)
                    pairs.put("errorMessage",exceptionResult.msg)
                    pairs.put("errorCode",exceptionResult.errorCode)
                    pairs.put("exception",exceptionResult.exception.message)
                    JSONObject().put("status", -1)
                    if (pairs.has("duration")) {
                        JSONObject().put("duration", pairs.get("duration"))
                    }
                }catch ( e : Throwable ) {
                }

                releaseFetcherIfNeeded()
                listener?.onFail(failedEffect,exceptionResult)
            }

            override fun onStart(effect: Effect?) {
                listener?.onStart(effect)
            }
        })

    }


    /**
     * Returns a LiveData that starts in the loading state and then gets a success or error value
     * from whichever callback fires. A success with a null response becomes an error. Setting
     * value requires the main thread, so these callbacks must arrive there.
     */
    private fun fetchEffectChannel(panelId: String): LiveData<LiveDataWrapper<EffectChannelResponse>> {
        val liveData = MutableLiveData<LiveDataWrapper<EffectChannelResponse>>()
        liveData.value = LiveDataWrapper.loading()
        pendingTaskCount.incrementAndGet()
        effectFetcher.fetchChannel(panelId, object : IFetchEffectChannelListener {
            override fun onSuccess(outcome: EffectChannelResponse?) {
                releaseFetcherIfNeeded()
                if (outcome != null) {
                    liveData.value = LiveDataWrapper.success(outcome)
                } else {
                    liveData.value = LiveDataWrapper.error(IllegalStateException("on success with an invalid result"))
                }
            }

            override fun onFail(result: ExceptionResult?) {
                releaseFetcherIfNeeded()
                // A failure with no result or no exception falls back to a generic
                // IllegalStateException, so observers still receive an error value.
                val exception = result?.exception ?: IllegalStateException("on failed")
                liveData.value = LiveDataWrapper.error(exception)
            }
        })
        return liveData
    }


    /**
     * Returns null only when extra is null or empty. Extra that fails to parse as GameExtra is
     * ignored, and the item is still built with a null extra.
     */
    private fun toDownloadItem(effect: Effect): DownloadItem? {
        val extra = effect.extra
        if (extra.isNullOrEmpty()) return null
        var gameExtra: GameExtra? = null
        try {
            gameExtra = GameSdkManager.instance.gson.fromJson(effect.extra, GameExtra::class.java)
        } catch (exception: Exception) {
        }
        return DownloadItem(
            extra = gameExtra,
            unzipPath = effect.unzipPath,
            effectId = effect.effectId,
            url = effect.fileUrl.uri,
            false
        )
    }

    /**
     * Shares the object's monitor with forceClear, so a reset and a release cannot interleave. For
     * example, two fetches raise the count to 2; the first completion leaves 1 and keeps the
     * fetcher, and the second reaches 0 and releases it.
     */
    @Synchronized
    private fun releaseFetcherIfNeeded() {
        val pending = pendingTaskCount.decrementAndGet()
        Log.w(RES_LOG_TAG, "releaseEffectFetcherIfNeeded,pendingTask->$pending")
        if (pending <= 0) {
            effectFetcher.release()
        }
    }

    /**
     * Writes the same key to memory and, as Gson JSON, to the preference store, so findEffect can
     * still recover the effect once the in-memory map has been emptied.
     */
    private fun persistEffect(effect: Effect) {
        val cacheKey = buildCacheKey(effect.effectId)
        effectItemCache[cacheKey] = effect
        val effectStore =  GameSdkManager.instance.preferenceStore
        val serialized =  GameSdkManager.instance.gson.toJson(effect)
        effectStore.putString(cacheKey, serialized)
    }

    /**
     * Checks memory first, then the preference store; a stored hit is deserialized and copied into
     * memory. An empty stored string, or JSON that Gson parses to null, yields null.
     */
    fun findEffect(effectId: String): Effect? {
        val cacheKey = buildCacheKey(effectId)
        var cachedEffect = effectItemCache[cacheKey]
        if (cachedEffect != null) {
            return cachedEffect
        }
        val cachedValue = GameSdkManager.instance.preferenceStore.getString(cacheKey)
        if (cachedValue.isNotEmpty()) {
            cachedEffect = GameSdkManager.instance.gson.fromJson(cachedValue, Effect::class.java)
            if (cachedEffect != null) {
                effectItemCache[cacheKey] = cachedEffect
            }
        }
        return cachedEffect
    }

    /**
     * Shared by persistEffect and findEffect so both cache levels use the same key; for example,
     * effect id 42 gives effect_item_42.
     */
    private fun buildCacheKey(effectId: String) = "effect_item_$effectId"
}
