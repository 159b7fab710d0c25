/*
 * Pairs a tab's display name with the feed type its list shows.
 */
package com.ixdenor.feedx.homepage

import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.base.bean.NamedItem

data class UserTab constructor(
  override val name: String,
  val listType: FeedType
) : NamedItem
