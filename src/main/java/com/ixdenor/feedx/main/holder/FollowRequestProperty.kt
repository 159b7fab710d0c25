/*
 * Singleton KProperty1 that delegates all of its members to AuthorItemState::followRequest, so it
 * can be passed where that reference is expected.
 */
package com.ixdenor.feedx.main.holder

import com.bytedance.jedi.arch.a_2
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.model.AuthorItemState
import kotlin.reflect.KProperty1

internal object FollowRequestProperty :
    KProperty1<AuthorItemState, a_2<Author>> by AuthorItemState::followRequest
