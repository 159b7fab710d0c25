/*
 * Adapts a subclass's page-one loader and optional paging loader into the refresh and load-more
 * blocks that ListViewModel expects.
 */
package com.bytedance.jedi.arch.ext.list

import io.reactivex.Observable

/**
 * Common list view model for basic data list
 */
abstract class CommonListViewModel<T, S : EffectRepository<T, ad?>> : ListViewModel<T, ad?, S>() {

    /**
     * provide page.1 block
     */
    protected abstract fun provideBlock(): (S) -> Observable<Pair<List<T>, ad?>>

    protected open val pagingBlock: ((S) -> Observable<Pair<List<T>, ad?>>)? = null

    /**
     * provideBlock() runs again each time the returned lambda runs, not once when this block is
     * built.
     */
    final override fun createRefreshBlock(): (S) -> Observable<Pair<List<T>, ad?>> =
        { state -> provideBlock()(state) }

    /**
     * Returns null when pagingBlock is not overridden.
     */
    final override fun createLoadMoreBlock(): ((S) -> Observable<Pair<List<T>, ad?>>)? =
        pagingBlock?.let { block -> { state -> block(state) } }
}
