/*
 * Hosts the gallery thumbnail screen. onCreate reads the source and media types from the intent
 * into MediaManager's query, reports the page entry, caches any deep-link route and schedules a
 * startup event. onStart then adds a ThumbPreviewUI fragment built from the intent extras, unless
 * the fragment manager already holds one. When the intent asks for sending to sns decorate, a
 * chooser bar is inflated below the fragment container. Back key and header click share one exit
 * path: open an optional follow-up activity, clear the media selection and finish with a
 * slide-down animation. A successful camera result finishes with RESULT_OK instead.
 */
package com.garreza.beautyplus.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.MessageQueue;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.ads.center.AdCenter;
import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.gallery.R;
import com.garreza.beautyplus.gallery.cache.GalleryDeepLinkCache;
import com.garreza.beautyplus.gallery.cache.MediaData;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.lemon.brush.report.BrushReporter;
import com.lemon.faceu.common.device.DeviceInfo;
import com.lemon.faceu.common.event.GalleryStartupEvent;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.StatusBarUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册入口界面，承载缩略图预览页
 */
public final class GalleryEntryUI extends FuActivity implements ThumbPreviewUI.HeaderClickListener, ItemListSource {

    /**
     * Posts a GalleryStartupEvent when the main queue goes idle; returning false removes the
     * handler after that single run.
     */
    private class StartupIdleListener implements MessageQueue.IdleHandler {

        @Override
        public boolean queueIdle() {
            GalleryStartupEvent event = new GalleryStartupEvent();
            EventBus.getInstance().post(event);
            return false;
        }
    }

    /**
     * A static nested class holds no reference to the activity, so the delayed post below does not
     * keep it alive by itself.
     */
    private static class PostStartupEventTask implements Runnable {

        @Override
        public void run() {
            GalleryStartupEvent event = new GalleryStartupEvent();
            EventBus.getInstance().post(event);
        }
    }

    static final String TAG = "GalleryEntryUI";


    ThumbPreviewUI thumbPreview;

    ViewStub publishTypeStub;
    Button cameraButton;
    Button galleryButton;

    int sourceType;
    int mediaType;

    /**
     * Passed to MediaManager.release in onDestroy.
     */
    boolean releaseOnDestroy = false;

    private Handler mHandler = null;
    private Runnable postStartupTask = null;
    private String enterFrom;

