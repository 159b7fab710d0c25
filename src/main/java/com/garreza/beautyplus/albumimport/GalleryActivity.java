/*
 * Hosts the album editing screen. initContent reads the file path, resource type and autotest flag
 * from the launching intent, and onStart uses them to add a picture or video editing fragment to
 * the content container when none is attached yet. onCreate sets the blur level and raises a
 * download-tracking flag that onDestroy clears. On screens with no notch, hiding the navigation
 * bar is split between onCreate and onWindowFocusChanged. Back key presses are handed to the
 * fragment and always consumed here.
 */
package com.garreza.beautyplus.albumimport;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.panel.module.LastDownloadTracker;
import com.garreza.beautyplus.mc.preview.setting.module.blur.BlurSettings;
import com.garreza.beautyplus.report.SubscriptionReporter;
import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.lemon.faceu.plugin.camera.config.FilterConstants;
import com.lm.components.utils.NotchScreenUtils;
import com.lm.components.utils.StatusBarUtils2;

/**
 * 相册图片编辑界面
 */
public class GalleryActivity extends FuActivity {
    private String mFilePath;
    private int resType;
    private GalleryFragment pictureFragment;
    private boolean effectAutoTest = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_preview;
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected void initContent(FrameLayout contentView, Bundle bundle) {
        Intent intent = getIntent();
        mFilePath = intent.getStringExtra("file_path");
        // The default of 1 means an intent without this extra opens the picture editor.
        resType = intent.getIntExtra("res_type", 1);
        effectAutoTest = intent.getBooleanExtra("is_effect_autotest",false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Looking the fragment up in the container first keeps a fragment restored by the fragment
        // manager from being added a second time each time the activity starts.
        pictureFragment = (GalleryFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content_container);
        if (pictureFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("file_path", mFilePath);
            // Any res_type other than 1 opens the video fragment. The reporter source is 2 for
            // pictures and 3 for videos.
            if (resType == 1) {
                pictureFragment = new GalleryPictureFragment();
                SubscriptionReporter.INSTANCE.setSource(2);
            } else {
                pictureFragment = new GalleryVideoFragment();
                SubscriptionReporter.INSTANCE.setSource(3);
            }
            bundle.putBoolean("is_effect_autotest", effectAutoTest);
            pictureFragment.setInScreen(true);
            pictureFragment.setFragmentVisible();
            pictureFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content_container, pictureFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The blur level is 1 when the high-blur setting is on and 0 otherwise, and it is set
        // before onStart creates the fragment.
        FilterConstants.INSTANCE.setBlurLevel(this, BlurSettings.INSTANCE.isHighBlur() ? 1L : 0L);
        if(NotchScreenUtils.getNotchHeight(this)<=0) {
            StatusBarUtils2.hideNavigtionStep1(this);
        }
        LastDownloadTracker.INSTANCE.setDownloading(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LastDownloadTracker.INSTANCE.setDownloading(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(NotchScreenUtils.getNotchHeight(this)<=0) {
            StatusBarUtils2.hideNavigtionStep2(this, hasFocus);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back returns true even when no fragment exists, so the system's default back handling
        // never runs here and leaving the screen is up to the fragment.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (pictureFragment != null) {
                pictureFragment.onKeyDown(keyCode, keyEvent);
            }
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }
}
