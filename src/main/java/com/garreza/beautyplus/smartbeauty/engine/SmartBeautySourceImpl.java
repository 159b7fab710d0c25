/*
 * Drives the smart-beauty engine by feeding downloaded effects to an EffectListener and passing
 * recognition results to SmartBeautyResultStore. setEffectListener first pushes the repository's
 * current default effects, after replacing them with the effects the user earlier selected for
 * each detail type. It then registers an update listener that filters each remote list, falls back
 * to local effects and merges in the same way. The callback is assigned before that listener is
 * registered, so every update finds it set. stopEngine marks recognition done and unregisters the
 * listener, and the preview-mode getters choose HD or normal variants from the device's HD preview
 * flag.
 */
package com.garreza.beautyplus.smartbeauty.engine;

import android.content.Context;
import android.graphics.Point;

import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.smartbeauty.SmartBeautyResult;
import com.lemon.dataprovider.BeautyEffectStore;
import com.lemon.dataprovider.MakeupEffectProvider;
import com.lemon.dataprovider.EffectInfoFinder;
import com.lemon.dataprovider.FilterEffectProvider;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.IDefaultEffectListener;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.metrics.CrashReporter;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.YunfuSwitchSettingsEntity;
import com.lemon.faceu.plugin.camera.misc.CameraPreviewMode;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.subscribe.SubscribeManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SmartBeautySourceImpl implements SmartBeautyEngine {

  private static final String TAG = "SmartBeautySourceImpl";
  private Context context;
  private MakeupEffectProvider effectManager;
  private FilterEffectProvider filterEffectProvider;
  private StateListener listener;
  private EffectListener callback;
  private BeautyEffectStore effectProvider;
  /**
   * For each remote effect, detail type 15 is always dropped. Detail type 23 is dropped unless the
   * Yunfu setting is on and the user is a VIP. When the download status is not 3, the first local
   * default of the same detail type replaces the remote effect.
   */
  private IDefaultEffectListener effectListener = new IDefaultEffectListener() {
    @Override
    public void onUpdate(List<IEffectInfo> remoteEffectInfoList) {
      List<IEffectInfo> localEffectInfoList = EffectRepository.getInstance().getDefaultEffects();
      List<IEffectInfo> mergedEffectInfoList = new LinkedList<>();
      for (IEffectInfo remoteInfo : remoteEffectInfoList) {
        if (remoteInfo.getDetailType() == 15
            || (remoteInfo.getDetailType() == 23
            && (!isYunfuOpen() || !SubscribeManager.Companion
            .getInstance().getUserVipProvider().getUserVipInfo().isVipUser()))) {
          continue;
        }
        if (remoteInfo.getDownloadStatus() != 3) {
          // 未下载完成时优先使用本地同类型的Effect
          for (IEffectInfo localInfo : localEffectInfoList) {
            // A null local entry is reported with the list size and skipped, so one bad entry does
            // not abort the whole update.
            if (localInfo == null) {
              CrashReporter.report(
                  new Throwable("localInfo is null, localEffectInfoList.size : " + localEffectInfoList.size()));
              continue;
            }
            if (remoteInfo.getDetailType() == localInfo.getDetailType()) {
              // Reassigning the loop variable only changes what is added below, and the first
              // local match wins. If nothing matches, the undownloaded remote effect is still
              // added, but notifyDownloaded drops it unless mergeEffects replaces it.
              remoteInfo = localInfo;
              break;
            }
          }
        }
        mergedEffectInfoList.add(remoteInfo);
      }
      mergedEffectInfoList = mergeEffects(mergedEffectInfoList);
      notifyDownloaded(mergedEffectInfoList);
    }
  };

  @Override
  public void init(Context context) {
    this.context = context;
  }

  @Override
  public void setEffectListener(EffectListener callback) {
    this.callback = callback;
    //优先通知当前已准备好的Effect
    List<IEffectInfo> effectInfoList = EffectRepository.getInstance().getDefaultEffects();
    // Merging before notifying lets the user's earlier choice for a detail type take the default's
    // place whenever that choice is downloaded.
    effectInfoList = mergeEffects(effectInfoList);
    notifyDownloaded(effectInfoList);

    // 再注册Effect更新监听
    EffectRepository.getInstance().addDefaultListener(effectListener);
  }

  /**
   * Null entries and effects whose download status is not 3 are skipped; each remaining effect
   * goes to the callback in list order.
   */
  private void notifyDownloaded(List<IEffectInfo> effectInfoList) {
    if (effectInfoList == null) {
      return;
    }
    for (IEffectInfo info : effectInfoList) {
      if (info != null && info.getDownloadStatus() == 3) {
        callback.onEffectChanged(info);
      }
    }
  }

  /**
   * 相同detailType的模型，之前选中过的那个值得资源包才是当前需要使用的。 把本次SDK下载那一些的默认值替换成客户之前选择的模型值。 如果没有被客户选择过，detailType不存在，直接返回默认的Effect.
   */
  private List<IEffectInfo> mergeEffects(List<IEffectInfo> sdk) {
    // Entries are removed as their detail type is consumed. For example, with selections {1:A,
    // 2:none, 5:B} and incoming types 1 and 2: type 1 becomes A if A is downloaded, otherwise the
    // incoming effect. Type 2 is dropped, and B is appended afterwards if downloaded with an unzip
    // URL.
    Map<Integer, Long> sharedSelectedIds = SelectedFilterStorage.getInstance()
        .getAllSelected();
    EffectInfoFinder effectFinder = EffectRepository.getInstance().getEffectInfoFinder();
    List<IEffectInfo> finalEffectInfoList = new LinkedList<>();
    if (sdk != null) {
      for (IEffectInfo sdkInfo : sdk) {
        if (sharedSelectedIds != null
            && sharedSelectedIds.containsKey(sdkInfo.getDetailType())) {
          long selectedId = sharedSelectedIds.remove(sdkInfo.getDetailType());
          // A selection equal to noneId removes that detail type from the output entirely.
          if (selectedId == SelectedFilterStorage.noneId
              .longValue()) {
            continue;
          }
          IEffectInfo effectInfo = effectFinder.getEffectById(selectedId);
          if (effectInfo != null
              && effectInfo.getDownloadStatus() == 3) {
            finalEffectInfoList.add(effectInfo);
          } else {
            finalEffectInfoList.add(sdkInfo);
          }
        } else {
          finalEffectInfoList.add(sdkInfo);
        }
      }
    }
    // Leftover selections have no incoming default to fall back on, so each is added only if it is
    // downloaded and has an unzip URL.
    if (sharedSelectedIds != null) {
      for (Map.Entry<Integer, Long> entry : sharedSelectedIds.entrySet()) {
        long id = entry.getValue();
        IEffectInfo sharedInfo = effectFinder.getEffectById(id);
        if (sharedInfo != null
            && sharedInfo.getDownloadStatus() == 3
            && sharedInfo.getUnzipUrl() != null) {
          finalEffectInfoList.add(sharedInfo);
        }
      }
    }

    for(IEffectInfo info : finalEffectInfoList){
      FuLog.i(TAG, "finalEffectInfoList: type-" + info.getDetailType() + " id-" + info.getResourceId());
    }
    return finalEffectInfoList;
  }

  /**
   * False when the settings entity is absent, so detail type 23 effects are filtered out in that
   * case.
   */
  private boolean isYunfuOpen() {
    YunfuSwitchSettingsEntity entity = TtSettingsManager
        .getInstance().getSettings(YunfuSwitchSettingsEntity.class);
    return entity != null && entity.isFeatureYunFuOpen();
  }

  @Override
  public void setStateListener(StateListener listener) {
    this.listener = listener;
  }

  @Override
  public void applyResult(SmartBeautyResult result) {
    SmartBeautyResultStore.getInstance().saveResult(result);
  }

  @Override
  public void stopEngine() {
    // Marks recognition done even if no result was ever applied, then stops further update
    // deliveries to the callback.
    SmartBeautyResultStore.getInstance().markRecognitionDone();
    EffectRepository.getInstance().removeDefaultListener(effectListener);
  }

  @Override
  public void pauseEngine() {
  }

  @Override
  public void resumeEngine() {
    resumeInternal();
  }

  /**
   * Does nothing; initCamera runs it synchronously on the calling thread.
   */
  Runnable initCameraTask = new Runnable() {
    @Override
    public void run() {
    }
  };

  public void initCamera() {
    initCameraTask.run();
  }

  /**
   * Always picks the wide-screen variant, with the device's HD preview flag choosing between HD
   * and normal.
   */
  protected CameraPreviewMode getPreviewMode() {
    return getWideScreenMode();
  }

  protected CameraPreviewMode getWideScreenMode() {
    if (isHDPreview()) {
      return CameraPreviewMode.HD_WideScreen;
    }
    return CameraPreviewMode.WideScreen;
  }

  protected CameraPreviewMode getFullScreenMode() {
    if (isHDPreview()) {
      return CameraPreviewMode.HD_FullScreen;
    }
    return CameraPreviewMode.FullScreen;
  }

  public boolean isHDPreview() {
    return SvrDeviceInfo.sCameraInfo.enableHdPreview;
  }

  private boolean isFeatureEnabled(int feature) {
    // 未配置时由传入的feature决定
    int featureDefault = Integer.MAX_VALUE;
    int featureConfig = PreferenceStore.getInstance()
        .getInt(20171, featureDefault);
    if (featureConfig == Integer.MAX_VALUE) {
      return feature == 2;
    }
    return PreferenceStore.getInstance()
        .getInt(20171, 0) == 1;
  }

  protected void onPreviewSizeChanged(Point previewSize) {
  }

  /**
   * Empty here, and resumeEngine only delegates to it, so resume work exists only if a subclass
   * overrides this.
   */
  protected void resumeInternal() {
  }
}
