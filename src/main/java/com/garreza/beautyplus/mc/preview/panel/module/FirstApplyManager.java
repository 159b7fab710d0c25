/*
 * Applies effects to the preview panel when the effect repository reports them, choosing between
 * incoming defaults, locally stored effects and the user's saved selections. attach stores the
 * panel listener and registers two callbacks. The default listener filters a whole list, swaps in
 * local effects, merges the result with the selections saved in SelectedFilterStorage and applies
 * it. The effect listener decides, for one updated effect, whether that effect or the saved
 * selection for its type should be applied. Every apply goes through applyEffect, which can drop
 * type 18 and forwards everything else to the panel listener; onDestroy unregisters both
 * callbacks.
 */
package com.garreza.beautyplus.mc.preview.panel.module;

import com.garreza.beautyplus.libgame.GameFacade;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterSettings;
import com.garreza.beautyplus.mc.preview.panel.view.EffectPanelListener;
import com.garreza.beautyplus.subscribe.ui.dialog.SubscribeDialogState;
import com.lemon.dataprovider.EffectInfoFinder;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.EffectListener;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.IDefaultEffectListener;
import com.lemon.dataprovider.reqeuest.LocalEffectInfo;
import com.lemon.faceu.common.metrics.CrashReporter;
import com.lemon.faceu.common.storage.EffectLevelStore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.YunfuSwitchSettingsEntity;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.subscribe.SubscribeManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FirstApplyManager {

  private static final String TAG = "FirstApply";

  /**
   * attach sets this before it registers the callbacks. If attach receives null, applyEffect logs
   * and skips every effect.
   */
  EffectPanelListener filterBtnDataChange;

  /**
   * Handles a full default list. Type 15 is dropped, and type 23 passes only when isYunfuOpen is
   * true and the user is VIP. An entry whose download status is not 3 is replaced by the first
   * non-null local effect with the same detail type, if one exists.
   */
  private IDefaultEffectListener defaultEffectListener = new IDefaultEffectListener() {
    @Override
    public void onUpdate(List<IEffectInfo> list) {
      //拿到本地特效
      List<IEffectInfo> localEffectInfoList = EffectRepository.getInstance().getSourceEffects();
      List<IEffectInfo> effectInfoList = new LinkedList<>();
      for (IEffectInfo one : list) {
        if(one.getDetailType() == 15) {
          continue;
        }
        if (one.getDetailType() == 23
            && (!isYunfuOpen()
            || !SubscribeManager.Companion.getInstance().getUserVipProvider().getUserVipInfo().isVipUser())
        ) {
          continue;
        }
        if (one.getDownloadStatus() != 3) {
          // Reassigning one only changes what is added to effectInfoList; the incoming list itself
          // is not modified.
          for (IEffectInfo localOne : localEffectInfoList) {
            if (localOne == null) {
              // A null local entry is reported to CrashReporter with the list size and then
              // skipped, so the loop keeps going.
              CrashReporter.report(new Throwable("localInfo is null, localEffectInfoList.size : " + localEffectInfoList.size()));
              continue;
            }
            //存在本地的就用本地的
            if (one.getDetailType() == localOne.getDetailType()) {
              one = localOne;
              break;
            }
          }
        }
        // Kept entries are added in their incoming order. The registration step below receives the
        // unfiltered list, including the skipped types 15 and 23.
        effectInfoList.add(one);
      }
      //注册过滤器
      SelectedFilterStorage.getInstance().registerEffects(list);
      //合并
      List<IEffectInfo> finalEffectInfoList = mergeEffectList(effectInfoList);
      //应用特效
      applyEffectList(finalEffectInfoList);
      // Runs after the apply step and gives the game layer the full map of selected ids per type
      // from SelectedFilterStorage.
      GameFacade.instance.setEffectIdMap(SelectedFilterStorage.getInstance().getAllSelected());
    }
  };

  /**
   * Handles one updated effect. The checks run in order and the first match returns: type 5 is
   * ignored when PureFilterSettings reports VIP unlocked, type 23 faces the same VIP and
   * isYunfuOpen gate as the default list, and then local and remote effects take separate paths.
   */
  private EffectListener effectListener = new EffectListener() {
    @Override
    public void onEffectUpdate(IEffectInfo info) {
      if (info.getDetailType() == 5
          && PureFilterSettings.getInstance().isVipUnlocked()) {
        return;
      }

      if (info.getDetailType() == 23
          && (!isYunfuOpen()
          || !SubscribeManager.Companion.getInstance().getUserVipProvider().getUserVipInfo().isVipUser())
      ) {
        return;
      }

      // For a local effect, a saved selection of the same type wins when it is not noneId and its
      // effect is found with status 3. Otherwise the local effect applies itself if it has status
      // 3 and is not type 2000. Type 15 is never applied on this path.
      if (isLocalEffect(info)) {
        if (info.getDetailType() == 15) {
          return;
        }
        Long id = SelectedFilterStorage.getInstance().getSelectedId(info.getDetailType());
        if (!SelectedFilterStorage.noneId.equals(id)) {
          IEffectInfo selectedInfo = EffectRepository.getInstance().getEffectInfoFinder().getEffectById(id);
          if (selectedInfo != null && selectedInfo.getDownloadStatus() == 3) {
            applyEffect(selectedInfo);
            return;
          }
        }
        if (info.getDownloadStatus() == 3 && info.getDetailType() != 2000) {
          applyEffect(info);
        }
      } else {
        // A remote effect is applied only when it has status 3 and SelectedFilterStorage reports
        // it as selected, so an update for an unselected effect does nothing.
        if (info.getDownloadStatus() == 3
            && SelectedFilterStorage.getInstance().isFilterSelected(info)) {
          applyEffect(info);
        }
      }
    }

    @Override
    public void onRequestFailure() {
      FuLog.info(TAG, "onRequestFailure");
    }

    // List-size updates are ignored; only single-effect updates and full default lists lead to an
    // apply.
    @Override
    public void onEffectListUpdate(int i) {

    }
  };

  /**
   * Both initialisation calls run before registerListeners, so anything they set up is in place
   * before the listeners are added.
   */
  public void attach(EffectPanelListener filterBtnDataChange) {
    this.filterBtnDataChange = filterBtnDataChange;
    SelectedFilterStorage.getInstance();
    SubscribeDialogState.Companion.ensureLoaded();
    registerListeners();
  }

  /**
   * Registers the same two listener objects that onDestroy later removes.
   */
  private void registerListeners() {
    EffectRepository.getInstance().getEffectInfoFinder().addListener(effectListener);
    EffectRepository.getInstance().addDefaultListener(defaultEffectListener);
  }

  /**
   * Skips null entries and entries without status 3. Type 5 is also skipped when VIP is unlocked,
   * matching the first check in effectListener.
   */
  private void applyEffectList(List<IEffectInfo> effectInfoList) {
    for (IEffectInfo itemInfo : effectInfoList) {
      //如果非已经下载，不应用
      if (itemInfo != null && itemInfo.getDownloadStatus() == 3 &&
          !(itemInfo.getDetailType() == 5 && PureFilterSettings.getInstance()
              .isVipUnlocked())) {
        applyEffect(itemInfo);
      }
    }
  }

  /**
   * The single path to the panel: it logs the type and resource id, asks isIntercepted, and then
   * forwards the effect to the listener.
   */
  private void applyEffect(IEffectInfo effectInfo) {
    FuLog.info(TAG, "apply effect info type:" + effectInfo.getDetailType() + " id:" + effectInfo.getResourceId());
    if (isIntercepted(effectInfo)) {
      FuLog.info(TAG, "apply effect info but is intercepted!!!");
      return;
    }
    if (filterBtnDataChange != null) {
      filterBtnDataChange.onEffectApplied(effectInfo);
    } else {
      FuLog.info(TAG, "apply effect info but iFilterBtnDataChange == null");
    }
  }

  //确认是否拦截该特效
  private boolean isIntercepted(IEffectInfo effectInfo) {
    // Type 18 is intercepted only when EffectLevelStore returns 0 for it. Any other stored level,
    // and every other type, lets the effect through.
    if (effectInfo.getDetailType() == 18) {
      return EffectLevelStore.getInstance().get("", 18) == 0;
    }
    return false;
  }

  /**
   * Saved selections replace defaults of the same type, and leftover selections are appended.
   * Example: selected is {7→42, 9→noneId} and the defaults are [A type 7, B type 9, C type 3].
   * Type 7 is removed from the map, and effect 42 replaces A if it is found with status 3;
   * otherwise A stays. Type 9 is removed and skipped because its id is noneId. C has no selection
   * and is kept. The map is now empty, so the result is [42 or A, C].
   */
  private List<IEffectInfo> mergeEffectList(List<IEffectInfo> defaultEffectInfoList) {
    //已选滤镜
    Map<Integer, Long> selected = SelectedFilterStorage.getInstance().getAllSelected();
    EffectInfoFinder smoothFilterProvider = EffectRepository.getInstance().getEffectInfoFinder();
    //最终的集合
    List<IEffectInfo> finalEffectInfoList = new LinkedList<>();
    //遍历默认的集合
    for (IEffectInfo one : defaultEffectInfoList) {
      if (selected.containsKey(one.getDetailType())) {
        // Removing the entry keeps the second loop from adding the same type again. It mutates the
        // map that getAllSelected returned.
        long id = selected.remove(one.getDetailType()).longValue();
        if (id == SelectedFilterStorage.noneId.longValue()) {
          continue;
        }
        IEffectInfo selectedInfo = smoothFilterProvider.getEffectById(id);
        if (selectedInfo != null && selectedInfo.getDownloadStatus() == 3) {
          finalEffectInfoList.add(selectedInfo);
          continue;
        }
      }
      finalEffectInfoList.add(one);
    }
    //从本地已保存的集合中遍历
    for (Map.Entry<Integer, Long> entity : selected.entrySet()) {
      IEffectInfo info = smoothFilterProvider.getEffectById(entity.getValue());
      if (info != null && info.getDownloadStatus() == 3 && info.getUnzipUrl() != null) {
        finalEffectInfoList.add(info);
      }
    }
    for (IEffectInfo infos : finalEffectInfoList) {
      FuLog.info(TAG, "finalEffectInfoList: type-" + infos.getDetailType() + " id-" + infos.getResourceId());
    }
    return finalEffectInfoList;
  }

  /**
   * Undoes registerListeners; the panel listener field keeps its value.
   */
  public void onDestroy() {
    EffectRepository.getInstance().getEffectInfoFinder().removeListener(effectListener);
    EffectRepository.getInstance().removeDefaultListener(defaultEffectListener);
  }

  /**
   * True only for LocalEffectInfo instances, subclasses included; anything else takes the remote
   * path in effectListener.
   */
  private boolean isLocalEffect(IEffectInfo info) {
    if (info instanceof LocalEffectInfo) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns false when no settings entity is available, which makes both listeners skip type 23
   * effects.
   */
  private boolean isYunfuOpen() {
    YunfuSwitchSettingsEntity settings = TtSettingsManager.getInstance().getSettings(YunfuSwitchSettingsEntity.class);
    return settings != null && settings.isFeatureYunFuOpen()? true : false;
  }
}
