/*
 * Binds one FeedItem into a card view: it sizes and loads the cover, fills the title, author and
 * counts, then picks a normal, auditing, error or lost look from item.status. Clicks on the card,
 * avatar, name and "read more" link build route requests through k.ak(...).aV(...) and report
 * events through EventTracker. Values for those requests and events come from the params of a list
 * view model, which is resolved lazily on first use. onResume and onPause tell the optional
 * listener and the cover draw tracker when the card starts and stops being shown. In bindItem the
 * status block must run last, because its state methods overwrite the like and usage counts set
 * before it.
 */
package com.ixdenor.feedx.main.holder

import android.app.Activity
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.bytedance.jedi.ext.adapter.JediSimpleViewHolder
import com.bytedance.router.k
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.FeedConfig
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.main.FeedCoverDrawTracker
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.widget.listener.ItemCallback
import com.ixdenor.feedx.util.clickWithTrigger
import com.ixdenor.feedx.util.formatCount
import com.ixdenor.feedx.util.getScreenWidth
import com.ixdenor.feedx.util.setLocation
import com.ixdenor.infrastructure.base.getString
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.infrastructure.util.gone
import com.ixdenor.infrastructure.util.show

/**
 * listType controls whether the avatar and name are shown, the enter_from strings, whether search
 * clicks are reported, and whether the LIKE list uses the lost look; listItemClickListener may be
 * null, and then no visibility callbacks are sent.
 */
