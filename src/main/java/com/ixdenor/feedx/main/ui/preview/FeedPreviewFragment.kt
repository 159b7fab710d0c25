/*
 * Plays one template's video on a TextureView and shows its title, author, cover and like count,
 * with share, copy, delete and download actions. The item is looked up once, by the id in the
 * arguments, in the activity-scoped list view model, and the item and author view models are
 * seeded from it. The video engine is created in onViewCreated and gets its surface whenever the
 * texture becomes available. It plays in onResume, pauses in onPause and is released in
 * onDestroyView, and the cover is hidden once rendering starts. The more button opens the
 * multi-function dialog, and so does setLongPressFlag(true).
 */
package com.ixdenor.feedx.main.ui.preview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.jedi.arch.JediView
import com.bytedance.jedi.arch.c_2
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.BasePagerChildFragment
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.ixdenor.feedx.main.model.FeedItemState
import com.ixdenor.feedx.main.model.FeedItemViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.model.FeedSlideViewModel
import com.ixdenor.feedx.main.widget.MultiFuncDialog
import com.ixdenor.feedx.main.widget.listener.SimpleVideoEngineListener
import com.ixdenor.feedx.util.ShareChannel
import com.ixdenor.feedx.util.ToastUtils
import com.ixdenor.feedx.util.VideoDownloadHelper
import com.ixdenor.infrastructure.util.gone
import com.ss.ttvideoengine.TTVideoEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One page of the vertical preview pager: plays the template's video, with its title, author,
 * like button and the share/more sheet (also on long press).
 */
class FeedPreviewFragment : BasePagerChildFragment(), JediView {

