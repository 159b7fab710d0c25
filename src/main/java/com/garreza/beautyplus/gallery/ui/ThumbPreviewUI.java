/*
 * Shows the device's photos and videos as a three-column thumbnail grid and lets the user open,
 * pick, crop, share or delete them. initViews reads the launch flags from the fragment arguments,
 * builds the grid around ThumbPreviewAdapter and then starts a MediaManager query, registering
 * this fragment as its source, folder-list and media-change listener. Query results come back
 * through onMediaQueried, onMediaAdded and onMediaRemoved, which post their UI work to the main
 * thread. A tap either checks the file and launches another activity (path mode), toggles a
 * selection (pick or edit mode), or opens a crop or full-size fragment. The editMode flag, the
 * adapter's selection and currentFolderName are shared by the title, the footers and the
 * select-all button, and setEditMode keeps them consistent.
 */
package com.garreza.beautyplus.gallery.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.diff.StoreInfo;
import com.garreza.beautyplus.gallery.R;
import com.garreza.beautyplus.gallery.ad.AlbumAdAdapter;
import com.garreza.beautyplus.gallery.cache.FolderCallbacks;
import com.garreza.beautyplus.gallery.cache.MediaData.MediaFolder;
import com.garreza.beautyplus.gallery.cache.MediaData.MediaItem;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.garreza.beautyplus.gallery.share.ShareIntents;
import jp.wasabeef.recyclerview.animators.LandingAnimator;
import com.garreza.beautyplus.gallery.ui.recyclerviewanim.decoration.DafaultDecoration;
import com.garreza.beautyplus.libadbanner.AdItem;
import com.garreza.beautyplus.libadbanner.AdViewHolder;
import com.garreza.beautyplus.libadbanner.BannerAdHelper;
import com.garreza.beautyplus.libadbanner.sdk.AdSdk;
import com.garreza.beautyplus.uimodule.base.FuFragment;
import com.garreza.beautyplus.uimodule.base.FullScreenFragment;
import com.lemon.brush.report.BrushReporter;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.metrics.MemoryMonitor;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.GalleryBannerAdSwitch;
import com.lemon.faceu.common.utils.ImageTypeUtils;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.utils.AnimationToggler;
import com.lm.components.utils.ClickUtils;
import com.lm.components.utils.ContentDescUtils;
import com.lm.components.utils.StringUtils2;
import com.lm.components.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the three FolderCallbacks interfaces so MediaManager's media query can push folder
 * lists and media changes to it. The host activity must implement HeaderClickListener, because
 * onAttach casts the activity to that type.
 */
