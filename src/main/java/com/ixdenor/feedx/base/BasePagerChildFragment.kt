package com.ixdenor.feedx.base

import com.ixdenor.feedx.base.ui.BaseContentFragment

/**
 * A page of a feed pager: its parent asks the page on screen to handle back first.
 */
abstract class BasePagerChildFragment : BaseContentFragment()
