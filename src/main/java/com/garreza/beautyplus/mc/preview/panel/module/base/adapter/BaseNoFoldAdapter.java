/*
 * Drives a single-choice RecyclerView of effect or filter items. A tap either starts a download
 * or, for an item with download status 3, selects it, refreshes the old and new rows and tells a
 * FilterPanelController to apply it by stable id. The selected row lives in the inherited
 * selectedPositions queue, and each path here keeps that queue to at most one entry. selectEffect
 * maps that row to the controller's index by subtracting headerCount. Selections pushed into
 * clickSubject take the same row-update path once subscribeClicks has run; lifecycle and panel
 * callbacks subscribe it and onDetach disposes it. Icon load results are cached per effect id and
 * fed back into each row's status display.
 */
package com.garreza.beautyplus.mc.preview.panel.module.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.albumimport.b.AlbumReportSink;
import com.garreza.beautyplus.albumimport.b.AlbumEffectReporter;
import com.garreza.beautyplus.mc.preview.panel.module.base.BaseViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.AlbumSwitchFilterController;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.FilterPanelController;
import com.garreza.beautyplus.mc.preview.panel.module.FilterSelection;
import com.garreza.beautyplus.mc.preview.panel.module.LastDownloadTracker;
import com.garreza.beautyplus.mc.preview.panel.module.SwitchFilterController;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.mc.preview.panel.module.effect.unlock.EffectUnlockCache;
import com.garreza.beautyplus.mc.preview.panel.module.effect.unlock.StickerUnlockCache;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterAdapter;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterSettings;
import com.garreza.beautyplus.mc.preview.features.StickerForbidHelper;
import com.garreza.beautyplus.subscribe.b.VipConfigManager;
import com.garreza.beautyplus.subscribe.config.product.LooksBean;
import com.garreza.beautyplus.uimodule.view.TwoFaceIcon;
import com.garreza.beautyplus.datareport.panel.EffectReporter;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.EffectStore;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.LocalEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.metrics.CrashReporter;
import com.lemon.faceu.plugin.algorithm.faceshape.FaceShapeManager;
import com.lm.components.utils.FileUtils;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.ltcommon.reflect.NetworkMonitor;
import com.lm.component.api.passport.PassportManager;
import com.lm.components.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 使用RecyclerView.单选列表
 * 支持下载UI更新 -> 选中 -> 使用 的完整功能
 */
public abstract class BaseNoFoldAdapter extends BasePanelAdapter<PanelItem, RecyclerView.ViewHolder> {

    private static final String TAG = "BaseNoFoldAdapter";

    /**
     * In effect mode each adapter gets its own AlbumSwitchFilterController; otherwise every
     * adapter shares the SwitchFilterController singleton.
     */
    protected FilterPanelController effectController;

    /**
     * Also picks the reporter: EffectReporter when false, downloadReporter when true.
     */
    protected boolean isEffectMode;
    /**
     * A value of -1 turns off the forbidden-effect check in bindItem. Any other value goes to
     * StickerForbidHelper, both to dim items and to pick the toast text on a tap.
     */
    protected int scene;

    protected Disposable subscription;
    /**
     * Per effect id, the last status that an icon load callback reported through StatusUpdater.
     * bindItem reads it so a rebound row shows the status its icons had reached.
     */
    private EffectStatusCache statusCache;

    /**
     * When true, tapping the selected row runs the whole selection again, and bindItem draws the
     * selected row unselected and without a selected icon URL.
     */
    protected boolean allowReselect = false;

    /**
     * Leading items that are no effect (the album lists' first entry); the controller's index
     * counts from the item after them.
     */
    protected int headerCount;

    /**
     * Selections pushed here are matched to a row by stable id inside subscribeClicks, which then
     * moves the row highlight.
     */
    protected PublishSubject<FilterSelection> clickSubject;

    /**
     * Reporting target used in effect mode, for both download taps and filter clicks.
     */
    protected AlbumReportSink downloadReporter = new AlbumEffectReporter();

