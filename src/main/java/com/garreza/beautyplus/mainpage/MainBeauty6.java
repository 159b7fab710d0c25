/*
 * Shows the home screen, wires its buttons to one click handler, starts the ad library and asks
 * for storage and camera permission when created. onClick routes each view to a destination: the
 * editor views open the gallery picker with a fixed set of extras, the settings views open the
 * settings screen, three ad views show the "start_app" ad, the more view shows the more-apps list
 * and the camera view opens MainActivity carrying this activity's own intent extras. initView must
 * run before actionView, because actionView dereferences the fields that initView fills. Back
 * presses show the exit dialog instead of finishing.
 */
package com.garreza.beautyplus.mainpage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.garreza.beautyplus.basisplatform.appsetting.AppSettingsActivity;
import com.garreza.beautyplus.gallery.ui.GalleryEntryUI;
import com.seltavel.sweet.Action;
import com.seltavel.sweet.AdsBeauty;
import com.seltavel.sweet.ToolsAll;
import com.seltavel.sweet.more.RemotesMoreApp;

public class MainBeauty6 extends Activity implements View.OnClickListener  {
    /**
     * Set in onCreate to the activity most recently created and cleared in its onDestroy.
     * getInstance returns it.
     */
    private static MainBeauty6 INSTANCE;
    /**
     * Editor, settings and ad rows; each has an image button of the same role below, and both
     * members of a pair do the same thing in onClick.
     */
    private RelativeLayout btnEditor, btnSettingg, btnAdsMain;
    /**
     * imbCamera, imbAds and imbMore are looked up by the ids btn_camera, btn_ads and btn_more, not
     * by imb_ ids.
     */
    private ImageButton imbEditor, imbSettingg, imbAdsMain,imbCamera,imbAds,imbMore ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by its name at runtime through ToolsAll rather than by a
        // generated R constant.
        setContentView(ToolsAll.getIdLayout(this, "main_beauty_6"));
        INSTANCE = this;
        // initView has to come first: actionView sets listeners on the fields found here, and a
        // null field would make it throw.
        initView();
        actionView();
        AdsBeauty.start(this, "YOUR_ADS_APP_KEY");
        // Runs on every creation, so a user who declined is asked again the next time this
        // activity is created.
        requestStoragePermission();
        Action.setNativeAdsAct(this);
        // A deep link goes on to the camera page with the extras LoadingPageActivity put here.
        if ("deeplink".equals(getIntent().getStringExtra("enter_case"))) onClick(imbCamera);
    }

    /**
     * Below API 23 permissions are granted at install, so only a log line is written. From 23 on,
     * WRITE_EXTERNAL_STORAGE and CAMERA must both be granted; if either is missing, both are
     * requested together with request code 1 and the answer arrives in onRequestPermissionsResult.
     * Any exception is printed and swallowed.
     */
    public void requestStoragePermission() {
        try {
            if (Build.VERSION.SDK_INT < 23) //Không phải Marshmallow thì không cần
            {
                Log.d("BeautyPlus", "Permission is granted");
            } else {

                if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && this.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Log.d("BeautyPlus", "Permission is granted");
                } else {
                    Log.d("BeautyPlus", "Permission is revoked");
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Index 1 assumes the two-permission request above. Any other outcome, including an empty
        // array from a cancelled dialog, is only logged. requestCode is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d("SampleDev", "Permission: " + permissions[0] + "was " + grantResults[0]);
        } else {
            Log.d("BeautyPlus", "Permission is denied");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still points at this activity, so a newer instance
        // created before this one is destroyed stays reachable.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    /**
     * Returns the most recently created activity; when none is live, it stores and returns a
     * MainBeauty6 built with new, which has not gone through onCreate, so its view fields are
     * null.
     */
    public static MainBeauty6 getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MainBeauty6();
        }
        return INSTANCE;
    }

    private void initView() {
        this.btnEditor = findViewById(ToolsAll.findViewId(this, "btn_editor"));
        this.btnSettingg = findViewById(ToolsAll.findViewId(this, "btn_settingg"));
        this.btnAdsMain = findViewById(ToolsAll.findViewId(this, "btn_ads_main"));

        this.imbEditor = findViewById(ToolsAll.findViewId(this, "imb_editor"));
        this.imbSettingg = findViewById(ToolsAll.findViewId(this, "imb_settingg"));
        this.imbAdsMain = findViewById(ToolsAll.findViewId(this, "imb_ads_main"));

        this.imbCamera = findViewById(ToolsAll.findViewId(this, "btn_camera"));
        this.imbAds = findViewById(ToolsAll.findViewId(this, "btn_ads"));
        this.imbMore = findViewById(ToolsAll.findViewId(this, "btn_more"));

    }

    private void actionView() {
        this.btnEditor.setOnClickListener(this);
        this.btnSettingg.setOnClickListener(this);
        this.btnAdsMain.setOnClickListener(this);

        this.imbEditor.setOnClickListener(this);
        this.imbSettingg.setOnClickListener(this);
        this.imbAdsMain.setOnClickListener(this);

        this.imbCamera.setOnClickListener(this);
        this.imbAds.setOnClickListener(this);
        this.imbMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the stored fields, so only views found in initView
        // are handled; any other view falls through every branch and nothing happens.
        if (view == this.btnEditor){
            // The picker is started for a result under request code 22.
            Intent intent = new Intent(this, GalleryEntryUI.class);
            intent.putExtra("folder_name", "Camera");
            intent.putExtra("enter_page", "photo_album_import_enter_gallery_page");
            intent.putExtra("query_media_type", 3);
            intent.putExtra("get_path_mode", true);
            intent.putExtra("go_to_brush_page", false);
            startActivityForResult(intent, 22);
        }else if (view == this.btnSettingg){
            startActivity(new Intent(MainBeauty6.this, AppSettingsActivity.class));
        }else if (view == this.btnAdsMain){
            Action.loadAndShowAds(this,"start_app");
        }else if (view == this.imbEditor){
            Intent intent = new Intent(this, GalleryEntryUI.class);
            intent.putExtra("folder_name", "Camera");
            intent.putExtra("enter_page", "photo_album_import_enter_gallery_page");
            intent.putExtra("query_media_type", 3);
            intent.putExtra("get_path_mode", true);
            intent.putExtra("go_to_brush_page", false);
            startActivityForResult(intent, 22);
        }else if (view == this.imbSettingg){
            startActivity(new Intent(MainBeauty6.this, AppSettingsActivity.class));
        }else if (view == this.imbAdsMain){
            Action.loadAndShowAds(this,"start_app");
        }else if (view == this.imbAds){
            Action.loadAndShowAds(this,"start_app");
        }else if (view == this.imbMore){
            RemotesMoreApp.showMoreApp(this);
        } else if (view == this.imbCamera){
            // putExtras copies every extra of the intent that started this activity, so extras set
            // on entry, such as the deep-link ones, reach MainActivity.
            startActivity(new Intent(MainBeauty6.this,MainActivity.class).putExtras(getIntent()));
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default behaviour of finishing; whether the app is left depends on the
        // dialog shown by Action.
        Action.showDialogExitApp(this);
    }
}
