/*
 * Shows a horizontal, snapping picker of camera modes (shot, long video, and optionally cut same
 * and VIP) and reports the chosen mode to a ChooseCameraTypeLsn. The inner RecyclerView layout is
 * inflated asynchronously on first attach; setupViews then wires the adapter and listeners, builds
 * the item list in initData and centers the selected item. initData starts and ends the list with
 * blank spacers, each half a screen minus half an item wide, so any real item can sit centered.
 * Selection runs through scrollOffset: taps call selectPosition directly, drags are mapped to an
 * index when the finger lifts, and selectPosition scrolls by the remaining gap before updating
 * currentType, text colors and the listener.
 */
package com.garreza.beautyplus.mc.preview.cameratype.module;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.subscribe.b.VipConfigManager;
import com.bytedance.article.common.monitor.exception.ErrorReporter;
import com.lemon.faceu.common.compatibility.DeviceCompat;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.CutSameConfigEntity;
import com.lm.components.utils.ContentDescUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraTypeView extends RelativeLayout {

    /**
     * Mode codes passed to ChooseCameraTypeLsn and setCameraType; getItemViewType returns them
     * directly, so they also serve as RecyclerView view types.
     */
    public static final int TYPE_SHOT = 1;
    public static final int TYPE_LONG_VIDEO = 2;
    public static final int TYPE_LONG_VIDEO_ALT = 2;
    public static final int TYPE_VIP = 3;
    public static final int TYPE_CUT_SAME = 4;
    /**
     * Width in pixels of every real item. It is static, so refresh on one instance changes it for
     * all instances. The spacer width, snap distances and the scrollOffset bands in
     * invokeChooseType are all computed from it.
     */
    private static int itemWidth = CommonScreenUtils.dpToPx(50);

    /**
     * selectPosition skips the whole type change, including the currentType update, while this is
     * null; the VIP click handler calls it directly.
     */
    private ChooseCameraTypeLsn listener;


    /**
     * One picker entry. color holds a resolved color value written by setTextColor and applied in
     * bindItem; only the width of layoutParams is used, copied onto the bound view in bindItem.
     */
    class CameraTypeItem {
        LinearLayout.LayoutParams layoutParams;
        int type;
        String title;
        int color;
        int position;

        CameraTypeItem(int type, String title, int color,  LinearLayout.LayoutParams layoutParams) {
            this.type = type;
            this.title = title;
            this.color = color;
            this.layoutParams = layoutParams;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Adapter over the outer items list: each position maps to the same index in items, and
     * position 0 and the last position are drawn as blank spacers whatever their type.
     */
    class CameraTypeAdapter extends RecyclerView.Adapter {

        Context context;
        LayoutInflater layoutInflater;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((CameraTypeViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        class CameraTypeViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            CameraTypeViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
            }
        }

        CameraTypeAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Every view type inflates the same TextView layout; only shot and long video get
         * accessibility content descriptions.
         */
        public CameraTypeViewHolder createItemView(ViewGroup parent, final int viewType) {
            TextView itemView = null;
            if (viewType == TYPE_EMPTY) {
                itemView = (TextView) layoutInflater.inflate(R.layout.camera_type_item_layout, parent, false);
            } else {
                itemView = (TextView) layoutInflater.inflate(R.layout.camera_type_item_layout, parent, false);
                if (viewType == TYPE_SHOT) {
                    ContentDescUtils.setContentDescription(itemView, "main_cameraTypeView_button_camera");
                } else if (viewType == TYPE_LONG_VIDEO) {
                    ContentDescUtils.setContentDescription(itemView, "main_cameraTypeView_button_long_video");
                }
            }

            CameraTypeViewHolder cameraTypeViewHolder = new CameraTypeViewHolder(itemView);
            return cameraTypeViewHolder;

        }

        public void bindViewHolder(final CameraTypeViewHolder holder, final int position) {
            // Spacers are detected by position, not by type, so the check still holds after
            // setCutSameVisible inserts or removes an item.
            if (position == 0 || position == getItemCount() - 1) {
                bindEmptyItem(holder, position);
            } else {
                bindItem(holder, position);
            }
        }

        private void bindEmptyItem(CameraTypeViewHolder holder, int position) {
            // Text and click listener are cleared because RecyclerView can reuse a view that was
            // last bound to a real item for a spacer position.
            holder.textView.setText("");
            holder.textView.setOnClickListener(null);
            // The shared emptyLayoutParams gives the spacer its half-screen width.
            holder.textView.setLayoutParams(emptyLayoutParams);
        }

        private void bindItem(CameraTypeViewHolder holder, final int position) {
            CameraTypeItem item = items.get(position);
            holder.textView.setText(item.title);
            holder.textView.setTextColor(item.color);
            // Reuses the view's current params and changes only the width, which also undoes the
            // spacer width when a view last bound as a spacer is reused here.
            ViewGroup.LayoutParams lp = holder.textView.getLayoutParams();
            lp.width = item.layoutParams.width;
            holder.textView.setLayoutParams(lp);
            holder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up again at click time, using the position captured when
                    // the view was bound.
                    int type = items.get(position).type;
                    // VIP never becomes the selection: it is reported to the listener as a user
                    // action, and selectedPosition and currentType stay as they were.
                    if (type == TYPE_VIP) {
                        listener.onCameraTypeChanged(type, true);
                    } else {
                        if (selectedPosition == position) {
                            return;
                        }
                        // The first tap on cut same persists the flag that init reads back, so the
                        // cut same highlight color is not used again on later launches.
                        if (type == TYPE_CUT_SAME && !cutSameClicked) {
                            cutSameClicked = true;
                            PreferenceStore.getInstance().setInt("users_is_click_cut_same_type", 1);
                        }
                        // byManual true marks this as a user choice in the listener callback.
                        selectPosition(position, true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }
    }

    private RecyclerView recyclerView;

    private CameraTypeAdapter adapter;

    private LinearLayoutManager layoutManager;

    private Context mContext;

    /**
     * Ordered picker entries, rebuilt by initData; an entry's index equals its adapter position.
     */
    private List<CameraTypeItem> items = new ArrayList<>(6);

    /**
     * 当前选项
     **/
    private int currentType = TYPE_SHOT;

    /**
     * 是否是全屏状态
     * true: 全屏
     * false: 非全屏（此种情况下字体颜色改为暗色）
     **/
    private boolean mIsFullScreen = false;

    /**
     * 默认选中项
     **/
    private int mDefaultSelection;

    /**
     * 当前选中项
     */
    private int selectedPosition = 2;

    /**
     * Type of the two spacer entries; it differs from every mode code and is the value
     * createItemView tests for.
     */
    private static final int TYPE_EMPTY = -1;

    /**
     * 列表偏移量
     **/
    private int scrollOffset = 0;

    public CameraTypeView(Context context) {
        super(context);
        init(context);
    }

    public CameraTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setChooseCameraTypeLsn(ChooseCameraTypeLsn listener) {
        this.listener = listener;
    }

    /**
     * Null until setupViews runs; invokeChooseType posts through it and is reached only through
     * the touch listener that setupViews attaches.
     */
    private Handler mUiHandler;

    /**
     * cutSameAdded records whether cut same was put into the list; cutSameClicked mirrors the
     * persisted flag and ends the cut same highlight once true.
     */
    private boolean cutSameAdded = false;
    private boolean cutSameClicked = false;

    /**
     * Created in setupViews and refresh before initData runs, because initData passes them into
     * each new item.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    private LinearLayout.LayoutParams emptyLayoutParams;

    private void init(Context context) {
        mContext = context;
        // Loads the persisted click flag; 1 means cut same has already been selected once.
        cutSameClicked = PreferenceStore.getInstance().getInt("users_is_click_cut_same_type", 0) == 1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // inflated becomes true before inflation finishes, so in that window setCameraType only
        // defers a request because items is still empty.
        if (inflated) {
            return;
        }
        inflated = true;
        // The first attach starts the inflation. The result is wired up and added in setupViews.
        AsyncLayoutInflater inflater = new AsyncLayoutInflater(getRootView().getContext());
        // Passing this as the parent gives the inflated root matching layout params, but
        // AsyncLayoutInflater does not attach it; setupViews adds it.
        inflater.inflate(R.layout.layout_camera_type, this, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                setupViews(view);
            }
        });
    }

    private void setupViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_layout_camera_type);

        mUiHandler = new Handler(Looper.getMainLooper());

        adapter = new CameraTypeAdapter(mContext);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(touchListener);
        recyclerView.addOnScrollListener(scrollListener);

        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // The spacer width centers an item: with a 1080 px screen and 150 px items each spacer is
        // 465 px, so an item placed right after it spans 465 to 615.
        emptyLayoutParams = new LinearLayout.LayoutParams((CommonScreenUtils.getScreenWidth() - itemWidth) / 2, ViewGroup.LayoutParams.MATCH_PARENT);

        // initData reads itemLayoutParams and emptyLayoutParams, so it must come after the two
        // lines above; refreshTextColor then colors the new items.
        initData();
        refreshTextColor();

        // Posted, so the scroll runs after the adapter is set and the view has been added. The
        // offset puts the selected item's left edge at the spacer width, which centers it.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPositionWithOffset(selectedPosition, (CommonScreenUtils.getScreenWidth() - itemWidth) / 2);
            }
        });

        addView(rootView);

    }

    /**
     * 选择相机类型
     */
    private void selectPosition(int i, boolean byManual) {
        // Indices past the end of items are ignored.
        if (i >= items.size()) {
            return;
        }
        // selectedPosition changes at once, while the scroll, type change and callback happen in a
        // posted task.
        selectedPosition = i;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Scrolls by the target's distance from the default item minus the distance
                // already scrolled. Example: itemWidth 150, default 2, target 3 and scrollOffset
                // 100 give 150 - 100 = 50 px further right.
                int targetScrollX = (selectedPosition - mDefaultSelection) * itemWidth - scrollOffset;
                recyclerView.smoothScrollBy(targetScrollX, 0);

                int type = items.get(i).type;
                if (currentType != type && listener != null) {
                    currentType = type;

                    listener.onCameraTypeChanged(currentType, byManual);
                    refreshTextColor();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // Selecting cut same by any route also persists the click flag;
                // setTextColor(false) uses the non-fullscreen palette, as refreshTextColor does
                // for cut same.
                if (currentType == TYPE_CUT_SAME && !cutSameClicked) {
                    cutSameClicked = true;
                    setTextColor(false);
                    PreferenceStore.getInstance().setInt("users_is_click_cut_same_type", 1);
                }
            }
        });

    }

    /**
     * 设置cut same入口字体颜色
     */
    public void setCutSameTextColor(boolean isFullScreen) {
        // The argument is inverted: true selects the non-fullscreen palette. The colors last only
        // until the next refreshTextColor.
        setTextColor(!isFullScreen);
    }

    /**
     * 是否是全屏状态
     */
    public void setFullScreen(boolean isFullScreen) {
        // An unchanged state returns early and avoids a full rebind.
        if (mIsFullScreen == isFullScreen) {
            return;
        }
        mIsFullScreen = isFullScreen;

        refreshTextColor();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * When false, the touch listener consumes every event, so the list neither scrolls nor picks a
     * new item.
     */
    private boolean touchAble = true;

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!touchAble) return true;
            // Returning false below lets the RecyclerView still handle the event, so dragging
            // keeps working; ACTION_UP only adds the selection decision.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                invokeChooseType();
            }
            return false;
        }
    };

    /**
     * Keeps scrollOffset as the running sum of horizontal scroll in pixels, measured from the
     * default item since the last reset.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Last reported scroll state; 0 is RecyclerView.SCROLL_STATE_IDLE.
        private int mNewState;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // 滑动结束
            scrollOffset = scrollOffset + dx;
            // A scroll reported while the state is idle, if getScrollX is off the selected item's
            // offset, is followed by a smooth scroll using the same formula as selectPosition.
            if (mNewState == 0 && recyclerView.getScrollX() != (selectedPosition - mDefaultSelection) * itemWidth) {
                int targetScrollX = (selectedPosition - mDefaultSelection) * itemWidth - scrollOffset;
                recyclerView.smoothScrollBy(targetScrollX, 0);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            mNewState = newState;
        }
    };

    /**
     * 调用选择类型方法
     */
    private void invokeChooseType() {
        // Rounds scrollOffset to the nearest whole number of items from the default selection.
        // Example: itemWidth 150 and scrollOffset -200 fall between -225 and -75, selecting
        // mDefaultSelection - 1. Offsets beyond 3.5 items match no branch, so no selection is
        // made. Each choice is posted to mUiHandler, and selectPosition posts once more before the
        // type changes.
        if (scrollOffset >= -0.5F * itemWidth && scrollOffset <= 0.5F * itemWidth) {  // 默认位置
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(mDefaultSelection, false);
                }
            });
        } else if (scrollOffset < -0.5F * itemWidth && scrollOffset >= -1.5F * itemWidth) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(mDefaultSelection - 1, false);
                }
            });
        } else if (scrollOffset < -1.5F * itemWidth && scrollOffset >= -2.5F * itemWidth) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(mDefaultSelection - 2, false);
                }
            });
        } else if (scrollOffset < -2.5F * itemWidth && scrollOffset >= -3.5F * itemWidth) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(mDefaultSelection - 3, false);
                }
            });
        } else if (scrollOffset > 0.5F * itemWidth && scrollOffset <= 1.5F * itemWidth) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(mDefaultSelection + 1, false);
                }
            });
        } else if (scrollOffset > 1.5F * itemWidth && scrollOffset <= 2.5F * itemWidth) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(mDefaultSelection + 2, false);
                }
            });
        } else if (scrollOffset > 2.5F * itemWidth && scrollOffset <= 3.5F * itemWidth) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(mDefaultSelection + 3, false);
                }
            });
        }
        // 仅支持 -3 ~ +3 的方向滑动
    }

    /**
     * Sentinel for "no pending type"; it differs from every mode code.
     */
    private static final int INVALID_TYPE = -1119;

    /**
     * pendingType holds a mode requested before the list was built; initData replays it.
     */
    private int pendingType = INVALID_TYPE;
    private boolean inflated = false;

    /**
     * 设置type
     */
    @UiThread
    public void setCameraType(int toType) {
        if (toType == currentType) {
            return;
        }
        // Before the list is built, items is empty, so the request is stored and the loop below
        // finds nothing; initData later replays it through applyPendingType.
        if (!inflated || items.size() == 0) {
            pendingType = toType;
        }
        // Selects the first item with the requested type; a type not in the list does nothing, and
        // is stored only while the list is empty.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == toType) {
                selectPosition(i, false);
                return;
            }
        }
    }

    /**
     * Returns the selected mode; VIP taps never change it.
     */
    public int getCameraType() {
        return currentType;
    }


    /**
     * 滚动到对应的位置
     */
    private void scrollToTargetPosition(int position) {
        // Same as a programmatic selection, reported with byManual false.
        selectPosition(position, false);
    }

    /**
     * Rebuilds the items, resets scrollOffset and recenters on the index initData found, so later
     * offsets are measured from the new default item. layoutManager is created in setupViews, so
     * this needs setupViews to have run. It does not notify the listener.
     */
    public void refresh() {
        itemWidth = CommonScreenUtils.dpToPx(50);
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyLayoutParams = new LinearLayout.LayoutParams((CommonScreenUtils.getScreenWidth() - itemWidth) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        initData();
        refreshTextColor();
        scrollOffset = 0;
        layoutManager.scrollToPositionWithOffset(selectedPosition, (CommonScreenUtils.getScreenWidth() - itemWidth) / 2);
    }

    /**
     * 刷新文字颜色
     */
    private void refreshTextColor() {
        // Cut same is always drawn with the non-fullscreen palette, whatever mIsFullScreen is.
        if (currentType == CameraTypeView.TYPE_CUT_SAME){
            setTextColor(false);
            return;
        }
        setTextColor(mIsFullScreen);
    }

    /**
     * 设置字体颜色
     *
     * @param isFullScreen 是否是全屏
     */
    private void setTextColor(boolean isFullScreen) {
        // Fullscreen uses white for the selected item and 50% white for the others; otherwise it
        // uses the dark selected color and 50% light black.
        int selectColor = ContextCompat.getColor(mContext, isFullScreen ? R.color.white : R.color.main_not_fullscreen_color);
        int unSelected = ContextCompat.getColor(mContext, isFullScreen ? R.color.white_fifty_percent : R.color.light_black_fifty_percent);
        // Priority per item: VIP always gets the app color, cut same gets it until first clicked,
        // and every other item is selected or unselected by comparing its type with currentType.
        for (CameraTypeItem item : items) {
            if (item.type == TYPE_VIP) {
                item.color = ContextCompat.getColor(mContext, R.color.app_color);
            } else if (!cutSameClicked && item.type == TYPE_CUT_SAME){
                item.color = ContextCompat.getColor(mContext, R.color.app_color);
            } else {
                if (item.type == currentType) {
                    item.color = selectColor;
                } else {
                    item.color = unSelected;
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {

        // The settings entity can be null; the branch below then falls back to the device checks.
        CutSameConfigEntity cutSameConfigEntity = TtSettingsManager.getInstance().getSettings(CutSameConfigEntity.class);

        CameraTypeItem longVideoTypeItem = new CameraTypeItem(TYPE_LONG_VIDEO, mContext.getString(R.string.str_long_video), 0, itemLayoutParams);
        CameraTypeItem cameraTypeItem = new CameraTypeItem(TYPE_SHOT, mContext.getString(R.string.str_shot), 0, itemLayoutParams);
        CameraTypeItem vipTypeItem = new CameraTypeItem(TYPE_VIP, mContext.getString(R.string.str_only_for_vip), R.color.app_color, itemLayoutParams);
        CameraTypeItem emptyTypeItem1 = new CameraTypeItem(TYPE_EMPTY, "", 0, emptyLayoutParams);
        CameraTypeItem emptyTypeItem2 = new CameraTypeItem(TYPE_EMPTY, "", 0, emptyLayoutParams);


        // Order built here: spacer, optional cut same, shot, long video, optional VIP, spacer.
        // With cut same present, shot lands at index 2; without it, at index 1.
        items.clear();
        items.add(emptyTypeItem1);

        // An enabled config adds cut same regardless of device; a present but disabled config
        // leaves it out even on supported devices. Both paths still go through addIfSupported.
        if (cutSameConfigEntity != null && cutSameConfigEntity.getFeatureEnable()) {
            cutSameAdded = true;
            CameraTypeItem cutSameItem = new CameraTypeItem(TYPE_CUT_SAME, mContext.getString(R.string.str_main_tab_cut_same), R.color.app_color, itemLayoutParams);
            addIfSupported(items, cutSameItem);
        } else if (cutSameConfigEntity == null && isCutSameSupported()) {
            cutSameAdded = true;
            CameraTypeItem cutSameItem = new CameraTypeItem(TYPE_CUT_SAME, mContext.getString(R.string.str_main_tab_cut_same), R.color.app_color, itemLayoutParams);
            addIfSupported(items, cutSameItem);
        }

        items.add(cameraTypeItem);
        items.add(longVideoTypeItem);
        if (VipConfigManager.INSTANCE.isVipEnabled()) {
            items.add(vipTypeItem);
        }
        items.add(emptyTypeItem2);

        // selectedPosition and mDefaultSelection both point at currentType's index, which makes it
        // the zero point for scrollOffset. If currentType is not in the list, both keep their old
        // values.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == currentType) {
                selectedPosition = i;
                mDefaultSelection = selectedPosition;
                break;
            }
        }
        if (pendingType != INVALID_TYPE) {
            // Replayed 500 ms later through applyPendingType, after the centering scroll that
            // setupViews posts.
            postDelayed(this::applyPendingType, 500);
        }
    }

    private void applyPendingType() {
        // pendingType is cleared before calling setCameraType, so a replay that still finds the
        // list empty stores the type again instead of dropping it.
        int type = pendingType;
        pendingType = INVALID_TYPE;
        if (type != INVALID_TYPE) {
            setCameraType(type);
        }
    }

    /**
     * toType is a mode code; byUser is true for taps and false for drag selections and
     * programmatic changes.
     */
    public interface ChooseCameraTypeLsn {
        void onCameraTypeChanged(int toType, boolean byUser);
    }

    private boolean isLollipopOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }

    private void addIfSupported(List<CameraTypeItem> itemList, CameraTypeItem item) {
        // Adds only on Android 5.0 (API 21) and later; cut same is the only item added through
        // here.
        if (isLollipopOrLater()) {
            itemList.add(item);
        }
    }


    /**
     * 设置云影开关
     */
    public void setCutSameVisible(boolean show) {
        try {
            if (!isLollipopOrLater()) {
                return;
            }

            // Hiding removes the item and keeps the same mode selected by stepping back one index,
            // never below 1. Example: cut same at 1 and long video selected at 3; after removal,
            // long video sits at 2, which becomes toPosition.
            if (!show) {
                if (!cutSameAdded) {
                    return;
                }

                for (CameraTypeItem item : items) {
                    if (TYPE_CUT_SAME == item.type) {
                        items.remove(item);
                        break;
                    }
                }
                cutSameAdded = false;
                int toPosition = 1;
                if (selectedPosition - 1 >= 1) {
                    toPosition = selectedPosition - 1;
                }

                // currentType is set before selectPosition, so selectPosition sees no type change
                // and the listener is not called; if cut same itself was selected, the item now at
                // index 1 takes over without a callback.
                currentType = items.get(toPosition).type;
                setTextColor(mIsFullScreen);

                selectPosition(toPosition, false);
                return;
            }

            if (cutSameAdded) {
                return;
            }

            cutSameAdded = true;
            // Showing inserts cut same right after the leading spacer and shifts the selection by
            // one, so the same mode stays selected; lists of two or fewer items get no insertion.
            if (items != null && items.size() > 2) {
                CameraTypeItem cutSameItem = new CameraTypeItem(TYPE_CUT_SAME, mContext.getString(R.string.str_main_tab_cut_same), R.color.app_color, itemLayoutParams);
                items.add(1, cutSameItem);
                setTextColor(false);

                selectPosition(selectedPosition + 1, false);
            }
        } catch (Exception e) {
            // Any exception from the list edits goes to ErrorReporter.ensureNotReachHere and is
            // not rethrown.
            ErrorReporter.ensureNotReachHere(e);
        }
    }

    private boolean isCutSameSupported() {
        // Either device check alone is enough.
        return DeviceCompat.isCutSameDeviceSupported() || DeviceCompat.isCutSameDeviceAllowed();
    }

}