    /**
     * The click subject is created here but has no observer until onAttach, onResume or a panel
     * show or hide call runs subscribeClicks.
     */
    protected BaseNoFoldAdapter(BaseViewModel viewModel, boolean isEffectMode, int scene) {
        super(viewModel);
        this.isEffectMode = isEffectMode;
        this.scene = scene;
        statusCache = new EffectStatusCache();
        clickSubject = PublishSubject.create();
        effectController = isEffectMode ? new AlbumSwitchFilterController() : SwitchFilterController.getInstance();
    }

    @Override
    public void setData(List<PanelItem> items) {
        // Once a list is held, an incoming list of 0 or 1 items is a partial update, not a
        // replacement. Each item is swapped in by id through updateItem and its row is notified at
        // once.
        if (this.items != null && items.size() <= 1) {
            for (PanelItem item : items) {
                if (item.getDownloadStatus() == 3) {
                    // If the updated item has download status 3 and matches the last download
                    // tapped, it is selected here. A tap that started a download therefore ends in
                    // selection when the finished item comes back.
                    if (LastDownloadTracker.INSTANCE.isSameRequest(isEffectMode,
                            new LastDownloadTracker.Params(item.getId(), item.getType()))) {
                        selectEffect(item.getId(), false);

                        FilterSelection selection = new FilterSelection();
                        selection.resourceId = item.getId();
                        selection.stableId = item.getStableId();
                        selection.isForward = false;

                        onItemSelected(selection);
                    }
                }
                FuLog.d(TAG, String.format(Locale.getDefault(), "need update info id:%d,download status %d", item.getId(), item.getDownloadStatus()));
                updateItem(item, true);
            }
        } else {
            FuLog.d(TAG, "need update All data");
            // A full replacement goes through super.setData, which calls setItems (passing the new
            // ids to the controller), then clears the selection and any pending row refreshes.
            super.setData(items);
            if (isEffectMode) {
                selectedPositions.clear();
            }
        }
    }

    /**
     * Applies only the oldest id that selectEffect queued while it had no list, and drops any
     * later ones. The reported selection uses the effect id as its stable id as well.
     */
    private void selectPendingEffect() {
        if (pendingSelectIds != null && pendingSelectIds.size() > 0) {
            Long effectId = pendingSelectIds.poll();
            selectEffect(effectId, false);
            pendingSelectIds.clear();

            FilterSelection selection = new FilterSelection();
            selection.resourceId = effectId;
            selection.isForward = false;
            selection.stableId = selection.resourceId;

            onItemSelected(selection);
        }
    }

