/*
 * Bridges Single-based loaders to ListViewModel. Each Single becomes an Observable that emits its
 * one list, paired with null for the ad? slot. Overridden blocks drive automatic refresh and
 * load-more, and the manual helpers apply the same conversion to a call supplied at run time.
 */
package com.bytedance.jedi.arch.ext.list

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Single block list view model for basic data list without [Payload]
 */
abstract class NonPayloadSingleListViewModel<T, S : EffectRepository<T, ad?>> :
    ListViewModel<T, ad?, S>() {

    /**
     * provide page.1 block
     */
    protected abstract fun provideSingleBlock(): (S) -> Single<List<T>>

    /**
     * provide page.2 and later block
     */
    protected open val pagingSingleBlock: ((S) -> Single<List<T>>)? = null

    /**
     * A Single that succeeds emits once and then completes, and one that fails turns into an
     * Observable error.
     */
    final override fun createRefreshBlock(): (S) -> Observable<Pair<List<T>, ad?>> =
        { provideSingleBlock()(it).toObservable().map { list -> list to null } }

    /**
     * Returns null when pagingSingleBlock is not overridden.
     */
    final override fun createLoadMoreBlock(): ((S) -> Observable<Pair<List<T>, ad?>>)? =
        pagingSingleBlock?.let { block -> { block(it).toObservable().map { list -> list to null } } }

    /**
     * manually do refresh logic
     */
    protected fun manualRefreshAsSingle(
        refreshStrategy: List<T>.(List<T>) -> List<T> = defaultRefreshStrategy,
        refreshSingle: (S) -> Single<List<T>>
    ) {
        // Only the Single is converted, and refreshStrategy passes to refresh untouched.
        refresh(refreshStrategy, { refreshSingle(it).toObservable().map { list -> list to null } })
    }

    /**
     * manually do load more logic
     */
    protected fun manualLoadMoreAsSingle(
        loadMoreStrategy: List<T>.(List<T>) -> List<T> = defaultLoadMoreStrategy,
        loadMoreSingle: (S) -> Single<List<T>>
    ) {
        // Same conversion as the refresh helper, and loadMoreStrategy passes to loadMore
        // untouched.
        loadMore(loadMoreStrategy, { loadMoreSingle(it).toObservable().map { list -> list to null } })
    }
}
