/*
 * Copies paged author results into the screen's state. onDataChange receives a pair of an author
 * list and an ad value from the base paging model. It copies both into the state's substate,
 * passing the ad value first and the list second.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.ext.list.ad
import com.ixdenor.feedx.base.model.BasePageListViewMode
import com.ixdenor.feedx.main.author.AuthorRepository
import com.ixdenor.feedx.main.bean.Author
import javax.inject.Inject

class AuthorPageListViewModel @Inject constructor(
    private val repository: AuthorRepository
) :
    BasePageListViewMode<Author, AuthorPageListState>(repository) {
    override fun GH() =
        AuthorPageListState()

    override fun onDataChange(data: Pair<List<Author>, ad>) {
        c {
            copy(
                substate = substate.copy(
                    data.second,
                    data.first
                )
            )
        }
    }
}
