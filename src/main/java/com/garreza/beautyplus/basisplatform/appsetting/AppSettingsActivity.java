package com.garreza.beautyplus.basisplatform.appsetting;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.beautyplus.basisplatform.R;
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingContract.AppSettingPresenter;
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingContract.AppSettingView;
import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.garreza.beautyplus.uimodule.preference.SwitchPreference;
import com.lemon.faceu.common.storage.PreferenceStore;

/**
 * The app's settings: cache size and clearing, capture switches, feedback, notifications, the
 * album (browsing, with preview), gallery path and the policy pages. The presenter does the work.
 */
public class AppSettingsActivity extends FuActivity implements AppSettingView {

    private AppSettingPresenter presenter;
    private TextView cacheSizeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_setting;
    }

    @Override
    protected void initContent(FrameLayout container, Bundle savedInstanceState) {
        new AppSettingPresenterImpl(this);
        presenter.bindView(this);

        cacheSizeView = container.findViewById(R.id.tv_setting_cache_size);
        showCacheSize();
        container.findViewById(R.id.rl_setting_clear_cache).setOnClickListener(v -> presenter.clearCache());
        container.findViewById(R.id.tv_setting_feedback).setOnClickListener(v -> presenter.openFeedback(this));
        container.findViewById(R.id.tv_setting_notification).setOnClickListener(v -> presenter.openNotificationSetting(this));
        container.findViewById(R.id.tv_setting_gallery).setOnClickListener(v -> presenter.openGallery(this));
        container.findViewById(R.id.tv_setting_gallery_path).setOnClickListener(v -> presenter.openGalleryPathConfig(this));
        container.findViewById(R.id.tv_setting_privacy_policy).setOnClickListener(v -> presenter.openPrivacyPolicy(this));
        container.findViewById(R.id.tv_setting_service_clause).setOnClickListener(v -> presenter.openServiceClause(this));

        final SwitchPreference hqCapture = container.findViewById(R.id.sp_setting_hq_capture);
        hqCapture.setChecked(PreferenceStore.getInstance().getInt(20171, 0) == 1);
        hqCapture.setOnCheckedChangeListener((b, checked) -> presenter.setHqCaptureEnabled(hqCapture, this));

        SwitchPreference shutterSound = container.findViewById(R.id.sp_setting_shutter_sound);
        shutterSound.setChecked(PreferenceStore.getInstance().getInt(20114, 0) == 0);
        shutterSound.setOnCheckedChangeListener((b, checked) -> presenter.setShutterSoundEnabled(checked));

        SwitchPreference watermark = container.findViewById(R.id.sp_setting_watermark);
        watermark.setChecked(!"empty".equals(AppSettingPresenterImpl.getWatermarkState()));
        watermark.setOnCheckedChangeListener((b, checked) -> presenter.setWatermarkEnabled(checked));

        presenter.initSettings();
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(AppSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClearCacheStarted() {
        cacheSizeView.setText(R.string.str_setting_clearing_cache);
    }

    @Override
    public void setCacheClearing(boolean clearing) {
        // Called from the IO pool.
        if (!clearing) {
            runOnUiThread(this::showCacheSize);
        }
    }

    private void showCacheSize() {
        cacheSizeView.setText(getString(R.string.str_setting_cache_size, presenter.getCacheSize()));
    }
}
