/*
 * Subclasses supply three loaders that map the current state to an Observable: refresh and
 * load-more emit an item list paired with ad, and the state loader wraps that pair in f.
 */
package com.ixdenor.feedx.base.repository

import com.bytedance.jedi.arch.ext.list.ad
import com.bytedance.jedi.model.c.f
import com.bytedance.jedi.model.f.b_2
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.model.BaseListModel

import io.reactivex.Observable

abstract class PagingRepository<T : BaseItem, STATE : BaseListModel<T>> :
    b_2() {

    abstract fun createRefreshLoader(): (STATE) ->  Observable<Pair<List<T>, ad>>

    abstract fun createLoadMoreLoader(): (STATE) ->  Observable<Pair<List<T>, ad>>

    abstract fun createStateLoader() : (STATE) ->  Observable<f<Pair<List<T>, ad>>>
}
