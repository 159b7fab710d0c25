/*
 * Lists the four share targets; declaration order fixes each ordinal.
 */
package com.ixdenor.feedx.util

enum class ShareChannel {
    DOUYIN,
    WECHAT_FRIEND,
    WECHAT_TIME_LINE,
    COPY_LINK;
}