@SuppressWarnings("ALL")
public class ThumbPreviewUI extends FullScreenFragment implements FolderCallbacks.MediaChangeListener,
        FolderCallbacks.FolderListObserver, FolderCallbacks.MediaSourceListener {

    /**
     * Reported at once through reportNow when the header (close) view is tapped.
     */
    public static final String QUIT_EVENT = "click_album_select_quit_option";
    static final String TAG = "ThumbPreviewUI";
    /**
     * Bundle key under which onSaveInstanceState stores the media query's current source type.
     */
    static final String KEY_SAVE_QUERY_SOURCE = "save_state_query_source";
    /**
     * Converts the millisecond duration read from video metadata into seconds for the length
     * checks in the tap handler.
     */
    private static final float MS_PER_SECOND = 1000.0F;
    static final long VIBRATE_MS = 100;
    /**
     * The three selectAllView states: STATE_NORMAL shows the select-all text, STATE_ALL_SELECTED
     * shows the unselect-all text, and STATE_PICK shows the send label used in pick mode.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_ALL_SELECTED = 1;
    static final int STATE_PICK = 2;
    /**
     * These suffixes fill allowedSuffixes. Paths are lower-cased before the match, so upper-case
     * extensions are accepted too.
     */
    public static final String SUFFIX_MP4 = ".mp4";
    public static final String SUFFIX_JPG = ".jpg";
    public static final String SUFFIX_JPEG = ".jpeg";
    public static final String SUFFIX_PNG = ".png";

    public static final String CLOSE_EVENT_TAG = "Thumb_Preview_Close";
    public static final String FOLDER_EVENT_TAG = "Thumb_Preview_Folder";

    /**
     * Path of the last item passed to onMediaAdded. A call whose path equals it is dropped, so
     * only back-to-back repeats of the same file are caught.
     */
    String lastAddedPath;
    /**
     * Assigned in showAd on the AsyncExecutor thread. It stays null for VIP users or when ads are
     * off, and onDestroy releases and cancels it when set.
     */
    @Nullable BannerAdHelper.BannerAdSession adController = null;
    /**
     * The host activity, set in onAttach. The header view's click handler forwards to it.
     */
    HeaderClickListener callback;
    TextView headerView;
    TextView titleView;
    ImageView folderArrowView;
    FrameLayout listViewWrapper;
    RecyclerView thumbRecyclerView;
    ThumbPreviewAdapter adapter;
    /**
     * Starts empty and gets its real value from the first onMediaQueried result. updateTitle,
     * switchFolder, onResume and deleteSelected all read it to know which folder the grid shows.
     */
    String currentFolderName;

    @SuppressWarnings("FieldCanBeLocal")
    int currentMediaType;

    @SuppressWarnings("FieldCanBeLocal")
    int querySourceType;
    MediaFolderListView folderListView;

    /**
     * Set by the first onMediaQueried call. onResume re-queries currentFolderName only once this
     * is true, so the first resume does not repeat the initial query.
     */
    boolean folderQueried = false;

    StateView selectAllView;
    TextView headerCancelView;

    ImageView deleteView;
    ImageView shareView;

    View thumbFooter;
    AnimationToggler thumbFooterAnim;

    View deleteFooter;
    AnimationToggler deleteFooterAnim;
    TextView confirmDeleteView;
    View cancelDeleteView;
    View deleteMaskView;

    View noThumbContainer;

    /**
     * Launch argument describing the calling page. reportImportEnter sends its event only when
     * this equals the album-import page value.
     */
    String enterPage;

    /**
     * Upper bound on selections, passed to the adapter. It defaults to 100000 when the argument is
     * absent.
     */
    int maxSelectCount;

    /**
     * Business type of the query, defaulting to 2. The value 2 makes isPickMode true.
     */
    private int queryBizType;

    /**
     * In path mode a tap checks the media and launches another activity instead of opening an
     * in-app preview. initViews makes selectable false when this or cropMode is on.
     */
    boolean getPathMode = false;
    boolean cropMode = false;
    boolean selectable = true;
    private boolean goToBrush = false;

    boolean sendRawImage = false;
    /**
     * True while the multi-select UI is shown. Only setEditMode writes it, after updating the
     * views and the adapter.
     */
    boolean editMode;
    boolean isVipUser;
    /**
     * True while another fragment covers this one, set in onFragmentInvisible and cleared in
     * onFragmentVisible.
     */
    boolean inSubFragment = false;
    /**
     * Makes the "select another album" report in folderClickListener fire at most once per
     * fragment instance in path mode.
     */
    boolean showAlbumReport = true;

    ViewGroup mParent;

    /**
     * Folder names given to the media query as top folders. The first entry depends on the launch
     * mode and the second is an empty string.
     */
    ArrayList<String> folderNames;

    /**
     * Set just before the share chooser starts. It is cleared by onActivityResult with request
     * code 1, or by onStop, which also leaves edit mode.
     */
    private boolean waitingShareResult;

    boolean sendToSns = false;
    /**
     * Id passed to the brush page. It stays -1 unless the resourceId argument is present and
     * non-empty.
     */
    long brushResourceId = -1;

    /**
     * Double-brace initialisation makes an anonymous ArrayList subclass holding the four suffixes.
     * filterByType removes any item whose lower-cased path ends with none of them, e.g. "a.PNG" is
     * kept while "a.gif" and "a.webp" are dropped.
     */
    private List<String> allowedSuffixes = new ArrayList<String>() {{
        add(SUFFIX_MP4);
        add(SUFFIX_JPG);
        add(SUFFIX_JPEG);
        add(SUFFIX_PNG);
    }};

    /**
     * Crop variant read from the arguments and forwarded unchanged to CropImageFragment.
     */
    int clipType = 0;

    /**
     * Handles grid taps and long presses. A tap's result depends on edit mode, then path mode with
     * its pick sub-case, and otherwise opens a crop or big-picture fragment.
     */
    ThumbPreviewAdapter.ItemClickListener thumbItemListener = new ThumbPreviewAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // Drops a tap when ClickUtils reports it came too soon after the previous one, with
            // 1000 as the interval argument. This stops a double tap from launching twice.
            if (ClickUtils.isFastClick(1000)) return;

            // In edit mode a tap only toggles that item's selection, before any bounds or type
            // checks.
            if (isEditMode() && adapter != null) {
                adapter.toggleSelection(position, view);
                return;
            }

            // Guards against positions that no longer exist, e.g. a tap landing while the list is
            // being replaced or shortened.
            if (position >= adapter.getMediaList().size() || position < 0) {
                return;
            }
            MediaItem item = adapter.getMediaList().get(position);
            if (item == null) {
                return;
            }

            // Records the tap time in MemoryMonitor. Pixel count and duration are added below once
            // the media has passed its checks.
            MemoryMonitor.INSTANCE.setClickTime(System.currentTimeMillis());
            // Path mode: check that the video or picture fits the limits, report, then hand the
            // path to another activity or to pick selection.
            if (getPathMode) {
                if (item.isVideo()) {
                    // Checks the duration stored on the item before opening the file. A value
                    // above 600000, e.g. 700000, shows a centred custom toast and stops.
                    if (item.duration > 600000L) {
                        ToastUtils toastUtils = new ToastUtils(FuCore.getCore().getContext());
                        TextView textView = new TextView(FuCore.getCore().getContext());
                        textView.setBackgroundColor(0x7F000000);
                        textView.setTextColor(Color.WHITE);
                        textView.setText(R.string.gallery_video_time_limit);
                        textView.setTextSize(13f);
                        textView.setPadding(CommonScreenUtils.dpToPx(16),
                                CommonScreenUtils.dpToPx(10), CommonScreenUtils.dpToPx(16), CommonScreenUtils.dpToPx(10));
                        toastUtils.setGravity(Gravity.CENTER, 0, 0);
                        toastUtils.setDuration(Toast.LENGTH_SHORT);
                        toastUtils.setView(textView);
                        toastUtils.show();
                        return;
                    }
                    // Any exception while reading or parsing metadata ends in the duration-limit
                    // tip. For example, a null duration makes Float.valueOf throw and lands in the
                    // catch.
                    try {
                        MediaMetadataRetriever mr = new MediaMetadataRetriever();
                        String duration;
                        String width;
                        String height;
                        try {
                            mr.setDataSource(item.getPath());
                            duration = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            width = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            height = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        } finally {
                            // Released in finally so the retriever's native resources are freed
                            // even when setDataSource throws.
                            mr.release();
                        }
                        float durationF = Float.valueOf(duration);
                        float widthF = StringUtils2.parseFloat(width);
                        float heightF = StringUtils2.parseFloat(height);
                        // Example: a duration string of "800" gives 0.8 s and is rejected as too
                        // short, while "2000" gives 2.0 s and passes this check.
                        float durationS = durationF / MS_PER_SECOND;
                        if (durationS < 1.0F) {
                            showTipsRes(R.string.gallery_video_duration_limit);
                            return;
                        }
                        // A video is rejected if either side is over 2560, e.g. 3840x2160 fails on
                        // its width alone.
                        if (widthF > 2560.0F || heightF > 2560.0F) {
                            showTipsRes(R.string.gallery_video_frame_limit);
                            return;
                        }
                        // Upper bound on the metadata duration in seconds, checked apart from the
                        // item.duration check above.
                        if (durationS > 1800.0F) {
                            showTipsRes(R.string.gallery_video_time_limit);
                            return;
                        }
                        // Only videos that pass every check get here. The pixel count is width
                        // times height cast to int, e.g. 1920x1080 gives 2073600.
                        MemoryMonitor.INSTANCE.setIsVideo(true);
                        MemoryMonitor.INSTANCE.setPixelCount((int) (widthF * heightF));
                        MemoryMonitor.INSTANCE.setDurationMs((int) durationF);
                        reportImportEnter(enterPage, "select_video");
                    } catch (Exception e) {
                        showTipsRes(R.string.gallery_video_duration_limit);
                        return;
                    }
                } else {
                    // Pictures are accepted only when ImageTypeUtils returns type 1 or 2; any
                    // other type shows the format tip.
                    boolean isAllowedPicture = false;
                    int picType = ImageTypeUtils.getImageType(item.getPath());
                    if (picType == 1
                            || picType == 2) {
                        isAllowedPicture = true;
                    }
                    if (!isAllowedPicture) {
                        showTipsRes(R.string.gallery_format_limit);
                        return;
                    }
                    // With inJustDecodeBounds set, decodeFile reads only the dimensions into
                    // outWidth and outHeight and allocates no pixels.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(item.path, options);
                    // stronger devices may open larger pictures
                    final int maxImageSize;
                    // The pixel limit depends on the device class. The comparison below uses >=,
                    // so a picture exactly at the limit is refused.
                    if (CommonScreenUtils.isHighEndDevice(FuCore.getCore().getContext())) {
                        maxImageSize = 103680000;
                    } else {
                        maxImageSize = 20736000;
                    }
                    // Compares width times height with the limit, e.g. 4000x3000 = 12000000 passes
                    // both thresholds.
                    if (options.outWidth * options.outHeight >= maxImageSize) {
                        showTipsRes(R.string.str_gallery_picture_size_limit);
                        FuLog.i(TAG, "gallery picture is too big，not allowed with options.outWidth:" + options.outWidth + " options.outHeight :" + options.outHeight + " maxSize: " + maxImageSize);
                        return;
                    }
                    MemoryMonitor.INSTANCE.setIsVideo(false);
                    MemoryMonitor.INSTANCE.setPixelCount((int) options.outWidth * options.outHeight);
                }

                // Reports the selection with an action label. Videos were already reported as
                // select_video above, so the next check reports pictures only.
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "选择内容");
                ReportManager.report("1202_album_import_select_preview", map, new ReportChannel[0]);

                if (!item.isVideo()) {
                    ThumbPreviewUI.reportImportEnter(enterPage, "select_picture");
                }

                // Pick mode inside path mode: enter edit mode and toggle the item instead of
                // launching. The chosen path is later returned by selectAllView's click handler.
                if (isPickMode()) {
                    if (adapter == null || !isSelectable()) {
                        return;
                    }
                    if (!isEditMode()) {
                        setEditMode(true);
                    }
                    adapter.toggleSelection(position, view);
                    return;
                }
                // Builds an explicit intent by class name inside this package. sendToSns is
                // checked first, then goToBrush, and otherwise the gallery editor opens with the
                // item's type.
                Intent intent = new Intent();
                if (sendToSns) {
                    intent.setClassName(getContext().getPackageName(), "com.lemon.faceu.sns.upload.SnsDecorateActivity");
                    intent.putExtra("sns_publish_file_path", item.getPath());
                    reportAlbumPage("original", "");
                } else if (goToBrush) {
                    // glSupported stays false unless the device's reported reqGlEsVersion value is
                    // at least 0x2000.
                    boolean glSupported = false;
                    ActivityManager am = (ActivityManager) (FuCore.getCore()
                            .getContext()).getSystemService(Context.ACTIVITY_SERVICE);
                    ConfigurationInfo info = am.getDeviceConfigurationInfo();
                    if (info.reqGlEsVersion >= 0x2000) {
                        glSupported = true;
                    }

                    // the brush page needs GL support, otherwise fall back to the normal editor
                    if (glSupported) {
                        intent.setClassName(getContext().getPackageName(), "com.lemon.brush.BrushActivity");
                        intent.putExtra("file_path", item.getPath());
                        intent.putExtra("brush_enter_from", "style");
                        intent.putExtra("brush_resource_id", brushResourceId);
                        reportAlbumPage("graffiti", BrushReporter.INSTANCE.getEnterFrom());
                    } else {
                        intent.setClassName(getContext().getPackageName(), "com.garreza.beautyplus.albumimport.GalleryActivity");
                        intent.putExtra("file_path", item.getPath());
                    }
                } else {
                    intent.setClassName(getContext().getPackageName(), "com.garreza.beautyplus.albumimport.GalleryActivity");
                    intent.putExtra("file_path", item.getPath());
                    intent.putExtra("res_type", item.getType());
                    reportAlbumPage("original", "");
                }
                // Request code 16 is checked in onActivityResult, where RESULT_OK finishes the
                // host activity with RESULT_OK.
                startActivityForResult(intent, 16);
                return;
            }

            // Outside path mode the tapped item opens in a fragment pushed onto this host, not in
            // a new activity.
            FuFragment fragment;
            final Bundle data = getArguments();
            Bundle args = new Bundle();
            if (cropMode) {
                // Forwards the caller's query type, defaulting to 1 here, and its save folder,
                // defaulting to Constants.volatileCacheDir, so the crop page saves where the
                // caller expects.
                int queryBizType = data.getInt("query_biz_type", 1);
                String saveFolderPath = data.getString("crop_save_folder", Constants.volatileCacheDir);
                args.putInt("query_biz_type", queryBizType);
                args.putString("crop_save_folder", saveFolderPath);
                args.putString("crop_image_path", item.getPath());
                args.putInt("clipType", clipType);
                fragment = new CropImageFragment();
            } else {
                // The big-picture page gets the folder name and the tapped position, so it opens
                // at the same item within the same folder.
                fragment = new BigPicDisplayFragment();
                args.putString("media_album_name", currentFolderName);
                args.putInt("media_item_position", position);
            }
            // enter and exit animations of the next page
            args.putInt("fragment_transit_anim_enter", R.anim.fragment_left_in);
            args.putInt("fragment_transit_anim_exit", R.anim.fragment_right_out);
            args.putInt("fragment_transit_anim_pop_enter", R.anim.fragment_left_in);
            args.putInt("fragment_transit_anim_pop_exit", R.anim.fragment_right_out);
            fragment.setArguments(args);
            startFragment(fragment);
        }

        // A long press does nothing in pick mode or when selection is disabled. Otherwise it
        // reports, vibrates for VIBRATE_MS, enters edit mode and selects the item.
        @Override
        public void onItemLongClick(int position, View view) {
            if (isPickMode()) {
                return;
            }
            if (adapter == null || !isSelectable()) {
                return;
            }
            ReportManager.report("long_pressed_gallery_thumb");
            CommonScreenUtils.vibrate(getActivity(), VIBRATE_MS);

            if (!isEditMode()) {
                setEditMode(true);
            }
            // Uses selectMediaItem rather than toggleSelection, so long-pressing an already
            // selected item does not deselect it.
            adapter.selectMediaItem(position, view);
        }
    };

    /**
     * Callbacks from the folder drop-down list. They switch the grid's folder and keep the header
     * arrow and close view in step with the list.
     */
    MediaFolderListView.FolderListener folderListener = new MediaFolderListView.FolderListener() {
        @Override
        public void onFolderSelected(MediaFolder folder) {
            // reportPublishEvent sends only when the page was opened for SNS publishing.
            reportPublishEvent("switch_publish_page_album");
            switchFolder(folder);
        }

        @Override
        public void setMaskVisible(boolean isShow) {
            updateTitle();
            if (isShow) {
                headerView.setVisibility(View.GONE);
                folderArrowView.setImageResource(R.drawable.ic_up);
            } else {
                folderArrowView.setImageResource(R.drawable.ic_down);
                headerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void notifyAnimationStart(boolean isShow) {

        }

        @Override
        public void notifyAnimationEnd(boolean isShow) {
            // Rebinds the grid once the collapse animation has ended; after the expand animation
            // nothing happens.
            if (adapter != null && !isShow) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Title tap: leaves edit mode, then opens or closes the folder list. The branch taken when
     * toggleExpanded returns true also refreshes the folder repository before the list shows.
     */
    View.OnClickListener folderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setEditMode(false);
            if (folderListView.toggleExpanded()) {
                ThumbPreviewUI.reportImportEnter(enterPage, "select_album");
                reportPublishEvent("click_publish_page_album_list");
                MediaManager.getFolderRepository().refresh();
                headerView.setVisibility(View.GONE);
                folderArrowView.setImageResource(R.drawable.ic_up);
            } else {
                headerView.setVisibility(View.VISIBLE);
                folderArrowView.setImageResource(R.drawable.ic_down);
            }

            // Clearing the flag before reporting keeps this path-mode report to one send per
            // fragment.
            if (getPathMode && showAlbumReport) {
                showAlbumReport = false;
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "选择其他相册");
                ReportManager.report("1202_album_import_select_preview", map, new ReportChannel[0]);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement HeaderClickListener.
        callback = (HeaderClickListener) activity;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_folder_preview;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        // Kept so the thumb footer's hide callback can look up the ad banner view by id.
        mParent = (ViewGroup) contentView;

        Bundle bundle = getArguments();
        // Missing arguments fall back to these defaults: no practical selection limit, no crop, no
        // path mode and clip type 0.
        maxSelectCount = bundle.getInt("max_select_count", 100000);
        enterPage = bundle.getString("enter_page");
        sendRawImage = bundle.getBoolean("send_raw_image", false);
        cropMode = bundle.getBoolean("crop_mode", false);
        getPathMode = bundle.getBoolean("get_path_mode", false);
        clipType = bundle.getInt("clipType", 0);

        sendToSns = bundle.getBoolean("send_to_sns_decorate");
        goToBrush = bundle.getBoolean("go_to_brush_page");
        String resourceId = bundle.getString("resourceId");
        // Long.parseLong throws NumberFormatException for a non-numeric id, which would abort
        // initViews.
        if (resourceId != null && !TextUtils.isEmpty(resourceId)) {
            brushResourceId = Long.parseLong(resourceId);
        }

        // Crop or path mode turns selection off, but pick mode (queryBizType 2) turns it back on
        // just below.
        selectable = !cropMode && !getPathMode;
        // With no query_biz_type argument the default 2 puts the fragment in pick mode.
        queryBizType = getArguments().getInt("query_biz_type", 2);
        isVipUser = bundle.getBoolean("is.vip.user");
        if (isPickMode()) {
            setSelectable(true);
        }
        // folder
        folderNames = new ArrayList<>();
        // The first top-folder label depends on the launch mode. An empty entry and an empty
        // current folder name follow, until the first query result names the folder.
        if (sendToSns) {
            //发布
            folderNames.add(getString(R.string.gallery_all_video));
        } else if (getPathMode) {
            folderNames.add("Camera");
        } else {
            folderNames.add("轻颜相册");
        }
        folderNames.add("");
        currentFolderName = "";

        folderListView = contentView.findViewById(R.id.media_folder_view);
        // Paired with detach in onDestroy.
        folderListView.attach();
        folderListView.setListener(folderListener);
        folderListView.setIsVipUser(isVipUser);

        folderArrowView = (ImageView) contentView.findViewById(R.id.iv_folder_name_arrow);
        headerView = (TextView) contentView.findViewById(R.id.tv_header);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportManager.reportNow(QUIT_EVENT);
                callback.onHeaderClick();
            }
        });
        ContentDescUtils.setContentDescription(headerView, CLOSE_EVENT_TAG);

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleView.setOnClickListener(folderClickListener);
        ContentDescUtils.setContentDescription(titleView, FOLDER_EVENT_TAG);

        thumbRecyclerView = contentView.findViewById(R.id.thumb_preview_list_view);
        listViewWrapper = contentView.findViewById(R.id.list_view_wrapper);


        // The adapter reports selection changes here. Each callback keeps the enabled state of
        // share and delete, the title, and the select-all or send button in step with the
        // selection.
        adapter = new ThumbPreviewAdapter(getActivity(), thumbRecyclerView, new ThumbPreviewAdapter.SelectionListener() {
            @Override
            public void onItemSelectionChanged(int count, int limit, int state) {
                shareView.setEnabled(count > 0);
                deleteView.setEnabled(count > 0);
                updateTitle();
                // In pick mode the ALL_SELECTED state hides the send button with INVISIBLE,
                // keeping its layout space; any other state shows it in the app colour.
                if (state == STATE_ALL_SELECTED) {
                    if (!isPickMode()) {
                        selectAllView.setState(STATE_NORMAL);
                    } else if (selectAllView != null) {
                        selectAllView.setClickable(true);
                        selectAllView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (isPickMode() && selectAllView != null) {
                        selectAllView.setClickable(true);
                        selectAllView.setVisibility(View.VISIBLE);
                        selectAllView.setTextColor(getResources().getColor(R.color.app_color));
                    }
                }
            }

            @Override
            public void onSelectRejected(int count, int type) {
                int resId = R.plurals.gallery_pic_limit;
                if (MediaManager.getMediaQuery().getQueryType() == 2) {
                    resId = R.plurals.gallery_video_limit;
                } else if (MediaManager.getMediaQuery().getQueryType() == 3) {
                    resId = R.plurals.gallery_pic_or_video_limit;
                }
                String msg = getContext().getResources().getQuantityString(resId, count, count);
                ToastUtils.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAllSelected() {
                if (!isPickMode()) {
                    selectAllView.setState(STATE_ALL_SELECTED);
                }
                updateTitle();
                shareView.setEnabled(true);
                deleteView.setEnabled(true);
            }

            @Override
            public void onSelectionCleared() {
                if (!isPickMode()) {
                    selectAllView.setState(STATE_NORMAL);
                }
                updateTitle();
                shareView.setEnabled(false);
                deleteView.setEnabled(false);
            }
        });
        adapter.setItemClickListener(thumbItemListener);
        if (isPickMode()) {
            adapter.setSingleSelect(true);
        }
        // Three columns. The decoration below uses the same span count with 2 dp spacing, and the
        // item animator runs add and remove animations for 500 ms each.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        thumbRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter's display count is set from the media query's type, the same value that
        // picks the titles.
        adapter.setDisplayCount(MediaManager.getMediaQuery().getQueryType());
        adapter.setMaxSelectCount(maxSelectCount);
        FuLog.i(TAG, "limit count = " + maxSelectCount);
        thumbRecyclerView.setAdapter(adapter);
        int decorationSpace = CommonScreenUtils.dpToPx(2);
        RecyclerView.ItemDecoration decoration = new DafaultDecoration(3, decorationSpace);
        thumbRecyclerView.addItemDecoration(decoration);
        thumbRecyclerView.setItemAnimator(new LandingAnimator());
        thumbRecyclerView.getItemAnimator().setAddDuration(500L);
        thumbRecyclerView.getItemAnimator().setRemoveDuration(500L);

        headerCancelView = (TextView) contentView.findViewById(R.id.tv_header_cancel);
        headerCancelView.setVisibility(View.GONE);
        headerCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(false);
            }
        });

        selectAllView = (StateView) contentView.findViewById(R.id.tv_select_all);
        // Outside pick mode the button toggles between select-all and unselect-all. In pick mode
        // it carries the send label and stays hidden until edit mode shows it.
        if (!isPickMode()) {
            selectAllView.setStateText(STATE_NORMAL, getResources()
                    .getString(R.string.str_select_all));
            selectAllView.setStateText(STATE_ALL_SELECTED, getResources()
                    .getString(R.string.str_unselect_all));
            selectAllView.setState(STATE_NORMAL);
        } else {
            selectAllView.setStateText(STATE_PICK, getResources().getString(R.string.str_cstm_send_img_chatting));
            selectAllView.setVisibility(View.GONE);
            selectAllView.setState(STATE_PICK);
            selectAllView.setClickable(false);
        }
        selectAllView.setClickable(true);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In pick mode with at least one selection, the first selected path is returned as
                // file_path with RESULT_OK and the activity finishes. Otherwise the button selects
                // all when in STATE_NORMAL and clears the selection in any other state.
                if (adapter != null) {
                    ArrayList<String> paths = adapter.getSelectedPaths();
                    if (isPickMode() && paths.size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("file_path", adapter.getSelectedPaths().get(0));
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        return;
                    }

                    if (selectAllView.getState() == STATE_NORMAL) {
                        adapter.selectAll();
                    } else {
                        adapter.clearSelection();
                    }
                }
            }
        });

        // for delete
        confirmDeleteView = (TextView) contentView.findViewById(R.id.tv_confirm_delete);
        // Delete confirmation footer: cancel, confirm and a tap on the mask all hide it with
        // animation.
        cancelDeleteView = contentView.findViewById(R.id.tv_cancel_delete);
        cancelDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFooterAnim.hide(true);
            }
        });
        confirmDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportManager.report("delete_selected_gallery_pic_video");
                // Deletes through the media query first, then hides the footer.
                deleteSelected();
                deleteFooterAnim.hide(true);
            }
        });
        deleteFooter = contentView.findViewById(R.id.gallery_footer_delete_confirm);
        deleteFooter.setVisibility(View.GONE);
        Animation deleteShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_show);
        Animation deleteHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_hide);
        deleteFooterAnim = new AnimationToggler(deleteFooter, deleteShowAnim, deleteHideAnim);
        deleteFooterAnim.setListener(new AnimationToggler.ToggleListener() {
            // Builds the confirmation text from the selection, counting items whose type has bit 2
            // set as videos and the rest as pictures. For example 3 pictures and 0 videos use the
            // picture plural with 3, while 2 pictures and 1 video use the combined string with 3.
            @Override
            public void onShowStart() {
                String confirmDeleteText = "";
                int picNumDelete = 0;
                int videoNumDelete = 0;
                if (adapter != null) {
                    List<MediaItem> selectedItems = adapter.getSelectedList();
                    if (selectedItems != null) {
                        for (MediaItem selectedItem : selectedItems) {
                            if ((selectedItem.getType() & 2) == 2) {
                                videoNumDelete++;
                            } else {
                                picNumDelete++;
                            }
                        }
                    }
                    if (picNumDelete != 0 && videoNumDelete == 0) {
                        confirmDeleteText = getResources().getQuantityString(R.plurals.gallery_delete_pic, picNumDelete, picNumDelete);
                    } else if (picNumDelete == 0 && videoNumDelete != 0) {
                        confirmDeleteText = getResources().getQuantityString(R.plurals.gallery_delete_video, videoNumDelete, videoNumDelete);
                    } else {
                        confirmDeleteText = getResources().getString(R.string.str_confirm_delete_pic_video, picNumDelete + videoNumDelete);
                    }
                }

                confirmDeleteView.setText(confirmDeleteText);

                // The footer and its buttons become clickable as the show starts, and the mask
                // appears behind it to catch taps on the grid.
                deleteFooter.setVisibility(View.VISIBLE);
                deleteFooter.setClickable(true);
                confirmDeleteView.setClickable(true);
                cancelDeleteView.setClickable(true);

                deleteMaskView.setVisibility(View.VISIBLE);
                deleteMaskView.setClickable(true);
            }

            @Override
            public void onHideStart() {
                deleteFooter.setClickable(false);
                confirmDeleteView.setClickable(false);
                cancelDeleteView.setClickable(false);

                deleteMaskView.setClickable(false);
                deleteMaskView.setVisibility(View.GONE);
            }

            @Override public void onShowEnd() { }

            @Override
            public void onHideEnd() {
                deleteFooter.setVisibility(View.GONE);
            }
        });
        // Assigned after the toggle listener that uses it. The listener reads the field only when
        // the footer is shown later, after initViews has finished.
        deleteMaskView = contentView.findViewById(R.id.media_delete_mask);
        deleteMaskView.setClickable(false);
        deleteMaskView.setVisibility(View.GONE);
        deleteMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFooterAnim.hide(true);
            }
        });

        noThumbContainer = contentView.findViewById(R.id.no_thumb_photo_container);
        noThumbContainer.setVisibility(View.GONE);

        // Share and delete footer for edit mode. setEditMode shows it only outside pick mode.
        thumbFooter = contentView.findViewById(R.id.gallery_thumb_footer);
        thumbFooter.setVisibility(View.GONE);
        thumbFooter.setDrawingCacheEnabled(false);
        Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_show);
        Animation hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_hide);
        thumbFooterAnim = new AnimationToggler(thumbFooter, showAnim, hideAnim);
        thumbFooterAnim.setListener(new AnimationToggler.ToggleListener() {

            @Override
            public void onShowStart() {
                thumbFooter.setVisibility(View.VISIBLE);
                thumbFooter.setClickable(true);
            }

            // Once the footer is fully shown, the list wrapper is placed above it so the last row
            // is not covered.
            @Override
            public void onShowEnd() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listViewWrapper.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, R.id.gallery_thumb_footer);
                thumbRecyclerView.requestLayout();
            }

            @Override
            public void onHideStart() {
                // keep the list above the footer while an ad banner is shown
                if (mParent.findViewById(R.id.ad_banner_view_id) == null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listViewWrapper.getLayoutParams();
                    // A subject id of 0 clears the ABOVE rule, letting the list extend to the
                    // bottom again.
                    params.addRule(RelativeLayout.ABOVE, 0);
                    thumbRecyclerView.requestLayout();
                }
            }

            @Override
            public void onHideEnd() {
                thumbFooter.setVisibility(View.GONE);
                thumbFooter.setClickable(false);
            }
        });
        // Opens the delete confirmation footer; its show callback fills in the counts.
        deleteView = (ImageView) contentView.findViewById(R.id.iv_delete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFooterAnim.show(true);
            }
        });
        shareView = (ImageView) contentView.findViewById(R.id.iv_share);
        shareView.setVisibility(View.GONE);
        // Shares the selection: no items shows a tip, more than 9 shows the too-many tip (e.g. 10
        // is refused). Type 2 counts as video and any other type as a picture, which picks a
        // mixed, video-only or image-only share intent.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int picNum = 0;
                ReportManager.report("share_seleted_gallery_pic_video");
                if (adapter.getSelectedCount() <= 0) {
                    ToastUtils.makeText(getContext(), R.string.share_tip_no_enough_media, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (adapter.getSelectedCount() > 9) {
                    showTipsRes(R.string.share_tip_too_many_media);
                    return;
                }
                List<MediaItem> selectedItems = adapter.getSelectedList();
                if (!StringUtils2.isEmpty(selectedItems)) {
                    Intent shareIntent = null;
                    ArrayList<String> pathList = new ArrayList<>();
                    int videoNum = 0;
                    for (MediaItem selectedItem : selectedItems) {
                        pathList.add(selectedItem.getPath());
                        if (selectedItem.getType() == 2) {
                            ++videoNum;
                        } else {
                            ++picNum;
                        }
                    }

                    if (picNum > 0 && videoNum > 0) {
                        shareIntent = ShareIntents.createMixedIntent(getContext().getResources().getString(R.string.app_send), pathList);
                    } else if (videoNum > 0) {
                        shareIntent = ShareIntents.createVideoIntent(getContext().getResources().getString(R.string.app_send), pathList);
                    } else if (picNum > 0) {
                        shareIntent = ShareIntents.createImageIntent(getContext().getResources().getString(R.string.app_send), pathList);
                    }

                    // start share
                    waitingShareResult = true;
                    // Request code 1 marks the share; onActivityResult clears waitingShareResult
                    // for it without calling super.
                    startActivityForResult(shareIntent, 1);
                }
            }
        });

        shareView.setEnabled(false);
        deleteView.setEnabled(false);
        // Before any data arrives the title shows the all-media label chosen by query type.
        updateTitle();
        // Starts the media query and registers the listeners; the grid fills when onMediaQueried
        // posts its results.
        initMedias(savedInstanceState);

        setBackKeyEnabled(false);

        loadAd();
    }

    /**
     * Loads a banner ad unless the user is VIP, the store build has no ads, the fragment has no
     * activity or the settings switch is off. The banner is built on a background thread.
     */
    private void loadAd() {
        if (isVipUser) {
            return;
        }

        if (StoreInfo.Companion.isAdSupported()) {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            if (!isAdEnabled()) {
                return;
            }

            // Maps the clicked ad view's id to the label reported for the click; any other view
            // counts as "blank".
            final BannerAdHelper.ClickRefer clickRefer = new BannerAdHelper.ClickRefer() {
                @NotNull
                @Override
                public String getReferName(@NotNull View clickView) {
                    int viewId = clickView.getId();
                    if (viewId == R.id.ad_thumbnail_click) {

                        return "video_image";
                    } else if (viewId == R.id.ad_title) {

                        return "title";
                    } else if (viewId == R.id.ad_description) {

                        return "name";
                    } else if (viewId == R.id.ad_progress_button) {

                        return "button";
                    } else {
                        return "blank";
                    }
                }
            };

            // Runs on an AsyncExecutor task named "initAdvertisement". The activity is captured
            // beforehand, so the task does not call getActivity itself.
            AsyncExecutor.execute(() -> {
                showAd(clickRefer, activity);
            }, "initAdvertisement");
        }
    }

    private void showAd(final BannerAdHelper.ClickRefer clickRefer, final Activity activity) {
        final BannerAdHelper bannerAdHelper = new BannerAdHelper(clickRefer, new AlbumAdAdapter("photo"), "photo");
        // The factory places the ad view inside listViewWrapper next to the grid. The session it
        // returns is kept for resume and release.
        adController = bannerAdHelper.createBanner(activity, new Function1<AdItem, AdViewHolder>() {
            @Override
            public AdViewHolder invoke(AdItem adItem) {
                return bannerAdHelper.createView(listViewWrapper, adItem, thumbRecyclerView);
            }
        });
    }

    /**
     * With no gallery banner settings, ads depend only on the ad SDK being initialised. Otherwise
     * the switch must equal 1 and the SDK must also be initialised.
     */
    private Boolean isAdEnabled() {
        GalleryBannerAdSwitch galleryBannerAdSwitch = TtSettingsManager.getInstance().getSettings(GalleryBannerAdSwitch.class);
        if (galleryBannerAdSwitch == null) {
            return AdSdk.isInitialized();
        }
        return galleryBannerAdSwitch.getGallery_banner_ad_enable() == 1 && AdSdk.isInitialized();
    }

    /**
     * Starts the query from the fragment arguments, then passes the top folders and registers this
     * fragment for source, folder-list and media-change callbacks.
     */
    void initMedias(Bundle savedInstanceState) {
        FuLog.d(TAG, "initMedias");
        queryMedias(getArguments());

        MediaManager.getMediaQuery().addMediaSourceListener((FolderCallbacks.MediaSourceListener) this);
        MediaManager.getMediaQuery().setTopFolders(folderNames);
        MediaManager.getMediaQuery().addFolderListObserver((FolderCallbacks.FolderListObserver) this);
        MediaManager.getMediaQuery().setMediaChangeListener((FolderCallbacks.MediaChangeListener) this);
    }

    /**
     * Source and media type both default to 3. The source type is also kept in querySourceType.
     */
    void queryMedias(Bundle bundle) {
        int sourceType = bundle.getInt("query_source_type", 3);
        int queryType = bundle.getInt("query_media_type", 3);

        FuLog.i(TAG, "query souce: " + sourceType + ", queryType: " + queryType);
        MediaManager.getMediaQuery().query(sourceType, queryType);
        querySourceType = sourceType;
    }

    /**
     * Reports which page the album tap leads to. enter_from is added only when resId is non-empty.
     */
    void reportAlbumPage(String source, String resId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("source", source);
        if (!StringUtils2.isNullOrEmpty(resId)) {
            map.put("enter_from", resId);
        }
        ReportManager.reportNow("click_album_select_page", map, new ReportChannel[0]);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        FuLog.d(TAG, "on resume");
        inSubFragment = false;
    }

    /**
     * While a child fragment covers the grid, background media tasks are paused and cancelled and
     * the folder list is collapsed.
     */
    @Override
    protected void onFragmentInvisible(FuFragment fragment) {
        super.onFragmentInvisible(fragment);
        inSubFragment = true;
        MediaManager.getTaskManager().pauseTasks();
        MediaManager.getTaskManager().cancelTasks();

        if (folderListView.isExpanded()) {
            folderListView.collapse();
        }
    }

    /**
     * Undoes initMedias: detaches the folder view, unregisters the source and folder-list
     * listeners and releases the query.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FuLog.i(TAG, "onDestroy");
        folderListView.detach();
        MediaManager.getMediaQuery().removeMediaSourceListener((FolderCallbacks.MediaSourceListener) this);
        MediaManager.getMediaQuery().removeFolderListObserver((FolderCallbacks.FolderListObserver) this);
        MediaManager.getMediaQuery().release();

        // release needs a Context and is skipped once the fragment has none, but cancel runs
        // whenever a session exists.
        if (adController != null) {
            Context context = getContext();
            if (context != null) {
                adController.release(context);
            }
            adController.cancel();
        }

        if (folderListView != null) {
            folderListView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the query's current source type, not the value read at start, since the query may
        // have changed it.
        int sourceType = MediaManager.getMediaQuery().getSourceType();
        querySourceType = sourceType;
        outState.putInt(KEY_SAVE_QUERY_SOURCE, querySourceType);
    }

    /**
     * Outside edit mode the title is the folder name, or an all-media label chosen by query type
     * 3, 1 or other. In edit mode it shows counts: with type 3 and a selection of 2 pictures and 1
     * video, the mixed string is formatted with 2 and 1.
     */
    void updateTitle() {
        if (!isEditMode() || adapter == null) {
            if (!StringUtils2.isNullOrEmpty(currentFolderName)) {
                titleView.setText(currentFolderName);
            } else if (MediaManager.getMediaQuery().getQueryType() == 3) {
                titleView.setText(R.string.gallery_all_pic_and_video);
            } else if (MediaManager.getMediaQuery().getQueryType() == 1) {
                titleView.setText(R.string.gallery_all_pic);
            } else {
                titleView.setText(R.string.gallery_all_video);
            }
        } else {
            String titleText = "";
            if (MediaManager.getMediaQuery().getQueryType() == 3) {
                int picCount1 = 0;
                int videoCount1 = 0;
                for (MediaItem item : adapter.getSelectedList()) {
                    picCount1 += item.getType() == 1 ? 1 : 0;
                    videoCount1 += item.getType() == 2 ? 1 : 0;
                }
                titleText = getContext().getResources().getString(R.string.gallery_pic_or_video_selected,
                        picCount1, videoCount1);
            } else if (MediaManager.getMediaQuery().getQueryType() == 1) {
                titleText = getContext().getResources().getString(R.string.gallery_pic_selected,
                        adapter.getSelectedCount());
            } else {
                titleText = getContext().getResources().getString(R.string.gallery_video_selected,
                        adapter.getSelectedCount());
            }
            titleView.setText(titleText);
        }
    }

    /**
     * A null folder or the already shown folder name does nothing. Otherwise the grid is cleared
     * and the new folder is queried, with results arriving through onMediaQueried.
     */
    void switchFolder(MediaFolder folder) {
        if (folder == null) {
            return;
        }

        // nullToEmpty lets the first comparison work while currentFolderName is still empty.
        if (!StringUtils2.nullToEmpty(currentFolderName).equals(folder.folderName)) {
            FuLog.d(TAG, "reset folder[%s], path[%s]", folder.folderName, folder.getFolderPath());
            currentFolderName = folder.folderName;
            currentMediaType = folder.getCover().getType();
            currentMediaType = MediaManager.getMediaQuery().getQueryType();
            adapter.clear();
            adapter.notifyDataSetChanged();
            String ts = currentFolderName;
            MediaManager.getMediaQuery().queryFolder(ts);
        } else {
            FuLog.w(TAG, "want to reset folder, same folder, return");
        }
    }

    /**
     * The base class handles the key first. An unrepeated back key sets result -2 and closes the
     * folder list or leaves edit mode, menu toggles the folder list, and other keys in path mode
     * are reported as a home return.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = super.onKeyDown(keyCode, event);
        if (!isHandled) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                setResult(-2);
                if (folderListView.isExpanded()) {
                    folderListView.toggleExpanded();
                    folderArrowView.setImageResource(R.drawable.ic_down);
                    headerView.setVisibility(View.VISIBLE);
                    // Back is consumed only when it closed the folder list or left edit mode;
                    // otherwise isHandled stays false.
                    isHandled = true;
                } else if (isEditMode()) {
                    setEditMode(false);
                    isHandled = true;
                }
                if (getPathMode) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "back键返回");
                    ReportManager.report("1202_album_import_select_preview", map, new ReportChannel[0]);
                    reportImportEnter(enterPage, "cancel");
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                folderListView.toggleExpanded();
                isHandled = true;
            } else {
                if (getPathMode) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "Home返回");
                    ReportManager.report("1202_album_import_select_preview", map, new ReportChannel[0]);
                    reportImportEnter(enterPage, "cancel");
                }
            }
        }
        return isHandled;
    }

    /**
     * Filters the items in place on the calling thread, then posts the UI update. In pick mode
     * GIFs are removed first, then any item without an allowed suffix.
     */
    @Override
    public void onMediaQueried(final String folderName, final ArrayList<MediaItem> items) {
        FuLog.i(TAG, "onQueryMediaFinished count: "+ (items == null ? 0 :items.size()));
        if (isPickMode()) {
            removeGifs(items);
        }

        // 过滤掉一些不支持的类型
        filterByType(items);

        // Only the first result sets currentFolderName, through a posted runnable that also
        // refreshes the title.
        if (!folderQueried) {
            folderQueried = true;
            //init currentFolderName
            MediaManager.getTaskManager().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    currentFolderName = folderName;
                    updateTitle();
                }
            });
        }
        if (adapter != null) {
            MediaManager.getTaskManager().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (folderListView.getAdaptor() != null) {
                        folderListView.getAdaptor().setSelectedFolderName(folderName);
                    }
                    adapter.setMediaList(items);
                    adapter.notifyDataSetChanged();
                    // Shows the empty-state view when the filtered list is empty, e.g. a folder
                    // holding only GIF files.
                    noThumbContainer.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            noThumbContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the header when neither the folder list nor edit mode is active, and re-queries the
     * current folder after the first load so the grid picks up files changed while the page was
     * away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!folderListView.isExpanded() && !isEditMode()) {
            folderArrowView.setImageResource(R.drawable.ic_down);
            headerView.setVisibility(View.VISIBLE);
        }
        if (folderQueried && adapter != null) {
            MediaManager.getMediaQuery().queryFolder(currentFolderName);
        }

        if (adController != null) {
            adController.resume();
        }

        if (folderListView != null) {
            folderListView.onResume();
        }
    }

    /**
     * Needs initViews to have run, since it touches the header views, the footer toggler and the
     * adapter. In pick mode entering edit mode shows the send button but not the share footer.
     */
    private void setEditMode(boolean editMode) {
        if (editMode) {
            headerView.setVisibility(View.GONE);
            headerCancelView.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.VISIBLE);
            folderArrowView.setVisibility(View.GONE);
            titleView.setClickable(false);
            if (!isPickMode()) {
                selectAllView.setState(STATE_NORMAL);
                shareView.setVisibility(View.VISIBLE);
                thumbFooterAnim.show(true);
            }
        } else {
            headerView.setVisibility(View.VISIBLE);
            headerCancelView.setVisibility(View.GONE);
            selectAllView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            folderArrowView.setVisibility(View.VISIBLE);
            titleView.setClickable(true);
            titleView.setClickable(true);
            thumbFooterAnim.hide(true);
        }
        // The adapter's mode and the share state are updated before the editMode field, and
        // updateTitle runs last so it reads the new mode.
        adapter.setSelectMode(editMode);
        shareView.setEnabled(adapter.getSelectedCount() > 0);
        this.editMode = editMode;
        updateTitle();
    }

    private boolean isEditMode() {
        return editMode;
    }

    /**
     * Request code 1 is the share chooser and is consumed here; other codes go to super. A
     * RESULT_OK for request 16 from the editor finishes the host activity with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            waitingShareResult = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Deletes each selected item through the media query under the current folder, removes them
     * from the grid, resets share, delete and title, and leaves edit mode if the grid is now
     * empty.
     */
    private void deleteSelected() {
        if (adapter != null) {
            List<MediaItem> selectedItems = adapter.getSelectedList();
            if (selectedItems != null) {
                for (MediaItem item : selectedItems) {
                    MediaManager.getMediaQuery().deleteMedia(currentFolderName, item);
                }
            }

            adapter.removeMediaList(selectedItems);
            shareView.setEnabled(false);
            deleteView.setEnabled(false);
            updateTitle();
            noThumbContainer.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

            if (adapter.getItemCount() <= 0) {
                setEditMode(false);
            }
        }
    }

    /**
     * Posted to the main thread. The item is matched by equals in the adapter's list, which is
     * changed in place and set again before a full rebind.
     */
    @Override
    public void onMediaRemoved(final String folderName, final MediaItem item) {
        MediaManager.getTaskManager().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    if (adapter == null) {
                        return;
                    }
                    List<MediaItem> items = adapter.getMediaList();
                    if (items != null && items.contains(item)) {
                        items.remove(item);

                        adapter.setMediaList(items);
                        adapter.notifyDataSetChanged();
                        noThumbContainer.setVisibility(adapter.getItemCount() > 0 ? View.GONE
                                : View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The repeat check runs on the calling thread before posting. The posted runnable inserts the
     * item at the front only when its folder is the one shown.
     */
    @Override
    public void onMediaAdded(final MediaFolder folder, final MediaItem item) {
        // process repeat call
        if (item.getPath().equals(lastAddedPath)) {
            FuLog.d(TAG, "repeat add item " + item.getPath());
            return;
        }
        lastAddedPath = item.getPath();
        MediaManager.getTaskManager().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    if (adapter == null) {
                        return;
                    }
                    if (!folder.folderName.equals(currentFolderName)) {
                        // didn't display this folder
                        return;
                    }
                    List<MediaItem> items = adapter.getMediaList();

                    if (items != null) {
                        items.add(0, item);
                        adapter.setMediaList(items);

                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * If the fragment stops while a share is pending, the flag is cleared and any edit mode is
     * left.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (waitingShareResult) {
            waitingShareResult = false;

            // still in edit mode, finish all actions
            if (isEditMode()) {
                setEditMode(false);
            }
        }
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Reports only when enterPage equals the import page value. TextUtils.isEmpty returns true for
     * null, so a null enterPage sends nothing.
     */
    public static void reportImportEnter(String enterPage, String clickType) {
        if (!TextUtils.isEmpty(enterPage) &&
                TextUtils.equals(enterPage, "photo_album_import_enter_gallery_page")) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("click", clickType);
            ReportManager.report("click_import_album_action_option", map, new ReportChannel[]{ReportChannel.TOUTIAO});
        }
    }

    public interface HeaderClickListener {
        void onHeaderClick();
    }

    /**
     * Returns the item's path as file_path with RESULT_OK and finishes the host activity.
     */
    public void finishWithItem(MediaItem item) {
        Intent intent = new Intent();
        intent.putExtra("file_path", item.getPath());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Pick mode is derived from queryBizType alone; the default argument value 2 makes it true.
     */
    private boolean isPickMode() {
        return queryBizType == 2;
    }

    /**
     * Collects the matches first and removes them with removeAll, so the list is not changed
     * during the indexed loop. The match ignores case, e.g. "a.GIF" is removed.
     */
    public static void removeGifs(ArrayList<MediaItem> items) {
        ArrayList<MediaItem> gifItems = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {
            MediaItem item = items.get(i);
            if (item.getPath().toLowerCase().endsWith(".gif")) {
                gifItems.add(item);
            }
        }
        items.removeAll(gifItems);
    }

    void reportPublishEvent(String enterPage) {
        if (sendToSns) {
            ReportManager.report(enterPage, ReportChannel.TOUTIAO);
        }
    }

    /**
     * Uses Iterator.remove so items can be deleted while iterating without
     * ConcurrentModificationException. A null list is left alone.
     */
    private void filterByType(ArrayList<MediaItem> items) {
        if (items == null) {
            return;
        }
        Iterator<MediaItem> iterator = items.iterator();
        for (; iterator.hasNext(); ) {
            MediaItem item = iterator.next();
            if (!hasAllowedSuffix(item.path)) {
                iterator.remove();
            }
        }
    }

    /**
     * Lower-cases the path with the default locale and returns at the first matching suffix, e.g.
     * "clip.MP4" matches ".mp4".
     */
    private boolean hasAllowedSuffix(String path) {
        for (String suffix : allowedSuffixes) {
            if (path.toLowerCase().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the adapter's live list rather than a copy, or null before the adapter exists.
     */
    public List<MediaItem> getItems() {
        if (adapter != null) {
            return adapter.getMediaList();
        }
        return null;
    }
}
