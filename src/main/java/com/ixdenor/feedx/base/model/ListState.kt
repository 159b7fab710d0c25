package com.ixdenor.feedx.base.model

import com.bytedance.jedi.arch.ext.list.EffectRepository
import com.bytedance.jedi.arch.ext.list.ad
import com.ixdenor.feedx.base.bean.BaseItem

/**
 * State of a list that loads in one go, without paging payloads.
 */
abstract class ListState<T : BaseItem> : EffectRepository<T, ad?>
