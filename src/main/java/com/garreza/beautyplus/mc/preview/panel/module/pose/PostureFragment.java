/*
 * Fragment for the pose panel that has no layout or views of its own; it relays panel visibility
 * and camera width to a PostureWidgetManager as commands. Use create, so that the manager is set
 * and its view model is attached before any command is sent. executeCmd ignores commands while the
 * manager's view model is unset.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.beautyplus.datareport.panel.DataReporter;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelFragment;
import com.garreza.beautyplus.report.ReportSession;

public final class PostureFragment extends BasePanelFragment {

    private PostureWidgetManager manager;
    /**
     * Becomes true on the first onCreateView, and is the value that isAttached reports.
     */
    private boolean viewCreated = false;


    /**
     * The view model is attached here, before the fragment is shown, so the KEY_PANEL_SHOW command
     * sent from onCreateView reaches the widgets.
     */
    public static PostureFragment create(PostureWidgetManager manager) {
        PostureFragment fragment = new PostureFragment();
        fragment.manager = manager;
        PostureWidgetManager.attachViewModel(manager);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showPanel();
        viewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initViews(View view) {

    }

    @Override
    public void setPanelClickListener(View.OnClickListener listener) {

    }

    @Override
    public void onPanelRefresh() {

    }

    @Override
    public void showPanel() {
        super.showPanel();
        DataReporter.getInstance().reset();
        ReportSession.getInstance().currentPanel = "pose";
        PostureWidgetManager.executeCmd(manager, PostureEventKeys.KEY_PANEL_SHOW, true);
    }

    @Override
    public void hidePanel() {
        super.hidePanel();
        PostureWidgetManager.executeCmd(manager, PostureEventKeys.KEY_PANEL_SHOW, false);
    }


    @Override
    public boolean isAttached() {
        return viewCreated;
    }

    @Override
    public void onCameraRatioChanged(int width, int height, boolean isHardwareRealRatio) {
        super.onCameraRatioChanged(width, height, isHardwareRealRatio);
        // Height and the hardware-ratio flag are not forwarded; the widgets receive the width
        // alone.
        PostureWidgetManager.executeCmd(manager, PostureEventKeys.KEY_CHANGE_CAMERA_RATIO, width);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
