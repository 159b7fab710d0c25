/*
 * Describes each kind of feed list as a constant that carries a numeric sign, a list layout config
 * and a footer config. The constants are grouped into enums, with signs in separate ranges: 0 for
 * the main feed, 100s for FeedEmptyType, 200s for search and 300s for user lists. FeedTypeFactory
 * turns a stored sign back into its constant. Any sign it does not know, including -1, becomes
 * UnknownFeedType, so every sign maps to some FeedType.
 */
package com.ixdenor.feedx

import android.graphics.Rect

interface FeedType {
    /**
     * Key used by fromSign. Each constant below has its own value, and fromSign(x.sign) returns x
     * for every one of them.
     */
    val sign: Int

    val listConfig: ListConfig

    val footerConfig: FooterConfig

    /**
     * Fallback for signs that fromSign does not recognise. It has no config of its own and reads
     * the shared defaults instead.
     */
    object UnknownFeedType : FeedType {
        /**
         * -1 is outside every range the enums use, and fromSign(-1) falls to the else branch,
         * which returns this object again.
         */
        override val sign: Int
            get() = -1

        /**
         * These are getters, so every read takes the default again. The enum constants below
         * build their configs only once.
         */
        override val listConfig: ListConfig
            get() = ListConfig.default

        override val footerConfig: FooterConfig
            get() = FooterConfig.getEmpty()
    }

    /**
     * The footer is a constructor default, so every constant that omits it, Feed here, gets a
     * FooterConfig with the no_more_template tip.
     */
    enum class MainFeedType(
        override val sign: Int,
        override val listConfig: ListConfig,
        override val footerConfig: FooterConfig = FooterConfig(
            noMoreTip = R.string.no_more_template
        ),
    ) : FeedType {
        /**
         * Unlike every other constant, Feed leaves the second flag false, sets the fourth flag and
         * both flags after the longs, and passes 20 rather than 10 as its second long.
         */
        Feed(
            sign = 0,
            listConfig = ListConfig(
                false,
                false,
                true,
                true,
                R.string.no_more_content_click_refresh,
                30L,
                20L,
                true,
                true,
                Rect().apply {
                    // dimen15a is read once, when the enum class initializes, and later
                    // dimension changes are not picked up. The integer division drops a remainder:
                    // a value of 15 gives 7 on each side, 14 in total.
                    left = FeedConfig.dimen15a / 2
                    right = FeedConfig.dimen15a / 2
                    // Only the first Rect gets a bottom value; the second one has just left and
                    // right.
                    bottom = FeedConfig.dimen28
                },
                Rect().apply {
                    left = FeedConfig.dimen15a / 2
                    right = FeedConfig.dimen15a / 2
                }
            )
        )
    }

    /**
     * Every constant here gets the list_no_more_data footer and differs from its siblings only in
     * sign and empty-tip string.
     */
    enum class FeedEmptyType(
        override val sign: Int,
        override val listConfig: ListConfig,
        override val footerConfig: FooterConfig = FooterConfig(
            noMoreTip = R.string.list_no_more_data
        )
    ) : FeedType {
        TEMPLATE(
            sign = 100,
            listConfig = ListConfig(
                false,
                true,
                false,
                false,
                R.string.template_feed_empty,
                30L,
                10L,
                false,
                false,
                Rect().apply {
                    left = FeedConfig.dimen15a / 2
                    right = FeedConfig.dimen15a / 2
                    bottom = FeedConfig.dimen28
                },
                Rect().apply {
                    left = FeedConfig.dimen15a / 2
                    // The second Rect in these configs also gets a top equal to the full dimen15a.
                    // With dimen15a at 15, that is 15 on top against 7 on each side.
                    top = FeedConfig.dimen15a
                    right = FeedConfig.dimen15a / 2
                }
            )
        ),
        /**
         * Same config values as TEMPLATE apart from the tip string.
         */
        TUTORIAL(
            sign = 101,
            listConfig = ListConfig(
                false,
                true,
                false,
                false,
                R.string.tutorial_feed_empty,
                30L,
                10L,
                false,
                false,
                Rect().apply {
                    left = FeedConfig.dimen15a / 2
                    right = FeedConfig.dimen15a / 2
                    bottom = FeedConfig.dimen28
                },
                Rect().apply {
                    left = FeedConfig.dimen15a / 2
                    top = FeedConfig.dimen15a
                    right = FeedConfig.dimen15a / 2
                }
            )
        ),
        LIKE(
            sign = 102,
            listConfig = ListConfig(
                false,
                true,
                false,
                false,
                R.string.like_feed_empty,
                30L,
                10L,
                false,
                false,
                Rect().apply {
                    left = FeedConfig.dimen15a / 2
                    right = FeedConfig.dimen15a / 2
                    bottom = FeedConfig.dimen28
                },
                Rect().apply {
                    left = FeedConfig.dimen15a / 2
                    top = FeedConfig.dimen15a
                    right = FeedConfig.dimen15a / 2
                }
            )
        ),
    }