    /**
     * Stores the given list object itself and hands the subclass's ids and type to the controller
     * each time the list is replaced.
     */
    @Override
    protected void setItems(List<PanelItem> items) {
        this.items = items;
        effectController.onSelectedEffects(getEffectIds(), getType());
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    protected void subscribeClicks() {
        // The hasObservers guard stops repeated lifecycle and panel calls from stacking
        // subscriptions. After a dispose the subject has no observer, so a new chain is built.
        if (clickSubject.hasObservers()) {
            return;
        }
        // Returns -1 when the stable id is no longer in the list. The predicate below lets only
        // non-negative results through, so the consumer always gets a valid position.
        subscription = clickSubject.map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                FilterSelection selection = (FilterSelection) o;
                Pair<Boolean, Integer> result = findPosition(selection.stableId);
                if (!result.first) {
                    return -1;
                }
                // Reporting and onItemSelected run in the map stage, before any row is refreshed,
                // and only for selections whose stable id is still in the list.
                if (PureFilterSettings.getInstance().isVipUnlocked()) {
                    EffectReporter.reportPureFilter(PureFilterSettings.getInstance().isModeOn());
                }
                LastDownloadTracker.INSTANCE.clearLastParams();
                onItemSelected(selection);
                // Selections from the subject report with isFilter true, while taps in
                // bindClickListener report false through reportUsage.
                reportEffect(selection.resourceId, items.get(result.second).getRemarkName(), true);
                return result.second;
            }
        }).filter(new Predicate() {
            @Override
            public boolean test(Object o) throws Exception {
                return o != null && (Integer) o >= 0;
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object position) throws Exception {
                // The old position is removed before the new one is added, so the queue holds one
                // entry. Both rows are refreshed so the old highlight goes away.
                Integer prevPos = selectedPositions.poll();
                if (prevPos != null) {
                    notifyItemChanged(prevPos);
                }
                selectedPositions.add((Integer) position);
                notifyItemChanged((Integer) position);
                onPositionSelected((Integer) position);
            }
        }, new Consumer() {
            // An error from any stage arrives here and ends this RxJava chain; ensureSubscribed
            // builds a new one when it finds the subscription disposed.
            @Override
            public void accept(Object throwable) throws Exception {
                ((Throwable) throwable).printStackTrace();
            }
        });
    }

    /**
     * Matches by effect id, not by stable id. updateItem uses this, through isSameItem, to find
     * the row to replace.
     */
    protected boolean isSameEffect(@NotNull PanelItem item, @NotNull PanelItem item2) {
        return item.getId() == item2.getId();
    }

    @Override
    protected boolean isSameItem(@NotNull PanelItem item, @NotNull PanelItem item2) {
        return isSameEffect(item, item2);
    }

    /**
     * Called for taps and subject clicks before rows are refreshed, and also from setData and
     * selectPendingEffect for selections made in code.
     */
    protected abstract void onItemSelected(FilterSelection selection);

    /**
     * Called after the selected row has been notified. selectEffect calls it on the main thread
     * 100 ms later.
     */
    protected abstract void onPositionSelected(int position);

    protected abstract int getType();

    protected abstract List<Long> getEffectIds();

    /**
     * A tap passes through checks that each may stop it. A dimmed row, or an offline tap on a row
     * showing its download icon, only shows a toast. An item without download status 3 may start a
     * download and stops there. Tapping the selected row again stops unless allowReselect is set.
     * Only after these checks is the selection changed, reported and sent to the controller.
     */
    protected void bindClickListener(final FilterViewHolder holder, final PanelItem item, final int position) {
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否禁用点击事件
                if (holder.itemView.getAlpha() < 1) {
                    Context context = FuCore.getCore().getContext();
                    ToastUtils.makeText(context, context.getString(StickerForbidHelper.INSTANCE.getForbidTipResForType(scene)), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 没网点击事件
                if (!NetworkMonitor.INSTANCE.isConnected()
                        && holder.downloadIcon.getVisibility() == View.VISIBLE) {
                    Context context = FuCore.getCore().getContext();
                    ToastUtils.makeText(context, context.getString(R.string.str_net_error_tips), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (item != null) {

                    // A type 15 item with download status 3 whose required face shape model is
                    // missing has its resource record reset and its unzipped files deleted. The
                    // tap still goes on to select this item.
                    if ((item.getType() == 15)
                            && item.getDownloadStatus() == 3
                            && item.getEffectInfo() != null
                            && (item.getEffectInfo()).getParam() != null) {

                        String modelName = (item.getEffectInfo()).getParam().getModelRequirement();
                        if (modelName != null && !modelName.isEmpty()) {
                            if (!FaceShapeManager.INSTANCE.getResNative().hasModel(modelName)) {
                                EffectStore.getInstance().resetResource((item.getEffectInfo()).getResourceId());
                                FileUtils.deleteFile(item.getEffectInfo().getUnzipUrl());
                                FuLog.i(TAG, "need update model, name:%s", item.getEffectInfo().getDisplayName());
                            }
                        }
                    }

                    // 未下载完成时请求下载
                    if (item.getDownloadStatus() != 3) {
                        // Only statuses 2 and 0 start a download; any other status besides 3 just
                        // returns. A failed download request goes to the crash reporter, but the
                        // row still switches to status 1.
                        if (item.getDownloadStatus() == 2 || item.getDownloadStatus() == 0) {
                            // 如果资源没下载，点击下载上报资源信息
                            if (!isEffectMode) {
                                reportUsage(item.getId(), item.getRemarkName());
                            } else {
                                downloadReporter.reportEffectClick(item.getType(), item.getId(), item.getRemarkName(), false);
                            }

                            if (!EffectRepository.getInstance().downloadEffect(item.getId())) {
                                CrashReporter.report(new Exception("request resource failure, resource id : " + item.getId() + " resource name ：" + item.getRemarkName()));
                            }

                            holder.updateStatus(1);
                            //记录最后一个点击的下载资源
                            LastDownloadTracker.INSTANCE.rememberParams(new LastDownloadTracker.Params(item.getId(), item.getType()));

                            // 如果是锁资源，则存储要解锁的资源id
                            if (item.isLocked()) {
                                EffectUnlockCache.setLocked(true);
                                EffectUnlockCache.setLockParam((item.getEffectInfo()).getLockParam());
                                EffectUnlockCache.setResourceId(item.getId());

                                StickerUnlockCache.setLocked(true);
                                StickerUnlockCache.setLockParam((item.getEffectInfo()).getLockParam());
                                StickerUnlockCache.setResourceId(item.getId());
                            }
                        }
                        // Returning here leaves the selection unchanged. The tracker entry set
                        // above lets setData select this item later, when a single-item update
                        // reports it with status 3.
                        return;
                    } else {
                        //清空记录的下载项
                        LastDownloadTracker.INSTANCE.clearLastParams();
                    }
                }

                final Integer prevPos = selectedPositions.peek();

                final FilterSelection selection = new FilterSelection();
                if (prevPos != null) {
                    if (position == prevPos.intValue() && !allowReselect) {
                        FuLog.i(TAG, "click the same position:" + position);
                        return;
                    }

                    // Adding before polling keeps one entry: the new position goes to the tail and
                    // the old one, at the head, is removed.
                    selectedPositions.add(position);
                    selectedPositions.poll();

                    notifyItemChanged(prevPos);

                    if (item != null) {
                        selection.resourceId = item.getId();
                        // isForward is true when moving to a later row, e.g. from position 2 to 5.
                        // It is false for an earlier row and when nothing was selected before.
                        selection.isForward = prevPos < position;
                        selection.stableId = item.getStableId();
                        onItemSelected(selection);
                    }

                } else {
                    selectedPositions.add(position);

                    if (item != null) {
                        selection.resourceId = item.getId();
                        selection.isForward = false;
                        selection.stableId = item.getStableId();
                        onItemSelected(selection);
                    }
                }

                // 变更效果(直接通过Controller控制)
                if (item != null) {
                    // The controller applies the effect by stable id. Reporting uses the same
                    // reporters as the download branch.
                    effectController.selectById(item.getStableId());

                    // 点击及上报
                    if (!isEffectMode) {
                        reportUsage(item.getId(), item.getRemarkName());
                    } else {
                        downloadReporter.reportEffectClick(item.getType(), item.getId(), item.getRemarkName(), false);
                    }
                }
                // 选中后刷新及回调
                notifyItemChanged(position);
                onPositionSelected(position);
            }
        });
    }

    /**
     * Holders are recycled, so every visible property is set again on each call: icon tag, VIP
     * tag, status, selection, lock and alpha.
     */
    protected void bindItem(PanelItem item, final int position, final FilterViewHolder holder) {
        Object idTag = holder.iconView.getTag(R.id.filter_id_key);
        // The icon is cleared only when the holder last showed a different id, so rebinding the
        // same item keeps its loaded icon.
        if (idTag == null || (Long) idTag != item.getId()) {
            holder.iconView.clear();
        }
        holder.iconView.setTag(R.id.filter_id_key, item.getId());

        // Type 15 items are looked up in the VIP looks list and type 5 items in the VIP filter
        // list. The first entry with the same resource id shows the VIP tag and puts its gif URL
        // in that view's tag.
        List<LooksBean> looksBeanList = null;
        if (item.getType() == 15) {
            looksBeanList = VipConfigManager.INSTANCE.getVipLooksList();
        } else if (item.getType() == 5) {
            looksBeanList = VipConfigManager.INSTANCE.getVipFilterList();
        }

        holder.vipTag.setVisibility(View.GONE);
        if (looksBeanList != null) {
            for (LooksBean looksBean : looksBeanList) {
                if (looksBean.getResource_id() == item.getId()) {
                    holder.vipTag.setVisibility(View.VISIBLE);
                    holder.vipTag.setTag(looksBean.getGif_url());
                    break;
                }
            }
        }

        // With download status 3, the row's status comes from the icon cache. A local icon or a
        // cached 5 gives 5, a cached 3 or 2 is shown as it is, and any other cached value gives 1.
        if (item.getDownloadStatus() == 3) {
            int cacheStatus = statusCache.getStatus(item.getId());
            if (item.isLocalIcon() || cacheStatus == 5) {
                holder.updateStatus(5);
            } else if (cacheStatus == 3) {
                holder.updateStatus(3);
            } else if (cacheStatus == 2) {
                holder.updateStatus(2);
            } else {
                holder.updateStatus(1);
            }
        } else {
            // Download status 2 shows as 4. Status 0 shows as 1 or 6, by isAutoDownload, once the
            // icon is local or cached as 5 or 2; otherwise it shows as 1. Any other status also
            // shows as 1.
            if (item.getDownloadStatus() == 2) {
                holder.updateStatus(4);
            } else {
                FuLog.i(TAG, String.format(Locale.getDefault(), "start request resource,effectId is %d", item.getId()));
                if (item.getDownloadStatus() == 0) {
                    int cacheStatus = statusCache.getStatus(item.getId());
                    if (item.isLocalIcon()
                            || cacheStatus == 5
                            || cacheStatus == 2) {
                        if (item.isAutoDownload()) {
                            holder.updateStatus(1);
                        } else {
                            holder.updateStatus(6);
                        }
                    } else {
                        holder.updateStatus(1);
                    }
                } else {
                    holder.updateStatus(1);
                }
            }
        }

        // 设置标题
        holder.nameText.setText(item.getDisplayName());

        // iconSelectedUri only decides, below, whether a LocalEffectInfo item uses bundled icon
        // resources. It stays empty for the selected row when allowReselect is set.
        String iconSelectedUri = "";
        final Integer currentSelectedPosition = selectedPositions.peek();
        if (currentSelectedPosition != null && currentSelectedPosition.intValue() == position) {
            if (!allowReselect) {
                iconSelectedUri = item.getIconSelUrl();
                holder.iconView.setSelected(true);
            } else {
                holder.iconView.setSelected(false);
            }
        } else {
            iconSelectedUri = item.getIconUrl();
            holder.iconView.setSelected(false);
        }
        // A selected row whose download status is 0 starts its download as soon as it is bound.
        if (holder.iconView.isSelected()) {
            if (item.getDownloadStatus() == 0) {
                EffectRepository.getInstance().downloadEffect(item.getId());
            }
        }

        // Remote icons use the full-size URLs only in viewMode 0, while bundled icons use the
        // full-size ids in viewMode 0 or 3.
        boolean isFull = viewMode == 0;
        if (TextUtils.isEmpty(iconSelectedUri) && item.getEffectInfo() instanceof LocalEffectInfo) {
            holder.updateStatus(5);
            if (viewMode == 0 || viewMode == 3) {
                holder.iconView.setIconRes(((LocalEffectInfo) item.getEffectInfo()).getFullIconId(), ((LocalEffectInfo) item.getEffectInfo()).getFullSelIconId());
            } else {
                holder.iconView.setIconRes(((LocalEffectInfo) item.getEffectInfo()).getIconId(), ((LocalEffectInfo) item.getEffectInfo()).getSelIconId());
            }
        } else {
            final boolean finalFull = isFull;
            // The callbacks store the result per id in statusCache and update the holder. A loaded
            // icon maps to 5 when the item has download status 3 and to 2 otherwise. A failed load
            // maps to 3 unless the icon is local.
            StatusUpdater updater = new StatusUpdater(holder);
            holder.iconView.loadIcons(finalFull ? item.getIconFullUrl() : item.getIconUrl(), finalFull ?
                    item.getIconSelFullUrl() : item.getIconSelUrl(),
                    new TwoFaceIcon.StateListener() {

                        @Override
                        public void onNormalIconLoaded() {
                            // 加载完成
                            if (item.getDownloadStatus() == 3) {
                                updater.setEffectStatus(item.getId(), 5);
                            } else {
                                updater.setEffectStatus(item.getId(), 2);
                            }
                        }

                        @Override
                        public void onNormalIconFailed() {
                            // 加载失败
                            if (!item.isLocalIcon()) {
                                updater.setEffectStatus(item.getId(), 3);
                            }
                        }

                        @Override
                        public void onSelectedIconLoaded() {
                            // 加载完成
                            if (item.getDownloadStatus() == 3) {
                                updater.setEffectStatus(item.getId(), 5);
                            } else {
                                updater.setEffectStatus(item.getId(), 2);
                            }
                        }

                        @Override
                        public void onSelectedIconFailed() {
                            // 加载失败
                            if (!item.isLocalIcon()) {
                                updater.setEffectStatus(item.getId(), 3);
                            }
                        }
                    });
        }

        // A lock parameter of type 2 hides the lock for VIP users. In every other case the lock
        // shows only for locked items whose icon is not selected.
        if (item.getEffectInfo() != null && (item.getEffectInfo()).getLockParam() != null
                && (item.getEffectInfo()).getLockParam().type() == 2) {
            if (PassportManager.INSTANCE.isVip(FuCore.getCore().getContext())) {
                holder.setLockVisibility(View.GONE);
            } else {
                updateLockState(item, holder);
            }
        } else {
            updateLockState(item, holder);
        }


        // 屏蔽当前场景下被禁止的特效
        holder.itemView.setAlpha(1f);
        // Alpha goes back to 1 first because holders are recycled. An alpha of 0.5 marks a
        // forbidden effect; it also unselects the icon and makes bindClickListener refuse taps.
        if (scene != -1 && item.getEffectInfo() != null && item.getEffectInfo().getParam() != null) {
            String type = item.getEffectInfo().getParam().getDisableFeatures();
            if (StickerForbidHelper.INSTANCE.isStickerForbiddenForType(type, scene)) {
                holder.iconView.setSelected(false);
                holder.itemView.setAlpha(0.5f);
            }
        }
    }

    private void updateLockState(PanelItem item, FilterViewHolder holder) {
        if (item.isLocked() && !holder.iconView.isSelected()) {
            holder.setLockVisibility(View.VISIBLE);
        } else {
            holder.setLockVisibility(View.GONE);
        }
    }

    private final class StatusUpdater {
        private FilterViewHolder holder;

        public StatusUpdater(FilterViewHolder holder) {
            this.holder = holder;
        }

        /**
         * The cache receives the raw status. Status 2 is shown as 1 or 6, by isAutoDownload, while
         * the repository still reports download status 0 for the id; otherwise the given status is
         * shown.
         */
        public void setEffectStatus(long id, int status) {
            if (statusCache != null) {
                statusCache.setStatus(id, status);
            }

            if (status == 2) {
                IEffectInfo info = EffectRepository.getInstance().getFilterProvider().getEffect(id);
                if (info != null && info.getDownloadStatus() == 0) {
                    if (info.isAutoDownload()) {
                        holder.updateStatus(1);
                    } else {
                        holder.updateStatus(6);
                    }
                    return;
                }
            }

            holder.updateStatus(status);
        }
    }

    /**
     * Both onResume and onAttach subscribe; the hasObservers check keeps the second call from
     * adding another subscription.
     */
    @Override
    public void onResume() {
        super.onResume();
        subscribeClicks();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing removes the observer, so the next subscribeClicks call builds a fresh chain.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        subscribeClicks();
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    /**
     * Resubscribes only when no subscription exists or it has been disposed, e.g. after onDetach
     * or after an error ended the chain.
     */
    protected void ensureSubscribed() {
        if (subscription == null || subscription.isDisposed()) {
            subscribeClicks();
        }
    }

    @Override
    public void onPanelShow() {
        // Panel show and hide both make sure clicks are subscribed before forwarding to the
        // controller.
        if (effectController != null) {
            ensureSubscribed();
            effectController.onPanelShow();
        }
    }

    @Override
    public void onPanelHide() {
        if (effectController != null) {
            ensureSubscribed();
            effectController.onPanelHide();
        }
    }

    @Override
    public void showNext() {
        // Navigation is left to the controller; selectedPositions is not touched here.
        effectController.selectNext();
    }

    @Override
    public void showPrevious() {
        effectController.selectPrevious();
    }

    /**
     * 选中特定效果
     */
    @Override
    public void selectEffect(Long effectId, boolean replace) {
        // Makes the first row whose stable id equals effectId the only selected position, and
        // refreshes it and the previous row. With headerCount 1, a match at position 3 gives
        // controller index 2, while a header row or no match gives -1.
        if (effectId != null && items != null) {
            final Integer prevPos = selectedPositions.poll();
            selectedPositions.clear();
            int i = 0;
            boolean isStyle = false;
            for (PanelItem info : items) {
                if (info.getStableId() == effectId) {
                    selectedPositions.add(i);
                    if (info.getType() == 30) {
                        isStyle = true;
                    }
                    break;
                }
                i++;
            }
            Integer selectPos = selectedPositions.peek();
            if (selectPos == null) {
                selectPos = -1;
            } else {
                final int delayedPos = selectPos;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (delayedPos >= 0) {
                            onPositionSelected(delayedPos);
                        }
                    }
                }, 100);
                notifyItemChanged(selectPos);
            }

            FuLog.d(TAG, "selectIndex:" + selectPos);
            effectController.setCurrentIndex(selectPos < headerCount ? -1 : selectPos - headerCount);
            if (prevPos != null) {
                notifyItemChanged(prevPos);
            }

            // Type 30 items are refreshed and sent to the controller but are not kept in
            // selectedPositions.
            if (isStyle) {
                selectedPositions.poll();
            }
        } else {
            // Without a list or an id, the id is queued for selectPendingEffect. The unlock cache
            // below is set in both cases, even to null.
            pendingSelectIds.add(effectId);
        }

        EffectUnlockCache.setResourceId(effectId);
    }

    /**
     * Linear scan for the first row with this stable id. It returns (false, -1) when there is no
     * list or no match.
     */
    protected Pair<Boolean, Integer> findPosition(long stableId) {
        if (items == null) return new Pair<Boolean, Integer>(false, -1);

        for (int i = 0; i < items.size(); i++) {
            if (stableId == items.get(i).getStableId()) {
                return new Pair<Boolean, Integer>(true, i);
            }
        }
        return new Pair<Boolean, Integer>(false, -1);
    }

    private void reportUsage(long effectId, String effectName) {
        reportEffect(effectId, effectName, false);
    }

    /**
     * isFilter is passed through as given: subject clicks send true, and taps through reportUsage
     * send false.
     */
    protected void reportEffect(long effectId, String effectName, boolean isFilter) {
        if (!isEffectMode) {
            EffectReporter.reportFilterScene(effectId, effectName, isFilter);
        } else {
            downloadReporter.reportFilterClick(effectId, effectName, isFilter);
        }
    }

    /**
     * 清除选择的同时，还原selectedPositions集合
     */
    public void clearSelection() {
        // Resets the controller index and removes the selected row. A PureFilterAdapter instead
        // ends with row 0 selected, its style selection reset and onPositionSelected called for
        // row 0.
        effectController.resetIndex();
        final Integer prevPos = selectedPositions.poll();
        selectedPositions.clear();

        if (prevPos != null) {
            notifyItemChanged(prevPos);
        }
        if (this instanceof PureFilterAdapter) {
            SelectedFilterStorage.getInstance().resetStyleSelection();
            int position = 0;
            selectedPositions.add(position);
            notifyItemChanged(position);
            onPositionSelected(position);
        }
    }

}
