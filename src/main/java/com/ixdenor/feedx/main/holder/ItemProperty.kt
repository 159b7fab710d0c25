/*
 * Singleton KProperty1 delegating to AuthorItemState::item, usable anywhere that property
 * reference is needed.
 */
package com.ixdenor.feedx.main.holder

import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.model.AuthorItemState
import kotlin.reflect.KProperty1

internal object ItemProperty : KProperty1<AuthorItemState, Author> by AuthorItemState::item
