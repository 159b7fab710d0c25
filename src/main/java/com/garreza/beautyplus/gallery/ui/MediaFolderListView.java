/*
 * A drop-down panel that lists media folders from MediaManager, slides open and closed, and
 * reports the chosen folder to a FolderListener. attach registers the view as an observer, so new
 * folder lists arrive through onFolderListChanged, which fills the adapter on the main thread and
 * restores the last selected row. Expanding and collapsing share the mIsExpanded and isAnimating
 * flags: animation callbacks update them, and requests made during an animation are dropped. After
 * the first finished expand, a banner ad may be loaded once on a background executor, and onResume
 * and onDestroy forward to that ad session. The animation paths call the listener without a null
 * check, so setListener must come before any toggle or collapse.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garreza.beautyplus.gallery.R;
import com.garreza.beautyplus.gallery.ad.AlbumAdAdapter;
import com.garreza.beautyplus.gallery.cache.FolderCallbacks;
import com.garreza.beautyplus.gallery.cache.MediaData;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.garreza.beautyplus.libadbanner.BannerAdHelper;
import com.garreza.beautyplus.libadbanner.sdk.AdSdk;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.AlbumBannerAdSwitch;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.utils.StringUtils2;

import java.util.ArrayList;

public class MediaFolderListView extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, FolderCallbacks.FolderListObserver, FolderCallbacks.FolderChangeObserver {


    static final String TAG = "ImageFolderMgrView";

    /**
     * Holds the mask, the list container and the divider, stacked in that order, and stays GONE
     * while the panel is closed.
     */
    FrameLayout contentContainer;
    View maskView;
    FrameLayout listContainer;
    View dividerView;
    ListView folderListView;
    FolderListAdapter adapter;
    FolderListener listener = null;
    /**
     * When true, showAdvertisement returns before any ad is requested.
     */
    boolean isVipUser = false;

    /**
     * Stays null until loadAdvertisement runs through AsyncExecutor, which is why onResume and
     * onDestroy check it.
     */
    BannerAdHelper.BannerAdSession adBanner = null;

    /**
     * In the animation callbacks, isOpenAnimation is true for the expand animation and false for
     * the collapse animation.
     */
    public interface FolderListener{
        void onFolderSelected(MediaData.MediaFolder mediaFolder);
        void setMaskVisible(boolean show);
        void notifyAnimationStart(boolean isOpenAnimation);
        void notifyAnimationEnd(boolean isOpenAnimation);
    }

    public MediaFolderListView(Context context) {
        super(context);
        init();
    }

    public MediaFolderListView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    /**
     * mIsExpanded turns true only in the expand animation's end callback, isAnimating covers the
     * span from an animation's start until its end callback, and adShown limits ad loading to one
     * request per view.
     */
    boolean mIsExpanded = false;
    boolean isAnimating = false;
    boolean adShown = false;

    public boolean isExpanded()
    {
        return mIsExpanded;
    }

    /**
     * The result is read before the animation ends, so it is the requested state. It is returned
     * even when setExpanded ignores the request because an animation is running.
     */
    public boolean toggleExpanded()
    {
        setExpanded(!mIsExpanded);
        return !mIsExpanded;
    }

    /**
     * Hides the panel at once, without animation. It does nothing when the panel is already closed
     * or an animation is running.
     */
    public void collapse()
    {
        if(!mIsExpanded)
        {
            FuLog.w(TAG, "want to close, but it was closed");
            return;
        }

        if(isAnimating)
        {
            FuLog.d(TAG, "want to close, but it is in animation");
            return;
        }

        listener.setMaskVisible(false);
        contentContainer.setVisibility(GONE);
        mIsExpanded = false;
    }

    /**
     * The animation is chosen from the current state: an open panel collapses and a closed one
     * expands.
     */
    void setExpanded(boolean expand)
    {
        if(mIsExpanded == expand)
        {
            FuLog.d(TAG, "want to expand, but same status, mIsExpanded %B", mIsExpanded);
            return;
        }

        if(isAnimating)
        {
            FuLog.d(TAG, "want to expand[%B], but now in animation", expand);
            return;
        }


        if(mIsExpanded)
        {
            startCollapseAnimation();
        }
        else
        {
            startExpandAnimation();
        }
    }

    /**
     * The flags reset only in onAnimationEnd, so isAnimating blocks further toggles and folder
     * clicks until the slide-out finishes. The mask is reported hidden at once while the mask view
     * fades out.
     */
    void startCollapseAnimation() {
        isAnimating = true;

        listener.setMaskVisible(false);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.notifyAnimationStart(false);
                dividerView.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the content, this view and the list container, so the next expand starts
                // from a fully hidden panel.
                contentContainer.setVisibility(GONE);
                setVisibility(GONE);
                mIsExpanded = false;
                isAnimating = false;
                listener.notifyAnimationEnd(false);
                listContainer.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        listContainer.startAnimation(anim);

        Animation maskAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fast_faded_out);
        maskView.startAnimation(maskAnim);
    }

    void startExpandAnimation() {
        MediaManager.getInstance().refreshFolders();
        isAnimating = true;
        listener.setMaskVisible(true);

        // The container and this view become visible before the slide-in so the mask fade shows,
        // while listContainer itself is made visible in onAnimationStart.
        contentContainer.setVisibility(VISIBLE);
        Animation maskAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fast_faded_in);
        maskView.startAnimation(maskAnim);
        setVisibility(VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.notifyAnimationStart(true);
                listContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsExpanded = true;
                isAnimating = false;
                listener.notifyAnimationEnd(true);
                dividerView.setVisibility(VISIBLE);
                // Runs after every expand, but only the first call that passes the ad checks
                // requests an ad.
                showAdvertisement();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        listContainer.startAnimation(anim);

    }

    /**
     * Builds the view tree in code. FrameLayout draws its children in the order they are added, so
     * the 1px divider lies over the top of the list, whose 1px top margin leaves room for that
     * line.
     */
    void init()
    {
        setOrientation(LinearLayout.VERTICAL);

        contentContainer = new FrameLayout(getContext());
        LinearLayout.LayoutParams pContainer = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentContainer.setVisibility(View.GONE);
        addView(contentContainer, pContainer);

        maskView = new View(getContext());
        // The top byte of 0xFFFFFF is zero, so this colour has zero alpha and the mask is fully
        // transparent.
        maskView.setBackgroundColor(0xFFFFFF);
        FrameLayout.LayoutParams pMask = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentContainer.addView(maskView, pMask);

        folderListView = new ListView(getContext());
        folderListView.setCacheColorHint(0);
        folderListView.setBackgroundColor(0xFFFFFFFF);
        folderListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        folderListView.setOnItemClickListener(this);
        folderListView.setOnItemLongClickListener(this);
        folderListView.setDivider(new ColorDrawable(getResources().getColor(R.color.folder_item_divider)));
        folderListView.setDividerHeight(1);
        folderListView.setFadingEdgeLength(0);
        folderListView.setSelection(0);

        listContainer = new FrameLayout(getContext());
        listContainer.setBackgroundColor(0xFFFFFFFF);
        FrameLayout.LayoutParams pList = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        listContainer.addView(folderListView, pList);
        FrameLayout.LayoutParams pFolderContainer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        pFolderContainer.setMargins(0,1,0,0);
        contentContainer.addView(listContainer, pFolderContainer);

        dividerView = new View(getContext());
        dividerView.setBackgroundResource(R.color.folder_item_divider);
        FrameLayout.LayoutParams pDivider = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        contentContainer.addView(dividerView, pDivider);
        dividerView.setVisibility(View.GONE);

        // The adapter is built for the configured media type.
        adapter = new FolderListAdapter(getContext(), MediaManager.getConfig().getMediaType());
        folderListView.setAdapter(adapter);
    }

    public void attach()
    {
        // Removing before adding keeps the change observer from being registered twice when attach
        // is called more than once.
        MediaManager.getInstance().removeFolderChangeObserver((FolderCallbacks.FolderChangeObserver)this);
        MediaManager.getInstance().addFolderChangeObserver((FolderCallbacks.FolderChangeObserver)this);
        MediaManager.getInstance().refreshFolders();
        MediaManager.getInstance().addFolderListObserver((FolderCallbacks.FolderListObserver)this);
    }

    /**
     * Unregisters both observers that attach added.
     */
    public void detach()
    {
        MediaManager.getInstance().removeFolderChangeObserver((FolderCallbacks.FolderChangeObserver)this);
        MediaManager.getInstance().removeFolderListObserver((FolderCallbacks.FolderListObserver)this);
    }

    public void setListener(FolderListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onFolderListChanged(final ArrayList<MediaData.MediaFolder> folders) {
        // The adapter and ListView are updated inside a task posted to the main thread.
        MediaManager.getScheduler().postToMainThread(new Runnable() {
            @Override
            public void run() {
                adapter.setFolders(folders);
                String lastFolderName = adapter.getSelectedFolderName();

                // The search uses the folder name recorded by onFolderClicked. Null folders and
                // empty names are skipped, and row 0 is used when no name is stored or no folder
                // matches.
                int selIdx = 0;
                if(!StringUtils2.isEmpty(lastFolderName))
                {
                    int nSize = folders.size();
                    for(int i = 0;i < nSize; ++i)
                    {
                        MediaData.MediaFolder folder = folders.get(i);
                        if(null == folder || StringUtils2.isEmpty(folder.folderName) || ! folder.folderName.equals(lastFolderName) )
                        {
                            continue;
                        }
                        // Rows are offset by one from the folders list. For example, folders [A,
                        // B, C] with "B" selected give i = 1, so row 2 is selected.
                        selIdx = i + 1;
                        break;
                    }
                }

                adapter.notifyDataSetChanged();
                folderListView.setSelection(selIdx);
            }
        });
    }

    /**
     * Per-item folder events are ignored; only whole-list changes update this view.
     */
    @Override
    public void onFolderEvent(String lastFolderName, MediaData.MediaItem item) {

    }


    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int idx, long id) {
        onFolderClicked(idx);
    }

    /**
     * A long press acts like a tap. Returning true consumes it, so no click event follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int idx, long id) {
        onFolderClicked(idx);
        return true;
    }

    /**
     * Clicks are ignored during an animation or while the panel is closed. The ListView position
     * goes straight to adapter.getFolder, and a null result ends the click without notifying
     * anyone. The folder name is stored so that a later list refresh can restore the selection.
     */
    void onFolderClicked(int idx)
    {
        if(isAnimating || !mIsExpanded)
        {
            return;
        }

        MediaData.MediaFolder folder = this.adapter.getFolder(idx);
        if(folder == null)
        {
            FuLog.d(TAG, "get folder failed:"+idx);
            return;
        }

        if(this.listener != null)
        {
            this.listener.onFolderSelected(folder);
        }

        this.adapter.setSelectedFolderName(folder.folderName);
        startCollapseAnimation();
    }

    public FolderListAdapter getAdaptor()
    {
        return adapter;
    }

    private void showAdvertisement() {
        AlbumBannerAdSwitch ttBannerSwitch = com.lemon.faceu.common.ttsettings.TtSettingsManager.getInstance().getSettings(AlbumBannerAdSwitch.class);
        // Ads are enabled only when the remote switch exists, equals 1, and the ad SDK is
        // initialised.
        boolean enable = ttBannerSwitch != null && ttBannerSwitch.getAlbum_banner_ad_enable() == 1 && AdSdk.isInitialized();

        if (!enable || isVipUser){
            return;
        }

        if (!adShown) {
            // Maps the clicked ad view to the area name reported with the click
            BannerAdHelper.ClickRefer clickRefer = v -> {
                int viewId = v.getId();
                if (viewId == R.id.ad_thumbnail_click) {
                    return "video_image";
                }
                if (viewId == R.id.ad_title) {
                    return "title";
                }
                if (viewId == R.id.ad_description) {
                    return "name";
                }
                if (viewId == R.id.ad_progress_button) {
                    return "button";
                }
                return "blank";
            };
            AsyncExecutor.execute(() -> MediaFolderListView.this.loadAdvertisement(clickRefer), "trySHowAdvertisement");
            // Set right after the load is dispatched, so later expands never request another ad,
            // whatever the load's outcome.
            adShown = true;
        }
    }

    private void loadAdvertisement(BannerAdHelper.ClickRefer clickRefer) {
        // Runs on the executor thread. The helper is tied to the "photo_album" placement, and each
        // loaded item's view is built by passing listContainer and folderListView to createView.
        BannerAdHelper bannerHelper = new BannerAdHelper( clickRefer,
                new AlbumAdAdapter("photo_album"), "photo_album");
        adBanner = bannerHelper.createBanner(
                contentContainer.getContext(),
                item -> bannerHelper.createView(listContainer, item, folderListView)
        );
    }

    public void onResume() {
        if(adBanner != null){
            adBanner.resume();
        }

    }

    /**
     * The session is released with the view's context when one is available, and cancelled in
     * either case.
     */
    public void onDestroy() {
        if(adBanner != null){
            Context context = getContext();
            if (context != null) {
                adBanner.release(context);
            }

            adBanner.cancel();
        }
    }

    public void setIsVipUser(boolean isVipUser) {
        this.isVipUser = isVipUser;
    }
}
