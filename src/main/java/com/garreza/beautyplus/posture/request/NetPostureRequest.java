/*
 * Fetches the pose effect channel through the shared effect client, turns it into posture
 * categories and items, and installs them in PostureManager, which is then handed to the listener
 * as the provider. load first asks whether the channel needs an update and then fetches, so the
 * result always arrives through fetchListener. A successful response rebuilds the category list, a
 * map from category id to items and the ordered list of every resource id, then stores the
 * response's config version in the config read at construction. A missing category list and a
 * failed fetch both reach the listener as onFailure with code 0.
 */
package com.garreza.beautyplus.posture.request;

import androidx.collection.LongSparseArray;

import com.garreza.beautyplus.posture.PostureCategory;
import com.garreza.beautyplus.posture.PostureConfig;
import com.garreza.beautyplus.posture.PostureConfigProvider;
import com.garreza.beautyplus.posture.PostureGroup;
import com.garreza.beautyplus.posture.PostureItem;
import com.garreza.beautyplus.posture.PostureListener;
import com.garreza.beautyplus.posture.PostureManager;
import com.garreza.beautyplus.posture.PostureResp;
import com.garreza.beautyplus.posture.PostureResource;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.faceu.plugin.camera.effect.EffectResourceHelper;
import com.lemon.faceu.sdk.utils.FuLog;
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.ICheckChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import java.util.ArrayList;
import java.util.List;

public class NetPostureRequest extends AbstractPostureRequest {
  
  private PostureConfig cache;
  
  /**
   * Filled as a side effect of buildPosture while parsing, cleared at the start of each successful
   * response, and then passed to PostureManager as this same list object.
   */
  private List<Long> resourceIds = new ArrayList<>();
  
  private String requestUrl;
  
  public NetPostureRequest(String url) {
    requestUrl = url;
    // Read once here; each successful response writes its config version into this object.
    cache = PostureConfigProvider.getConfig();
  }
  
  @Override
  public void load(PostureListener listener) {
    super.load(listener);
    EffectResourceHelper.instance.getEffectClient().checkChannelUpdate("pose",
        new ICheckChannelListener() {
          @Override
          public void checkChannelSuccess(boolean needUpdate) {
            // The boolean is the inverse of needUpdate, so it is true when no update is reported;
            // the failed check below also passes true.
            EffectResourceHelper.instance.getEffectClient().fetchEffectChannel("pose",
                fetchListener, !needUpdate);
          }
  
          @Override
          public void checkChannelFailed(ExceptionResult exceptionResult) {
            EffectResourceHelper.instance.getEffectClient().fetchEffectChannel("pose",
                fetchListener, true);
          }
        });
  }
  
  private IFetchEffectChannelListener fetchListener = new IFetchEffectChannelListener() {
    @Override
    public void onSuccess(EffectChannelResponse effectChannelModel) {
      PostureResp resp = PostureRespTransfer.INSTANCE.toPostureResp(
          effectChannelModel);
      List<PostureResp.CategoryListBean> categoryListBeanList =
          resp.getCategory_list();
      // When the category list is null, a log line is written and the listener gets onFailure.
      if (categoryListBeanList != null) {
        // Clearing first keeps ids from an earlier response out of the list built for this one.
        resourceIds.clear();
        int size = categoryListBeanList.size();
        List<PostureGroup> postureCategoryList =
            new ArrayList<>(
                size);
        LongSparseArray<List<PostureItem>> postureMap =
            new LongSparseArray<>(
                size);
        for (PostureResp.CategoryListBean bean : categoryListBeanList) {
          // toResourceIds returns null for a null or empty resource list, so such categories are
          // left out of both the category list and the map; with three beans where one is empty,
          // two categories are kept.
          if (toResourceIds(
              bean.getResource_list()) != null) {
            postureCategoryList.add(new PostureCategory(
                bean.getCategory_id(),
                bean.getDisplay_name(),
                bean.getRemark_name(),
                
                toResourceIds(
                    bean.getResource_list())));
            String urlPrefix = resp.getUrl_prefix();
            if (urlPrefix != null && !
                urlPrefix.isEmpty()) {
            }
            postureMap.put(
                bean.getCategory_id(), buildPostureList(bean.getResource_list(),
                    bean.getCategory_id()));
          }
        }
        PostureManager manager =
            PostureManager.getInstance();
        manager.updateCategories(postureCategoryList, postureMap, resp.getChecked_id());
        PostureManager.getInstance().setResourceIds(
            resourceIds);
        cache.setConfigVersion(resp.getConfig_version());
        // The listener stored by load receives the PostureManager singleton itself as the
        // provider.
        listener.onLoaded(PostureManager.getInstance());
      } else {
        FuLog.i(TAG,
            "categoryListBeanList is null");
        listener.onFailure(0);
      }
    }
    
    @Override
    public void onFail(ExceptionResult exceptionResult) {
      FuLog.i(TAG,
          "posture onSceneFailed : scene.reason : " + exceptionResult.getMsg());
      listener.onFailure(0);
    }
  };
  
  /**
   * Maps the resource beans to their ids in the same order, returning null rather than an empty
   * list for a null or empty input.
   */
  private List<Long> toResourceIds(List<PostureResp.CategoryListBean.ResourceListBean> resourcePackListBeanList) {
    if (resourcePackListBeanList != null && !resourcePackListBeanList.isEmpty()) {
      List<Long> ids = new ArrayList<>(resourcePackListBeanList.size());
      for (PostureResp.CategoryListBean.ResourceListBean bean : resourcePackListBeanList) {
        ids.add(bean.getResource_id());
      }
      return ids;
    }
    return null;
  }
  
  private List<PostureItem> buildPostureList(
      List<PostureResp.CategoryListBean.ResourceListBean> resourcePackListBeans,
      long categoryId) {
    // Expects a non-null list, which holds here because it is only called after toResourceIds
    // found the list non-empty.
    List<PostureItem> postures = new ArrayList<>(resourcePackListBeans.size());
    for (PostureResp.CategoryListBean.ResourceListBean bean : resourcePackListBeans) {
      // Hands each resource's publish time, keyed by category and resource id, to the badge
      // manager, with the final flag false.
      PanelBadgeManager.getInstance().saveLabelPublishTime(categoryId, bean.getPublishTime(), bean.getResource_id(), false);
      postures.add(buildPosture(bean, categoryId));
    }
    return postures;
  }
  
  private PostureResource buildPosture(PostureResp.CategoryListBean.ResourceListBean bean,
      long categoryId) {
    PostureResource postureResource =  PostureManager.getInstance()
        .createPosture(
            bean.getResource_id(),
            bean.getRemark_name(),
            bean.getIcon(),
            bean.getIcon_selected(),
            bean.getFeature_pack(),
            bean.getVersion(),
            categoryId,
        bean.getExtras());
    // Each built posture adds its id here, so the list follows category then resource order and
    // holds an id twice if it appears in two categories.
    resourceIds.add(bean.getResource_id());
    return postureResource;
  }
  
  public static final String PARAMS_CONFIG_VERSION = "config_version";
  
  public static final String PARAMS_LOC = "loc";
  
  public static final String PARAMS_LANGUAGE = "lan";
  
  public static final String BASE_URL = "http://cdn.example/resource/lens/";
  
  private static final String TAG = "NetPostureRequest";
  
  public static final String ERROR_TRANSFER_FAILED = "request posture success but transfer json failure!";

}