    /**
     * Tags the camera launch so onActivityResult can recognise its result.
     */
    public static final int REQUEST_CODE_CAMERA = 10001;
    /**
     * When the intent carries this extra, saveDeeplink caches its value as the route key together
     * with all the intent extras.
     */
    public static final String KEY_ROUTE_CHILD = "key_route_child";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_entry;
    }

    @Override
    protected void initContent(FrameLayout contentFrameLayout, Bundle savedInstanceState) {
        // The chooser appears only when the "send_to_sns_decorate" extra is true; with no intent
        // it stays false.
        boolean fromSnsDecorate = false;
        if (null != getIntent()) {
            fromSnsDecorate = getIntent().getBooleanExtra("send_to_sns_decorate", false);
        }
        if (fromSnsDecorate) {
            inflatePublishChooser();
        }
    }

    void inflatePublishChooser() {
        publishTypeStub = (ViewStub) findViewById(R.id.vs_gallery_choose_publish_type);
        // Returns if the stub is missing or the buttons already exist, so the chooser is not
        // inflated a second time.
        if (null == publishTypeStub || null != cameraButton || null != galleryButton) {
            return;
        }

        publishTypeStub.inflate();
        cameraButton = (Button) findViewById(R.id.btn_choose_publish_type_camera);
        galleryButton = (Button) findViewById(R.id.btn_choose_publish_type_gallery);

        RelativeLayout fragContainer = (RelativeLayout) findViewById(R.id.rl_gallery_root_container);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fragContainer.getLayoutParams();
        // The fragment container is anchored above the view with id ll_choose_publish_type so the
        // two do not overlap.
        lp.addRule(RelativeLayout.ABOVE, R.id.ll_choose_publish_type);
        fragContainer.setLayoutParams(lp);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportManager.report("click_publish_page_camera", ReportChannel.TOUTIAO);
                Intent intent = new Intent();
                // The camera activity is named by package and class string and started for a
                // result under REQUEST_CODE_CAMERA.
                intent.setClassName("com.lemon.faceu", "com.lemon.faceu.sns.upload.SnsCameraActivity");
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FuLog.i(TAG, "on create");
        super.onCreate(savedInstanceState);


        // 加载插页广告
        AdCenter.loadAds(this, "back_ads");

        // MediaManager is initialised before readIntentArgs, which writes the query types into
        // MediaManager.getQuery().
        MediaManager.initialize();

        readIntentArgs();
        saveDeeplink();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        exitFullScreen(GalleryEntryUI.this);

        if (DeviceInfo.hasNavigationBar()) {
            // Navigation bar hiding is split in two: step 1 runs here and step 2 runs on every
            // window focus change.
            StatusBarUtils2.hideNavigtionStep1(GalleryEntryUI.this);
        }

        mHandler = new Handler();
        postStartupTask = new PostStartupEventTask();
        // Posts the startup event 300 ms later on the main thread; onDestroy removes the task so
        // it cannot fire after the activity is gone.
        mHandler.postDelayed(postStartupTask, 300);

        // 修饰页的enterfrom
        enterFrom = BrushReporter.INSTANCE.getEnterFrom();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (DeviceInfo.hasNavigationBar()) {
            StatusBarUtils2.hideNavigtionStep2(GalleryEntryUI.this, hasFocus);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After a recreation the fragment manager has already restored the fragment, so a new one
        // is built only when none is found, which avoids a duplicate.
        thumbPreview = (ThumbPreviewUI) getSupportFragmentManager().findFragmentById(R.id.rl_gallery_root_container);

        if (null == thumbPreview) {
            // 初始化界面
            Bundle bundle = new Bundle();
            // 是否是裁剪模式
            bundle.putBoolean("crop_mode", getIntent().getBooleanExtra("crop_mode", false));
            bundle.putBoolean("get_path_mode", getIntent().getBooleanExtra("get_path_mode", false));
            bundle.putBoolean("send_to_sns_decorate", getIntent().getBooleanExtra("send_to_sns_decorate", false));
            bundle.putString("send_bin_string", getIntent().getStringExtra("send_bin_string"));
            // Without the extra, the selection limit defaults to 100000.
            bundle.putInt("max_select_count", getIntent().getIntExtra("max_select_count", 100000));
            bundle.putBoolean("send_raw_image", getIntent().getBooleanExtra("send_raw_image", false));
            // Reuses mediaType from readIntentArgs (default 3), so the fragment and MediaManager's
            // query see the same type.
            bundle.putInt("query_media_type", mediaType);
            bundle.putInt("query_biz_type", getIntent().getIntExtra("query_biz_type", 0));

            // The key is added only when the intent carries it, so otherwise the fragment's bundle
            // does not contain it at all.
            if (getIntent().hasExtra("crop_save_folder")) {
                bundle.putString("crop_save_folder", getIntent().getStringExtra("crop_save_folder"));
            }

            bundle.putString("folder_name", getIntent().getStringExtra("folder_name"));

            bundle.putString("enter_page", getIntent().getStringExtra("enter_page"));

            bundle.putInt("clipType", getIntent().getIntExtra("clipType", 0));

            bundle.putBoolean("is.vip.user", getIntent().getBooleanExtra("is.vip.user", false));

            // 是否从相机传递过来的选中结果是否已经去修饰页
            bundle.putBoolean("go_to_brush_page", goToBrushPage);

            // getExtras is null when the intent has no extras, and "resourceId" is then left out.
            if (null != getIntent().getExtras()) {
                bundle.putString("resourceId", getIntent().getExtras().getString("resourceId"));
            }

            thumbPreview = new ThumbPreviewUI();
            thumbPreview.setArguments(bundle);
            // The fragment is marked in-screen and visible with its back key disabled, all before
            // the transaction commits.
            thumbPreview.setInScreen(true);
            thumbPreview.setFragmentVisible();
            thumbPreview.setBackKeyEnabled(false);

            FragmentTransaction actionPending = getSupportFragmentManager().beginTransaction();
            actionPending.replace(R.id.rl_gallery_root_container, thumbPreview);
            actionPending.commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FuLog.d(TAG, "on new intent, #0x%x", hashCode());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != thumbPreview) {
            // The fragment gets the key first; if it consumes the key, the activity does nothing
            // more.
            if (thumbPreview.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // 展示插页广告
            AdCenter.showAds(this, "back_ads");

            launchFinishTarget();
            MediaManager.getSelection().clear();
            finishWithAnimation();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    void launchFinishTarget() {
        // Looks for a bundle under the key "jump_intent_on_finsih" holding a Serializable Class
        // under "class"; if either is missing, no activity is started.
        Bundle bundle = getIntent().getBundleExtra("jump_intent_on_finsih");
        if (null == bundle) {
            return;
        }

        Class<?> cls = (Class<?>) bundle.getSerializable("class");
        if (null == cls) {
            return;
        }
        Intent intent = new Intent(this, cls);

        this.startActivity(intent);
    }

    boolean goToBrushPage = false;

    /**
     * 读取intent参数
     */
    void readIntentArgs() {
        // Source and media type both default to 3 when the extras are absent.
        sourceType = getIntent().getIntExtra("query_source_type", 3);
        mediaType = getIntent().getIntExtra("query_media_type", 3);

        goToBrushPage = getIntent().getBooleanExtra("go_to_brush_page", false);

        FuLog.i(TAG, "query souce: " + sourceType + ", mQueryType: " + mediaType);
        // These query types are set before onStart creates the fragment.
        MediaManager.getQuery().setQueryTypes(sourceType, mediaType);
        reportImportPage();
    }

    void reportImportPage() {
        Map<String, String> map = new HashMap<>();
        // "source" is "graffiti" when coming for the brush page and "original" otherwise, and only
        // the graffiti case adds enter_from.
        map.put("source", goToBrushPage ? "graffiti" : "original");
        if (goToBrushPage) {
            map.put("enter_from", BrushReporter.INSTANCE.getEnterFrom());
        }
        ReportManager.report("enter_import_album_select_page", (Map) map,
                new ReportChannel[]{ReportChannel.TOUTIAO});
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        FuLog.i(TAG, "onDestroy %B", releaseOnDestroy);

        MediaManager.release(releaseOnDestroy);
        // mHandler is created in onCreate, so it exists here.
        mHandler.removeCallbacks(postStartupTask);

        BrushReporter.INSTANCE.setEnterFrom(enterFrom);

    }

    @Override
    public void onHeaderClick() {

        // Same exit path as the back key, minus the ad.
        launchFinishTarget();
        MediaManager.getSelection().clear();
        finishWithAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves the gallery open.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    void finishWithAnimation() {
        finish();
        // Called after finish: no enter animation, and anim_down_out plays on the leaving screen.
        overridePendingTransition(0, R.anim.anim_down_out);
    }

    @Override
    public List<MediaData.MediaItem> getItems() {
        // Returns null until onStart has found or created the fragment.
        if (null != thumbPreview) {
            return thumbPreview.getItems();
        }
        return null;
    }

    // 保存路由信息
    private void saveDeeplink() {
        Intent intent;
        // With a route extra, the key and the whole extras bundle go into the shared cache;
        // without one, the cache is cleared so a route left from an earlier launch does not
        // linger.
        if ((intent = getIntent()).hasExtra(KEY_ROUTE_CHILD)) {
            GalleryDeepLinkCache.INSTANCE.setCacheKey(intent.getStringExtra(KEY_ROUTE_CHILD));
            GalleryDeepLinkCache.INSTANCE.setBundle(intent.getExtras());
        } else {
            GalleryDeepLinkCache.INSTANCE.clearCache();
        }
        Log.d(TAG, "saveDeeplink: " + GalleryDeepLinkCache.INSTANCE.getCacheKey());
    }

    @Override
    protected boolean isStatusBarHidden() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