    companion object {
        private const val ARG_KEY_FEED_ID = "ARG_KEY_FEED_ID"
        private const val ARG_KEY_IS_FIRST_FRAME = "ARG_KEY_IS_FIRST_FRAME"

        /**
         * Only the id goes into the arguments, not the item. The page must find the item again in
         * the activity's list view model, so the caller has to make sure it is in that list or is
         * the current item; otherwise the page falls back to FeedItem.empty().
         */
        fun newInstance(feedItems: FeedItem, fragmentManagerProvider: FragmentManagerProvider, isFirstFrame: Boolean): FeedPreviewFragment =
            FeedPreviewFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_KEY_FEED_ID, feedItems.id)
                    putBoolean(ARG_KEY_IS_FIRST_FRAME, isFirstFrame)
                }
                setFragmentManagerProvider(fragmentManagerProvider)
            }
    }

    /**
     * Both view models are keyed by class name in the activity's scope. Every fragment of the same
     * activity that asks with these keys gets the same instance.
     */
    private val listViewModel: FeedPageListViewModel by lazy {
        ViewModelProviders.of(requireActivity(), c_2.Gl()).get(FeedPageListViewModel::class.java.name, FeedPageListViewModel::class.java)
    }

    private val slideViewModel: FeedSlideViewModel by lazy {
        ViewModelProviders.of(requireActivity(), c_2.Gl()).get(FeedSlideViewModel::class.java.name, FeedSlideViewModel::class.java)
    }

    /** The page's item, found by id in the activity's list (or its selected item). */
    private val feedItem: FeedItem by lazy {
        // A missing argument gives 0L. The lambda tries the list first, then the current item,
        // which counts only when its id matches. A null from that lookup ends at FeedItem.empty().
        // Because the value is lazy it is resolved once, on first use, so later list changes do
        // not update this page's item.
        val id = arguments?.getLong(ARG_KEY_FEED_ID) ?: 0L
        a(listViewModel) { state -> state.list.firstOrNull { it.id == id } ?: state.currentFeedItem.takeIf { it.id == id } } ?: FeedItem.empty()
    }

    /**
     * The item and author view models are both seeded from feedItem, so the first read of either
     * one triggers the lookup above.
     */
    private val itemViewModel: FeedItemViewModel by viewModel(FeedItemViewModel::class) { copy(id = feedItem.id, item = feedItem) }

    private val authorViewModel: AuthorItemViewModel by viewModel(AuthorItemViewModel::class) {
        copy(id = feedItem.author.id, item = feedItem.author)
    }

    /**
     * Set only between onViewCreated and onDestroyView. Every use goes through ?., so surface and
     * lifecycle callbacks outside that window do nothing.
     */
    private var engine: TTVideoEngine? = null
    /**
     * True from setLongPressFlag(true) until the dialog is dismissed.
     */
    private var longPressed = false

    override fun getLayoutId(): Int = R.layout.fragment_feed_preview

    fun getFeedItemViewModel(): FeedItemViewModel = itemViewModel

    fun getAuthorItemViewModel(): AuthorItemViewModel = authorViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.previewTitle).text = feedItem.title
        view.findViewById<TextView>(R.id.previewAuthor).text = feedItem.author.name
        FeedContextHolder.feedContext.getImageLoader().load(
            view.context, feedItem.coverUrl, R.drawable.placeholder, view.findViewById<ImageView>(R.id.previewCover),
            feedItem.videoInfo.width, feedItem.videoInfo.height
        )
        a(itemViewModel, FeedItemState::item) { item ->
            view.findViewById<TextView>(R.id.previewLike).apply {
                text = item.likeCount.toString()
                isSelected = item.like
            }
        }
        view.findViewById<View>(R.id.previewLike).setOnClickListener { itemViewModel.likeItem() }
        view.findViewById<View>(R.id.previewMore).setOnClickListener { showMultiFuncDialog() }
        // The author's name slides to their home page where the preview has one beside it.
        view.findViewById<View>(R.id.previewAuthor).setOnClickListener { slideViewModel.clearSlideStateIfDone() }
        view.findViewById<View>(R.id.editPreviewRoot).setOnLongClickListener(PreviewLongPressListener(this))
        // The listener is set before the engine exists. The texture becomes available only when
        // the view is first drawn, and by then onViewCreated has already created the engine.
        view.findViewById<TextureView>(R.id.previewVideo).surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            private var videoSurface: Surface? = null

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Any Surface left from an earlier texture is released before the new one is
                // wrapped, so only one Surface is held at a time.
                videoSurface?.release()
                videoSurface = Surface(surface).also { engine?.setSurface(it) }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            // The engine is detached before the Surface is released, so it is never handed a
            // released surface. Returning true lets the TextureView release the SurfaceTexture
            // itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                engine?.setSurface(null)
                videoSurface?.release()
                videoSurface = null
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        engine = TTVideoEngine(view.context, 0).apply {
            setDirectURL(feedItem.videoInfo.url)
            // Looping keeps the preview repeating for as long as the page stays resumed.
            setLooping(true)
            setListener(object : SimpleVideoEngineListener() {
                // The cover stays over the texture until rendering starts. The fragment's view is
                // null-checked, so a callback that arrives with no view does nothing.
                override fun onRenderStart(engine: TTVideoEngine?) {
                    super.onRenderStart(engine)
                    this@FeedPreviewFragment.view?.findViewById<View>(R.id.previewCover)?.gone()
                }
            })
        }
    }

    /** Only the page on screen is resumed, so only it plays. */
    override fun onResume() {
        super.onResume()
        engine?.play()
    }

    override fun onPause() {
        engine?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Released and cleared before super, so the engine does not outlive the view it draws
        // into. A new onViewCreated builds a fresh engine.
        engine?.release()
        engine = null
        super.onDestroyView()
    }

    /**
     * Only true opens the dialog. False just clears the flag, which the dialog's dismiss listener
     * also resets.
     */
    fun setLongPressFlag(flag: Boolean) {
        longPressed = flag
        if (flag) showMultiFuncDialog()
    }

    private fun showMultiFuncDialog() {
        // Without an attached activity there is nothing to show the dialog on, so the call does
        // nothing.
        val activity = activity ?: return
        a(listViewModel) { state ->
            MultiFuncDialog(activity, false, feedItem.author.id, state.listType).apply {
                setOnClickListener(ShareMenuItemClickHandler(activity, this@FeedPreviewFragment))
                // Clears longPressed however the dialog was opened.
                setOnDismissListener { longPressed = false }
            }.show()
        }
    }

    fun reportShare(channel: String) {
        EventTracker.onEvent("click_template_share", mapOf("template_id" to feedItem.id.toString(), "platform" to channel))
    }

    /** The link is copied; the other channels go through the system share sheet. */
    fun share(channel: ShareChannel, activity: FragmentActivity) {
        // channel is only compared with COPY_LINK. Any other value gets the same chooser, with the
        // link as plain text and a null title, so the user picks the target app.
        val link = feedItem.templateUrl
        if (channel == ShareChannel.COPY_LINK) {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("template", link))
            ToastUtils.show(R.string.copy_success)
            return
        }
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        activity.startActivity(Intent.createChooser(send, null))
    }

    fun deleteVideo() {
        listViewModel.deleteItem(feedItem)
    }

    fun downloadVideo() {
        // The application context is taken before launching, so the download does not hold this
        // fragment's context. The scope is a fresh Main-dispatcher scope, so the coroutine is not
        // cancelled with the fragment's lifecycle.
        val context = requireContext().applicationContext
        CoroutineScope(Dispatchers.Main).launch {
            VideoDownloadHelper.downloadVideo(context, feedItem)
        }
    }
}
