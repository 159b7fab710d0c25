package com.ixdenor.feedx.main.api

import com.bytedance.jedi.arch.ext.list.ad

/**
 * Where the next page of a feed list starts: the server's cursor and request id.
 */
class FeedCursor(val count: String, val reqId: String, hasMore: Boolean) : ad(hasMore)
