/*
 * Binds one author row (avatar, name, optional fan count and unique id, follow button) and keeps a
 * per-holder AuthorItemViewModel whose item and followRequest state drive rendering and the follow
 * button. onCreate subscribes to that state, so bindAuthor runs whenever the item changes, and
 * follow progress moves the button through loading, success and error. Clicks record tracking
 * events; for search lists the keyword comes from a shared AuthorPageListViewModel found through
 * the host. viewModelFactory is lateinit, so the injection in IT must run before Hn is read.
 */
package com.ixdenor.feedx.main.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bytedance.jedi.ext.adapter.JediViewHolder
import com.bytedance.router.k
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.FeedInjector
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.di.FeedComponent
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.bean.RelationInfo
import com.ixdenor.feedx.main.model.AuthorItemState
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.ixdenor.feedx.main.model.AuthorPageListViewModel
import com.ixdenor.feedx.main.widget.FollowButton
import com.ixdenor.feedx.util.ToastUtils
import com.ixdenor.feedx.util.clickWithTrigger; import com.ixdenor.feedx.util.scaleIntToScreen; import com.ixdenor.feedx.util.setLocation
import com.ixdenor.feedx.util.formatCount
import com.ixdenor.infrastructure.base.getString
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.infrastructure.util.gone
import com.ixdenor.infrastructure.util.show
import javax.inject.Inject

