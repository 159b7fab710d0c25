/*
 * Builds the image, panel and loading widgets for a given camera height and places them in the
 * preview layout through the WidgetManager base. Calls must run in order. create stores the
 * activity and root view and makes the inflaters. attachViewModel then inflates the posture stub,
 * obtains the view model and loads each widget into its container. After that, executeCmd posts
 * key/value commands to the view model, and PostureFragment uses this channel to drive the
 * widgets.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pose;

import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.libgame.GameFacade;
import com.garreza.beautyplus.libgame.view.PenetrateDialog;
import com.garreza.beautyplus.mc.preview.panel.module.pose.widgets.ImageWidget;
import com.garreza.beautyplus.mc.preview.panel.module.pose.widgets.LoadingStatusWidget;
import com.garreza.beautyplus.mc.preview.panel.module.pose.widgets.PosturePanelWidget;
import com.garreza.beautyplus.mc.preview.panel.view.PanelStateListener;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.sdk.utils.FuLog;

public class PostureWidgetManager extends WidgetManager {

    private PenetrateDialog banner;
    private PosturePanelWidget panelWidget;
    private ImageWidget imageWidget;
    private LoadingStatusWidget loadingWidget;

    /**
     * Set only by attachViewModel; while it is null, executeCmd and the original-click callback do
     * nothing. bindViewModel also hands it to the base class.
     */
    private PostureViewModel viewModel2;

    private PostureWidgetManager(FragmentActivity activity, int cameraHeight) {
        attachActivity(activity);
        initWidgets(cameraHeight);
    }

    public static PostureWidgetManager create(FragmentActivity activity, View rootView, int cameraHeight) {
        PostureWidgetManager manager = new PostureWidgetManager(activity, cameraHeight);
        manager.initContainer(rootView, manager);

        return manager;
    }

    /**
     * Does nothing when there is no activity or the activity's fragment manager is destroyed,
     * which leaves viewModel2 null. The stub is inflated before the containers are looked up, so
     * any views it supplies are in place. Once inflated, Android removes the stub from the
     * hierarchy, so a later call finds no stub to inflate. Widgets load asynchronously through the
     * one-argument loadWidget.
     */
    public static void attachViewModel(PostureWidgetManager manager) {
        if (manager.activity == null || manager.activity.getSupportFragmentManager().isDestroyed()) {
            return;
        }
        if (manager.rootView != null) {
            ViewStub viewStub = manager.rootView.findViewById(R.id.vs_posture);
            if (viewStub != null) {
                viewStub.inflate();
            }
        }
        manager.viewModel2 = PostureViewModel.Companion.obtain(ViewModelProviders.of(manager.activity), manager.activity);
        manager.bindViewModel(manager.viewModel2)
                .loadWidget(R.id.fl_image, manager.imageWidget)
                .loadWidget(R.id.fl_panel, manager.panelWidget)
                .loadWidget(R.id.fl_loading, manager.loadingWidget)
        ;
    }

    public static void executeCmd(PostureWidgetManager manager, String cmd, Object args) {
        if (manager == null || manager.viewModel2 == null) return;
        FuLog.i(PostureEventKeys.TAG, "PostureWidgetManager executeCmd:" + cmd);
        manager.viewModel2.setKeyValue(cmd, args);
    }

    @Override
    void attachActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void bindPanelInfo(PanelStateListener listener) {
        if (panelWidget != null) {
            panelWidget.setUiChangeListener(listener);
        }
    }

    public void applyCameraRatio(int cameraRatio) {
        if (panelWidget != null) {
            panelWidget.setCameraRatio(cameraRatio);
        }
        if (loadingWidget != null) {
            loadingWidget.applyCameraRatio(cameraRatio);
        }
    }

    private void initWidgets(int cameraHeight) {
        panelWidget = new PosturePanelWidget(cameraHeight);
        imageWidget = new ImageWidget(cameraHeight, new ImageWidget.Listener() {
            @Override
            public void onOriginalClick() {
                if (viewModel2 != null) {
                    viewModel2.setKeyValue(PostureEventKeys.KEY_POSTURE_ORIGINAL_CLICK, true);
                }
            }

            @Override
            public void onGameClick() {
                if (activity == null) {
                    return;
                }
                // A stored 0, which is also the default when unset, means the game entry has not
                // been clicked yet. The first click shows the banner dialog, created lazily and
                // then reused, and stores 1. Every later click starts the game directly.
                boolean isFirst = PreferenceStore.getInstance().getInt("users_is_first_click_pose_game", 0) == 0;
                if (isFirst) {
                    if (banner == null) {
                        banner = new PenetrateDialog(activity, "pose_banner");
                    }
                    banner.show();
                    PreferenceStore.getInstance().setInt("users_is_first_click_pose_game", 1);
                } else {
                    GameFacade.instance.startGame(activity, GameFacade.instance.getGameText(16), "pose_banner");
                }
            }
        });
        loadingWidget = new LoadingStatusWidget(cameraHeight);
    }
}