    /**
     * All three search constants use the same search_empty tip and the current_no_more footer, so
     * they are told apart by sign and by the layout of AUTHOR.
     */
    enum class SearchFeedType(
        override val sign: Int,
        override val listConfig: ListConfig,
        override val footerConfig: FooterConfig = FooterConfig(
            noMoreTip = R.string.current_no_more
        )
    ) : FeedType {
        TEMPLATE(
            sign = 200,
            listConfig = ListConfig(
                false,
                true,
                false,
                false,
                R.string.search_empty,
                30L,
                10L,
                false,
                false,
                Rect().apply {
                    left = FeedConfig.dimen15a / 2
                    right = FeedConfig.dimen15a / 2
                    bottom = FeedConfig.dimen28
                },
                Rect().apply {
                    left = FeedConfig.dimen15a / 2
                    top = FeedConfig.dimen15a
                    right = FeedConfig.dimen15a / 2
                }
            )
        ),
        /**
         * Identical to TEMPLATE in every config value; only the sign, 201, tells them apart.
         */
        TUTORIAL(
            sign = 201,
            listConfig = ListConfig(
                false,
                true,
                false,
                false,
                R.string.search_empty,
                30L,
                10L,
                false,
                false,
                Rect().apply {
                    left = FeedConfig.dimen15a / 2
                    right = FeedConfig.dimen15a / 2
                    bottom = FeedConfig.dimen28
                },
                Rect().apply {
                    left = FeedConfig.dimen15a / 2
                    top = FeedConfig.dimen15a
                    right = FeedConfig.dimen15a / 2
                }
            )
        ),
        /**
         * AUTHOR sets the first flag and passes empty Rects, so all four sides of both are zero,
         * unlike the other search types.
         */
        AUTHOR(
            sign = 202,
            listConfig = ListConfig(
                true,
                true,
                false,
                false,
                R.string.search_empty,
                30L,
                10L,
                false,
                false,
                Rect(),
                Rect()
            )
        )
    }

    /**
     * Both constants set the first three flags and pass empty Rects, and differ only in sign and
     * empty-tip string.
     */
    enum class UserListType(
        override val sign: Int,
        override val listConfig: ListConfig,
        override val footerConfig: FooterConfig = FooterConfig(
            noMoreTip = R.string.current_no_more
        )
    ) : FeedType {
        // 关注列表
        FOLLOWING(
            sign = 300,
            listConfig = ListConfig(
                true,
                true,
                true,
                false,
                R.string.follow_empty,
                30L,
                10L,
                false,
                false,
                Rect(),
                Rect()
            )
        ),

        // 被关注列表
        FOLLOWER(
            sign = 301,
            listConfig = ListConfig(
                true,
                true,
                true,
                false,
                R.string.fans_empty,
                30L,
                10L,
                false,
                false,
                Rect(),
                Rect()
            )
        )
    }

    /**
     * Because the companion is named, fromSign can be called as FeedType.fromSign or as
     * FeedType.FeedTypeFactory.fromSign.
     */
    companion object FeedTypeFactory {
        /**
         * Maps a sign back with a hand-written when instead of scanning the enums, so a new
         * constant needs its own branch here; without one, fromSign(its sign) returns
         * UnknownFeedType. For example, 201 gives SearchFeedType.TUTORIAL and 7 gives
         * UnknownFeedType.
         */
        fun fromSign(sign: Int): FeedType {
            return when (sign) {
                0 -> MainFeedType.Feed
                100 -> FeedEmptyType.TEMPLATE
                101 -> FeedEmptyType.TUTORIAL
                102 -> FeedEmptyType.LIKE
                200 -> SearchFeedType.TEMPLATE
                201 -> SearchFeedType.TUTORIAL
                202 -> SearchFeedType.AUTHOR
                300 -> UserListType.FOLLOWING
                301 -> UserListType.FOLLOWER
                else -> UnknownFeedType
            }
        }
    }
}
