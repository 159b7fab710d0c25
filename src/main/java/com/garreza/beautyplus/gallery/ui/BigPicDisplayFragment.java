/*
 * Shows gallery media items as full-screen swipeable pages, with a header holding back and share
 * buttons and a footer holding a delete button; tapping an image hides or shows header and footer
 * together. initViews takes the item list from the hosting activity when it implements
 * ItemListSource, otherwise from the arguments bundle, builds a BigPicPreviewAdaptor over it and
 * wires every button. onPageSelected keeps mCurrentPosition current for the share action, while
 * the delete flow reads the pager's current item directly. A confirmed delete removes the media
 * through MediaManager's media store, scrolls to a neighbouring page and removes the item from the
 * adapter only after a scheduled delay, which onDestroyView cancels if it is still pending.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garreza.beautyplus.gallery.R;
import com.garreza.beautyplus.gallery.cache.MediaData;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.garreza.beautyplus.gallery.share.ShareIntents;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.garreza.beautyplus.uimodule.base.FuFragment;
import com.garreza.beautyplus.uimodule.base.FullScreenFragment;
import com.lemon.faceu.common.constants.Constants;
import com.lm.components.utils.AnimationToggler;

import java.util.ArrayList;
import java.util.List;

public class BigPicDisplayFragment extends FullScreenFragment implements BigPicPreviewAdaptor.ItemListener, GalleryViewPager.PageChangeListener {
    static final String TAG = "BigPicDisplayFragment";
    /**
     * Number of pages kept alive on each side of the current one, passed to setOffscreenPageLimit.
     */
    static final int offscreenPageLimit = 3;

    // Common members
    RelativeLayout processingCover;

    // Page Views
    GalleryViewPager viewPager;

    View deleteConfirmFooter;
    TextView confirmDeleteText;
    View cancelDeleteText;
    View deleteButton;
    View footer;
    ImageView backButton;
    ImageView shareButton;
    /**
     * Animates the main footer; its listener below switches footer visibility and the clickability
     * of delete and share with the animation.
     */
    AnimationToggler footerAnimator;
    /**
     * Animates the delete confirmation footer with the same show and hide animations as the main
     * footer.
     */
    AnimationToggler deleteConfirmAnimator;
    /**
     * View shown behind the confirmation footer while it is up; tapping it dismisses the
     * confirmation.
     */
    View deleteMask;

    // Animations
    Animation headerShowAnim;
    Animation headerHideAnim;
    // Views
    View mHeaderView;
    // State
    List<MediaData.MediaItem> items;
    BigPicPreviewAdaptor adapter;
    /**
     * Adapter index of the most recently selected page, seeded from the "media_item_position"
     * argument.
     */
    int mCurrentPosition = 0;
    // Pending removal of a deleted item from the adapter
    Runnable pendingDeleteTask = null;
    /**
     * Set once hideHeader starts and cleared by showHeader; the footer follows the same state.
     */
    boolean headerHidden;
    /**
     * Guards initHeaderAnimations so the header animations are loaded only once.
     */
    boolean headerAnimReady = false;
    boolean mIsCanceled = false;
    /**
     * Defaults to 1 and is replaced by the "query_biz_type" argument when one is given.
     */
    int queryBizType = 1;

    /**
     * Defaults to Constants.volatileCacheDir and is replaced by the "crop_save_folder" argument
     * when one is given.
     */
    String cropSaveFolder = Constants.volatileCacheDir;
    /**
     * Passed to deleteMedia together with the item being deleted.
     */
    String albumName;

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Casts the host to FuActivity, so the fragment must be hosted by one.
        FuActivity.markFragmentVisible((FuActivity) getActivity());
    }

    @Override
    protected void onFragmentInvisible(FuFragment toFrag) {
        super.onFragmentInvisible(toFrag);
        FuActivity.markFragmentInvisible((FuActivity) getActivity());
    }

    @Override
    protected boolean isOverlayFragment() {
        return true;
    }

    @Override
    protected
    int getLayoutRes() {
        return R.layout.big_pic_preview;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        viewPager = (GalleryViewPager) rootView.findViewById(R.id.image_previews);
        viewPager.setPageChangeListener(this);
        // The arguments bundle is read without a null check, so the fragment must be created with
        // arguments.
        Bundle args = getArguments();
        albumName = args.getString("media_album_name", "");
        ItemListSource itemListSource;
        FragmentActivity active = getActivity();
        // A list from the activity takes precedence over the parcelable list in the arguments;
        // either way it must be non-null, because the adapter copies it with addAll.
        if (active != null && (active instanceof ItemListSource)) {
            itemListSource = ((ItemListSource) active);
            items = itemListSource.getItems();
        } else {
            items = args.getParcelableArrayList("media_item_parcel");
        }
        mCurrentPosition = args.getInt("media_item_position", 0);
        // The adapter copies items into its own list, so later removals in the adapter leave this
        // field unchanged.
        adapter = new BigPicPreviewAdaptor(items, this);
        viewPager.setAdapter(adapter);

        queryBizType = args.getInt("query_biz_type", queryBizType);
        cropSaveFolder = args.getString("crop_save_folder", cropSaveFolder);

        processingCover = (RelativeLayout) rootView.findViewById(R.id.rl_processing_cover);
        mHeaderView = rootView.findViewById(R.id.gallery_image_header);

        backButton = (ImageView) rootView.findViewById(R.id.gallery_image_goback);
        shareButton = (ImageView) rootView.findViewById(R.id.gallery_image_share);

        // Set after setAdapter so the position refers to the adapter's pages.
        viewPager.setCurrentItem(mCurrentPosition);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigPicDisplayFragment.this.finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reportKey = "share_gallery_pic_video";
                ReportManager.report(reportKey);
                // The event is reported before this check, so it is counted even when nothing is
                // shared. mCurrentPosition is checked against the adapter's list, which reflects
                // removals.
                if (mCurrentPosition < 0 || mCurrentPosition >= adapter.getCount()) {
                    return;
                }
                MediaData.MediaItem currentItem = adapter.getItemAt(mCurrentPosition);

                Intent intent;
                ArrayList<String> filePaths = new ArrayList<>();
                filePaths.add(currentItem.getPath());
                // Type 2 marks a video, matching the adapter's play button rule; every other type
                // is shared as an image.
                if (currentItem.getType() == 2) {
                    intent = ShareIntents.buildVideoShareIntent(getResources().getString(R.string.video_share), filePaths);
                } else {
                    intent = ShareIntents.buildImageShareIntent(getResources().getString(R.string.image_share), filePaths);
                }
                startActivity(intent);
            }
        });

        deleteMask = rootView.findViewById(R.id.media_delete_mask);
        deleteConfirmFooter = rootView.findViewById(R.id.gallery_footer_delete_confirm);
        deleteButton = rootView.findViewById(R.id.iv_delete);
        confirmDeleteText = (TextView) rootView.findViewById(R.id.tv_confirm_delete);
        cancelDeleteText = rootView.findViewById(R.id.tv_cancel_delete);
        footer = rootView.findViewById(R.id.gallery_image_footer);
        footerAnimator = new AnimationToggler(footer, AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_show), AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_hide));
        deleteConfirmAnimator = new AnimationToggler(deleteConfirmFooter, AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_show), AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_hide));

        // Starting state: main footer shown and usable, confirmation footer and mask hidden and
        // not taking taps.
        deleteMask.setClickable(false);
        deleteMask.setVisibility(View.GONE);
        footer.setVisibility(View.VISIBLE);
        deleteConfirmFooter.setVisibility(View.GONE);

        deleteConfirmFooter.setClickable(false);
        deleteButton.setClickable(true);

        footerAnimator.setListener(new AnimationToggler.ToggleListener() {
            @Override
            public void onShowStart() {
                // The footer becomes visible at show start so the animation can be seen; on hide
                // it is removed only at hide end, when delete and share also stop taking taps.
                footer.setVisibility(View.VISIBLE);
                deleteButton.setClickable(true);
                shareButton.setClickable(true);
            }

            @Override
            public void onShowEnd() {

            }

            @Override
            public void onHideStart() {

            }

            @Override
            public void onHideEnd() {
                footer.setVisibility(View.GONE);
                deleteButton.setClickable(false);
                shareButton.setClickable(false);
            }

        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the confirmation footer; the media is deleted in the confirm handler.
                deleteConfirmAnimator.show(true);
            }
        });

        deleteConfirmAnimator.setListener(new AnimationToggler.ToggleListener() {
            @Override
            public void onShowStart() {
                // The text follows the pager's current item; getItemAt returns null for an
                // out-of-range index, which falls through to the picture text.
                MediaData.MediaItem item = adapter.getItemAt(viewPager.getCurrentItem());
                boolean isVideo = item != null && item.isVideo();
                String confirmText = isVideo ? getResources().getString(R.string.gallery_delete_one_video) : getResources().getString(R.string.gallery_delete_one_pic);
                confirmDeleteText.setText(confirmText);

                deleteMask.setClickable(true);
                deleteMask.setVisibility(View.VISIBLE);
                deleteConfirmFooter.setVisibility(View.VISIBLE);
                cancelDeleteText.setClickable(true);
                confirmDeleteText.setClickable(true);

            }

            @Override
            public void onShowEnd() {

            }

            @Override
            public void onHideStart() {
                // Hiding takes effect at hide start, so the mask and both confirmation controls
                // stop taking taps at once.
                deleteMask.setClickable(false);
                deleteMask.setVisibility(View.GONE);
                deleteConfirmFooter.setVisibility(View.GONE);
                cancelDeleteText.setClickable(false);
                confirmDeleteText.setClickable(false);
            }

            @Override
            public void onHideEnd() {

            }
        });

        deleteMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirmAnimator.hide(true);
            }
        });
        
        cancelDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirmAnimator.hide(true);
            }
        });

        confirmDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reportKey = "delete_gallery_pic_video";
                ReportManager.report(reportKey);
                // Uses the pager's current item rather than mCurrentPosition.
                int position = viewPager.getCurrentItem();
                int count = adapter.getCount();
                List<MediaData.MediaItem> list = adapter.getItems();
                // With an empty adapter or no list, nothing is deleted and the confirmation stays
                // open.
                if (count == 0 || list == null) {
                    return;
                }
                final MediaData.MediaItem item = list.get(position);
                // The media is deleted from the store at once; only the removal from the adapter
                // is deferred.
                MediaManager.getMediaStore().deleteMedia(albumName, item);
                // With more than one item, the pager moves to the next page and wraps to the first
                // when the last is deleted; for example, count 3 and position 2 give page 3, which
                // is at least 3, so page 0. Swiping is locked until the removal runs.
                if (count > 1) {
                    int page = position + 1;
                    if (page >= count) {
                        page = 0;
                    }
                    viewPager.setCurrentItem(page, true);
                    viewPager.setScrollable(false);
                    pendingDeleteTask = new Runnable() {
                        @Override
                        public void run() {
                            // The adapter removes by the item object; the position argument does
                            // not choose which entry goes.
                            adapter.removeItem(position, item);
                            viewPager.setScrollable(true);
                            pendingDeleteTask = null;
                        }
                    };
                    // The delay is FixedDurationScroller.scrollDuration plus 40, so the removal
                    // runs after the scroll started above has had its full duration.
                    MediaManager.getScheduler().schedule(pendingDeleteTask, FixedDurationScroller.scrollDuration + 40);
                    deleteConfirmAnimator.hide(true);
                } else {
                    // Deleting the only item closes the fragment instead of leaving an empty
                    // pager.
                    finish();
                }
            }
        });

    }

    @Override
    protected void performFinish() {
        // Flagged before the base class finishes.
        mIsCanceled = true;
        super.performFinish();
    }

    @Override
    public void onPageScrolled(int position, float ratio, int gap) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mCurrentPosition in step with swipes so share acts on the visible page.
        this.mCurrentPosition = position;
    }

    @Override
    public void onVideoClick(MediaData.MediaItem item) {
        // Opens FragmentGalleryVideo on the item's path with looping turned off.
        Bundle videoBundle = new Bundle();
        videoBundle.putString("video_path", item.getPath());
        videoBundle.putBoolean("video_loop", false);
        FuFragment gallVidFrag = new FragmentGalleryVideo();
        gallVidFrag.setArguments(videoBundle);
        startFragment(gallVidFrag);
    }

    @Override
    public void onImageClick(MediaData.MediaItem item) {
        toggleHeader();
    }

    /**
     * Loads the header animations on first use. Fill-after keeps the header in each animation's
     * end state, and one shared listener enables back at show start and disables it at hide end.
     */
    private void initHeaderAnimations() {
        if (!headerAnimReady) {
            headerAnimReady = true;
            headerShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_header_show);
            headerHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_header_hide);
            final Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (animation == headerShowAnim) {
                        backButton.setClickable(true);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animation == headerHideAnim) {
                        backButton.setClickable(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Any repeat disables the back button.
                    backButton.setClickable(false);
                }
            };
            headerHideAnim.setFillAfter(true);
            headerShowAnim.setFillAfter(true);
            headerHideAnim.setAnimationListener(listener);
            headerShowAnim.setAnimationListener(listener);
        }
    }

    private void hideHeader() {
        // The early return stops repeated taps from restarting the hide animation.
        if (headerHidden) {
            return;
        }
        initHeaderAnimations();
        headerHidden = true;
        // Cancels a running show animation before the hide animation starts.
        mHeaderView.clearAnimation();
        mHeaderView.startAnimation(headerHideAnim);
        footerAnimator.hide(true);
    }

    private void showHeader() {
        if (!headerHidden) {
            return;
        }
        initHeaderAnimations();
        headerHidden = false;
        mHeaderView.clearAnimation();
        mHeaderView.startAnimation(headerShowAnim);
        footerAnimator.show(true);
    }

    private void toggleHeader() {
        if (headerHidden) {
            showHeader();
        } else {
            hideHeader();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a deferred adapter removal so it cannot run on the adapter and pager after the
        // view is gone.
        if (pendingDeleteTask != null) {
            MediaManager.getScheduler().removeCallbacks(pendingDeleteTask);
            pendingDeleteTask = null;
        }
    }

}
