/*
 * Lets subclasses load plain lists without the ad? half. It pairs each emitted list with null, so
 * ListViewModel's refresh and load-more paths get the list-and-ad? pairs they take. The overridden
 * blocks feed the automatic paths, and the manual helpers wrap a one-off call the same way.
 */
package com.bytedance.jedi.arch.ext.list

import io.reactivex.Observable

/**
 * Common list view model for basic data list without [Payload]
 */
abstract class NonPayloadCommonListViewModel<T, S : EffectRepository<T, ad?>> :
    ListViewModel<T, ad?, S>() {

    /**
     * provide page.1 block
     */
    protected abstract fun provideBlock(): (S) -> Observable<List<T>>

    protected open val pagingBlock: ((S) -> Observable<List<T>>)? = null

    /**
     * Each emitted list becomes (list, null), and provideBlock() runs again on every refresh.
     */
    final override fun createRefreshBlock(): (S) -> Observable<Pair<List<T>, ad?>> =
        { state -> provideBlock()(state).map { it to null } }

    /**
     * A null pagingBlock leaves load-more without a block.
     */
    final override fun createLoadMoreBlock(): ((S) -> Observable<Pair<List<T>, ad?>>)? =
        pagingBlock?.let { block -> { state -> block(state).map { it to null } } }

    /**
     * manually do refresh logic
     */
    protected fun manualRefreshNonPayload(
        refreshStrategy: List<T>.(List<T>) -> List<T> = defaultRefreshStrategy,
        refreshCall: (S) -> Observable<List<T>>
    ) {
        // Only the call is wrapped, and refreshStrategy goes to refresh unchanged.
        refresh(refreshStrategy, { refreshCall(it).map { list -> list to null } })
    }

    /**
     * manually do load more logic
     */
    protected fun manualLoadMoreNonPayload(
        loadMoreStrategy: List<T>.(List<T>) -> List<T> = defaultLoadMoreStrategy,
        loadMoreCall: (S) -> Observable<List<T>>
    ) {
        // Same wrapping as the refresh helper, and loadMoreStrategy goes through unchanged.
        loadMore(loadMoreStrategy, { loadMoreCall(it).map { list -> list to null } })
    }
}