class AuthorItemHolder(
    itemView : View,
    private val listType : FeedType,
) : JediViewHolder<AuthorItemHolder, Author>(itemView), FeedComponent {
    /**
     * Keyed by this holder's class name plus the view model class name; the initial state copy
     * takes both id and item from KO() of this holder.
     */
    private val authorItemViewModel :AuthorItemViewModel by a(AuthorItemViewModel::class,
        {javaClass.name+"_"+AuthorItemViewModel::class.java.name},
        {copy(id = this@AuthorItemHolder.KO().id, item = this@AuthorItemHolder.KO())})

    // Looks the list view model up along the hosting fragment chain, falling back to the activity.
    private val listViewModel : AuthorPageListViewModel by lazy {
        val host = com.bytedance.jedi.ext.adapter.a_2.Z(IX())
        val key = AuthorPageListViewModel::class.java.name
        var model : AuthorPageListViewModel? = null
        if (host is Fragment) {
            var fragment : Fragment? = host
            // Walks outward from the host fragment and stops at the first fragment whose get
            // succeeds; each exception of type ai moves one parent up, and the loop ends when
            // parentFragment is null.
            while (fragment != null) {
                try {
                    model = ViewModelProviders.of(fragment, com.bytedance.jedi.arch.c_2.Gl())
                        .get(key, AuthorPageListViewModel::class.java)
                    break
                } catch (e: com.bytedance.jedi.arch.ai) {
                    fragment = fragment.parentFragment
                }
            }
            model ?: ViewModelProviders.of(host.requireActivity(), com.bytedance.jedi.arch.c_2.Gl())
                .get(key, AuthorPageListViewModel::class.java)
        } else if (host is FragmentActivity) {
            ViewModelProviders.of(host, com.bytedance.jedi.arch.c_2.Gl())
                .get(key, AuthorPageListViewModel::class.java)
        } else {
            // Any other host throws on first access, which happens only through
            // observeSearchResults.
            throw IllegalStateException()
        }
    }

    /**
     * Looked up once per holder; a layout missing any of these ids fails at construction, since
     * the properties are non-null.
     */
    private val avatarView : ImageView = itemView.findViewById(R.id.avatar)
    private val nameView : TextView = itemView.findViewById(R.id.name)
    private val fansView : TextView = itemView.findViewById(R.id.fans)
    private val lvCodeView : TextView = itemView.findViewById(R.id.lvCode)
    private val followButton : FollowButton = itemView.findViewById(R.id.follow)

    @Inject
    lateinit var viewModelFactory:FeedViewModelFactory
    override fun Hn(): ViewModelProvider.Factory {
        return viewModelFactory
    }
    override fun IT() {
        super.IT()
        FeedInjector.inject(ModuleCommon.application,this)
    }
    override fun onCreate() {
        super.onCreate()
        authorItemViewModel.a(AuthorItemState::item) {
            // Illegal items are skipped and leave the previous binding on screen.
            if (!it.isIllegal()) {
                bindAuthor(it)
            }
        }
        authorItemViewModel.a(AuthorItemState::followRequest,
            onError = {this.followButton.state = a(authorItemViewModel) { state -> state.item.relationInfo.relation }},
            onLoading = {this.followButton.state = RelationInfo.Relation.FOLLOW_LOADING},
            onSuccess = {this.followButton.state = it.relationInfo.relation; trackFollow(it)}
        )
    }
    private fun bindAuthor(author: Author){
        FeedContextHolder.feedContext.getImageLoader().load(itemView.context, author.avatarUrl,R.drawable.placeholder_avatar,
            avatarView)
        nameView.text = author.name
        // Only author search rows show fans and unique id and use a 54 avatar; every other list
        // hides both and uses 40, so reused views are reset either way.
        if (listType == FeedType.SearchFeedType.AUTHOR){
            fansView.show()
            fansView.text = getString(R.string.fans_colon, formatCount(author.relationInfo.statistics.followerCount))
            lvCodeView.show()
            lvCodeView.text = getString(R.string.uniqueid_colon, author.uniqueId)
            avatarView.setLocation(scaleIntToScreen(54), scaleIntToScreen(54))
        }else {
            fansView.gone()
            lvCodeView.gone()
            avatarView.setLocation(scaleIntToScreen(40), scaleIntToScreen(40))
        }
        // The viewer's own row never offers a follow button.
        if (author.isMe){
            followButton.gone()
        }else{
            followButton.show()
            followButton.state = author.relationInfo.relation
        }
        itemView.clickWithTrigger {
            observeSearchResults()
            k.ak(it.context,"//user/homepage")
                .aV("page_enter_from", pageEnterFrom)
                .aV("enter_from", "user")
                .aV("user_id", author.id.toString())
                .aV("category_id", if (listType == FeedType.SearchFeedType.AUTHOR) "8888" else "9999")
                .open()
        }
        // Reassigned on every bind, so the listener always captures the current author.
        followButton.setOnClickListener {
            observeSearchResults()
            if (FeedContextHolder.feedContext.getIsLoggedIn()){
                if (author.isMe){
                    ToastUtils.showToast(getString(R.string.follow_myself_error))
                    followButton.gone()
                }else {
                    authorItemViewModel.followWithDialog(itemView.context)
                }
            }else{
                // Logged out, nothing is sent now; onResume retries once a login has happened.
                pendingRefresh = true
            }
        }

    }
    /**
     * Runs after a successful follow request, so status reflects the new relation: followed yields
     * "follow", otherwise "cancel_follow".
     */
    private fun trackFollow(author: Author){
        EventTracker.onEvent("click_follow", mapOf(
            "enter_from" to pageEnterFrom,
            "uid" to author.id.toString(),
            "aweme_uid" to author.awemeInfo.uid.toString(),
            "status" to if (author.relationInfo.relation.isFollowed) "follow" else "cancel_follow",
            "request_id" to "unknown",
            "category_id" to if (listType == FeedType.SearchFeedType.AUTHOR) "8888" else "9999",
            "tips" to "no"
        ))
    }
    /**
     * Positions are reported 1-based, e.g. adapterPosition 0 gives "1"; a missing keyword falls
     * back to "".
     */
    private fun observeSearchResults(){
        if (listType is FeedType.SearchFeedType){
            a(listViewModel) {
                EventTracker.onEvent("click_search_result", mapOf(
                    "type" to "user",
                    "position" to(adapterPosition+1).toString(),
                    "search_keyword" to ((it.params["PARAMS_KEY_SEARCH_KEYWORD"] as String?) ?: ""),
                ))
            }
        }

    }
    /**
     * Following and follower lists and author search get their own labels; every other type
     * reports "other".
     */
    private val pageEnterFrom : String
        get() = if (listType == FeedType.UserListType.FOLLOWING) "follow_list" else if (listType == FeedType.UserListType.FOLLOWER) "fan_list" else if (listType == FeedType.SearchFeedType.AUTHOR) "search" else "other"
    // Set when follow is tapped while logged out; the follow is retried on resume.
    private var pendingRefresh = false

    override fun onResume() {
        super.onResume()
        // The follow is retried only if it was requested and the user is now logged in.
        if (pendingRefresh && FeedContextHolder.feedContext.getIsLoggedIn()){
            authorItemViewModel.followWithDialog(itemView.context)
        }
        // Cleared on every resume, so a resume while still logged out drops the pending follow.
        pendingRefresh = false
    }
}