internal class FeedItemHolder(
    itemView: View,
    private val listType: FeedType,
    private val listItemClickListener: ItemCallback<FeedItem>? = null
) : JediSimpleViewHolder<FeedItem>(itemView) {
    private var coverView: ImageView = itemView.findViewById(R.id.iv_cover)
    private var titleView: TextView = itemView.findViewById(R.id.tv_title)
    private var avatarCoverLayout: RelativeLayout = itemView.findViewById(R.id.ivAvatarCover)
    private var avatarView: ImageView = itemView.findViewById(R.id.user_avatar)
    private var userNameView: TextView = itemView.findViewById(R.id.user_name)
    private var usageCountView: TextView = itemView.findViewById(R.id.tv_usage)
    private var likeCountView: TextView = itemView.findViewById(R.id.tv_like)
    private var lostStateLayout: RelativeLayout = itemView.findViewById(R.id.rl_state_view_lost)
    private var reviewFailLayout: RelativeLayout = itemView.findViewById(R.id.rl_state_review_fail)
    private var errorTextView: TextView = itemView.findViewById(R.id.tv_error_text)
    private var errorReadMoreView: View = itemView.findViewById(R.id.ll_error_read_more)

    /**
     * One matrix is shared by every state method, and each calls setScale before building a new
     * filter from it; setScale replaces the whole matrix, so no earlier state carries over.
     */
    private val grayMatrix = ColorMatrix()

    /**
     * Timing starts in onResume, cover load results arrive from the image loader callbacks, and
     * the draw result is reported in onPause.
     */
    private val impressionTracker = FeedCoverDrawTracker()

    // Resolves the list view model from the nearest hosting fragment, falling back to its activity
    private val listViewModel: FeedPageListViewModel by lazy {
        val host = com.bytedance.jedi.ext.adapter.a_2.Z(IX())
        val key = FeedPageListViewModel::class.java.name
        var viewModel: FeedPageListViewModel? = null
        // The lookup walks up the parentFragment chain and stops at the first fragment whose get
        // succeeds without throwing the caught exception type.
        if (host is Fragment) {
            var fragment: Fragment? = host
            while (fragment != null) {
                try {
                    viewModel = ViewModelProviders.of(fragment, com.bytedance.jedi.arch.c_2.Gl())
                        .get(key, FeedPageListViewModel::class.java)
                    break
                } catch (e: com.bytedance.jedi.arch.ai) {
                    fragment = fragment.parentFragment
                }
            }
            // If no fragment in the chain gave a result, the activity that hosts the fragment is
            // used instead.
            viewModel ?: ViewModelProviders.of(host.requireActivity(), com.bytedance.jedi.arch.c_2.Gl())
                .get(key, FeedPageListViewModel::class.java)
        } else if (host is FragmentActivity) {
            ViewModelProviders.of(host, com.bytedance.jedi.arch.c_2.Gl())
                .get(key, FeedPageListViewModel::class.java)
        } else {
            // Any host that is neither a Fragment nor a FragmentActivity makes the first access
            // fail with IllegalStateException.
            throw IllegalStateException()
        }
    }

    /**
     * ac only passes its item to bindItem.
     */
    override fun ac(item: FeedItem) {
        bindItem(item)
    }

    override fun IT() {
        super.IT()
    }

    override fun onResume() {
        super.onResume()
        // Callbacks are skipped when the id is 0 or the list type is UnknownFeedType, so such
        // items never reach the listener.
        if (KO().id != 0L && listType != FeedType.UnknownFeedType) {
            listItemClickListener?.onResult(true, KO())
        }
        impressionTracker.startTiming()
    }

    override fun onPause() {
        super.onPause()
        if (KO().id != 0L && listType != FeedType.UnknownFeedType) {
            listItemClickListener?.onResult(false, KO())
        }
        // Reported with source "no_draw" each time the card pauses, with an empty report id when
        // the params hold none.
        a(listViewModel) {
            impressionTracker.reportDrawResult(
                item = KO(),
                reportId = it.params["PARAMS_KEY_REPORT_ID"] as String? ?: "",
                isTutorial = (KO().itemType == FeedItem.FeedItemType.TUTORIAL),
                source = "no_draw"
            )
        }
    }

    protected fun bindItem(item: FeedItem) {
        // Each bind sets a new click handler that reports the click first and then opens the
        // template preview with the list's and this item's ids.
        itemView.clickWithTrigger { view ->
            reportTemplateClick(item)
            reportSearchClick()
            a(listViewModel) {
                val builder = k.ak(view.context, "//template/preview")
                    .aV(
                        "key_list_type_sign",
                        it.listType.sign.toString()
                    )
                    .aV("key_id", it.id.toString())
                    .aV("key_current_template_id", item.id.toString())
                    .aV("key_report_name", it.params["PARAMS_KEY_REPORT_NAME"] as String? ?: "")
                    .aV("key_report_id", it.params["PARAMS_KEY_REPORT_ID"] as String? ?: "")
                    .aV("key_search_keyword", it.params["PARAMS_KEY_SEARCH_KEYWORD"] as String? ?: "")
                    .aV("enter_from", if (listType is FeedType.SearchFeedType) "search" else "user")
                    .aV("page_enter_from", getPageEnterFrom())

                val intent = builder.Se()
                // The reveal starts at the view's top-left corner and grows to the full card size,
                // so the new screen appears to open out of the card.
                val options = ActivityOptionsCompat.makeClipRevealAnimation(
                    view,
                    0,
                    0,
                    view.width,
                    view.height
                )
                // This needs view.context to be an Activity; 2020 is the request code handed back
                // with the result.
                ActivityCompat.startActivityForResult(
                    view.context as Activity,
                    intent,
                    2020,
                    options.toBundle()
                )
            }
        }
        // If either dimension is negative, this block is skipped and coverView keeps its current
        // size and image.
        if (item.coverWidth >= 0 && item.coverHeight >= 0) {
            // Half of the screen width left after three dimen15a gaps, rounded half up. With a
            // 1080 px screen and dimen15a = 45: (1080 - 135) / 2 = 472.5, plus 0.5 gives 473.
            val coverWidth =
                ((getScreenWidth() - FeedConfig.dimen15a * 3) / 2.0f + 0.5f).toInt()
            // Keeps the source aspect ratio and truncates. For a 720x1280 cover: 518 * (1280 /
            // 720) = 920. A cover of unknown size (zero width) is shown square.
            val coverHeight = if (item.coverWidth == 0) coverWidth
                else (coverWidth * (item.coverHeight.toFloat() / item.coverWidth)).toInt()
            coverView.setLocation(coverWidth, coverHeight)

            val imageLoader = FeedContextHolder.feedContext.getImageLoader()
            // Loads at exactly the computed size with 2 dp corners; success or failure is passed
            // to impressionTracker for the draw report.
            imageLoader.load(
                itemView.context,
                item.coverUrl,
                R.drawable.placeholder,
                coverView,
                coverWidth,
                coverHeight,
                radios = ScreenSizeUtils.dp2px(2F),
                fail = {
                    impressionTracker.onCoverLoaded(false)
                },
                success = {
                    impressionTracker.onCoverLoaded(true)
                }
            )
        }

        titleView.text = item.title


        // Only main and search lists show the author; every other list type hides the avatar and
        // name.
        if (listType is FeedType.MainFeedType || listType is FeedType.SearchFeedType) {
            val imageLoader = FeedContextHolder.feedContext.getImageLoader()
            imageLoader.load(
                itemView.context,
                item.author.avatarUrl,
                R.drawable.placeholder,
                avatarView
            )

            avatarView.clickWithTrigger {
                reportSearchClick()
                openUserHomepage(it.context)
            }
            userNameView.text = item.author.name
            userNameView.clickWithTrigger {
                reportSearchClick()
                openUserHomepage(it.context)
            }
            avatarView.show()
            userNameView.show()
        } else {
            avatarView.gone()
            userNameView.gone()
        }

        // May be replaced by "0" below when the status selects the error or lost look.
        likeCountView.text = formatCount(item.likeCount)

        // Tutorials hide the usage count here, but the auditing status shows it again with its own
        // text.
        when (item.itemType) {
            FeedItem.FeedItemType.TUTORIAL -> {
                usageCountView.gone()
            }
            else -> {
                usageCountView.text =
                    getString(R.string.feed_usage_count, item.fragmentCount)
                usageCountView.show()
            }
        }

        // In the LIKE list, statuses 4 and 100 show the lost overlay; in other lists they show the
        // review-fail overlay with a status text and detail link.
        when (item.status) {
            4 -> {
                if (listType == FeedType.FeedEmptyType.LIKE) {
                    showLostState()
                } else {
                    showErrorState(
                        getString(R.string.template_offline),
                        item.reviewInfo.detailUrl
                    )
                }
            }
            100 -> {
                if (listType == FeedType.FeedEmptyType.LIKE) {
                    showLostState()
                } else {
                    showErrorState(
                        getString(R.string.video_lost),
                        item.reviewInfo.detailUrl
                    )
                }
            }
            5 -> {
                showAuditingState(
                    getString(R.string.auditing)
                )
            }
            6 -> {
                showErrorState(
                    getString(R.string.feed_state_illegal),
                    item.reviewInfo.detailUrl
                )
            }
            else -> {
                showNormalState()
            }
        }
    }

    /**
     * Maps the list type to the page name sent in routes; any type not listed falls back to
     * "template".
     */
    private fun getPageEnterFrom(): String {
        return when (listType) {
            is FeedType.MainFeedType -> "feed_page"
            is FeedType.FeedEmptyType -> "personal_page"
            is FeedType.SearchFeedType -> "search"
            else -> "template"
        }
    }

    private fun showErrorState(text: String, url: String) {
        // Scales red, green and blue to 20% and keeps alpha, so a channel value of 200 becomes 40
        // and the cover looks dimmed.
        grayMatrix.setScale(0.2f, 0.2f, 0.2f, 1f)
        coverView.colorFilter = ColorMatrixColorFilter(grayMatrix)
        titleView.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.feed_item_title_invalid
            )
        )
        reviewFailLayout.show()
        errorTextView.text = text
        // The link is shown only when the scheme starts with "http", which covers both http and
        // https; any other scheme, or none, hides it.
        val scheme = Uri.parse(url)?.scheme
        if (scheme != null && scheme.startsWith("http")) {
            errorReadMoreView.show()
            errorReadMoreView.clickWithTrigger {
                k.ak(it.context, "//main/web")
                    .aV("web_url", url)
                    .aV("enter_from", "user")
                    .aV("page_enter_from", getPageEnterFrom())
                    .open()
            }
        } else {
            errorReadMoreView.gone()
        }
        likeCountView.setTextColor(ContextCompat.getColor(itemView.context, R.color.like_gray))
        likeCountView.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_main_feed_like_gray,
            0,
            0,
            0
        )
        // Zeroes the like count and hides the usage count, overriding what bindItem set before the
        // status check.
        likeCountView.text = "0"
        usageCountView.gone()
        lostStateLayout.gone()
    }

    private fun showLostState() {
        // Same dimming as the error look, but alpha is also halved, so the cover is partly
        // transparent as well.
        grayMatrix.setScale(0.2f, 0.2f, 0.2f, 0.5f)
        coverView.colorFilter = ColorMatrixColorFilter(grayMatrix)
        titleView.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.feed_item_title_invalid
            )
        )
        likeCountView.setTextColor(ContextCompat.getColor(itemView.context, R.color.like_gray))
        likeCountView.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_main_feed_like_gray,
            0,
            0,
            0
        )
        likeCountView.text = "0"
        usageCountView.gone()
        lostStateLayout.show()
        reviewFailLayout.gone()
    }

    /**
     * Starts from the normal look, then reuses the usage count view to show the status text.
     */
    private fun showAuditingState(text: String) {
        showNormalState()
        usageCountView.text = text
        usageCountView.show()
    }

    /**
     * Undoes the filter, colors and like icon set by showErrorState or showLostState and hides
     * both overlays; the like count text is left as bindItem set it.
     */
    private fun showNormalState() {
        grayMatrix.setScale(1f, 1f, 1f, 1f)
        coverView.colorFilter = ColorMatrixColorFilter(grayMatrix)
        titleView.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.feed_item_title_valid
            )
        )
        likeCountView.setTextColor(ContextCompat.getColor(itemView.context, R.color.like_white))
        likeCountView.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_main_feed_like,
            0,
            0,
            0
        )
        lostStateLayout.gone()
        reviewFailLayout.gone()
    }

    private fun openUserHomepage(context: Context) {
        a(listViewModel) {
            // category_id is passed without a fallback, so it may be null here, while the other
            // call sites put in an empty string.
            k.ak(context, "//user/homepage")
                .aV("user_id", KO().author.id.toString())
                .aV("enter_from", "user")
                .aV("page_enter_from", getPageEnterFrom())
                .aV("category_id", it.params["PARAMS_KEY_REPORT_ID"] as String?)
                .aV("template_id", KO().id.toString())
                .aV("log_id", KO().logId)
                .open()
        }

    }

    private fun reportTemplateClick(item: FeedItem) {
        a(listViewModel) {
            val params = HashMap<String, String>()
            params["template_id"] = item.id.toString()
            params["category"] = it.params["PARAMS_KEY_REPORT_NAME"] as String? ?: ""
            params["category_id"] = it.params["PARAMS_KEY_REPORT_ID"] as String? ?: ""
            params["enter_from"] = "user"

            // Only TEMPLATE items send click_template; every other item type sends click_tutorial.
            if (item.itemType == FeedItem.FeedItemType.TEMPLATE) {
                EventTracker.onEvent("click_template", params)
            } else {
                EventTracker.onEvent("click_tutorial", params)
            }
        }

    }

    private fun reportSearchClick() {
        a(listViewModel) {
            if (listType is FeedType.SearchFeedType) {
                val type = when (listType) {
                    FeedType.SearchFeedType.TEMPLATE -> "template"
                    FeedType.SearchFeedType.TUTORIAL -> "tutorial"
                    else -> ""
                }
                // The position is adapterPosition + 1, so the first card is reported as 1; search
                // types other than TEMPLATE and TUTORIAL send an empty type.
                EventTracker.onEvent(
                    "click_search_result", mapOf(
                        "type" to type,
                        "position" to (adapterPosition + 1).toString(),
                        "search_keyword" to (it.params["PARAMS_KEY_SEARCH_KEYWORD"] as String? ?: "")
                    )
                )
            }
        }
    }
}
