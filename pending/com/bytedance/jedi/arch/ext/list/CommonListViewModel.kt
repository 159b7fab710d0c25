package com.bytedance.jedi.arch.ext.list

import io.reactivex.Observable

/**
 * Common list view model for basic data list
 */
abstract class CommonListViewModel<T, S : EffectRepository<T, Payload?>> : ListViewModel<T, Payload?, S>() {

    /**
     * provide page.1 block
     */
    protected abstract fun provideBlock(): (S) -> Observable<Pair<List<T>, Payload?>>

    /**
     * When this stays null, createLoadMoreBlock returns null, so no load-more block exists.
     */
    protected open val pagingBlock: ((S) -> Observable<Pair<List<T>, Payload?>>)? = null

    /**
     * provideBlock() is called again on every refresh, not cached once.
     */
    final override fun createRefreshBlock(): (S) -> Observable<Pair<List<T>, Payload?>> =
        { state -> provideBlock()(state) }

    final override fun createLoadMoreBlock(): ((S) -> Observable<Pair<List<T>, Payload?>>)? =
        pagingBlock?.let { block -> { state -> block(state) } }
}
