/*
 * Builds the home activity MainBeauty6 with Robolectric and checks, through the shadow's queue of
 * started activities, where each button leads. It also checks that denying the launch permission
 * request does not bring an immediate new request. A launch intent marked as a deep link with
 * route "filter" must pass that route on to the camera page. Each test builds a fresh activity and
 * reads one started intent after each click, so reads match clicks in order.
 */
package com.garreza.beautyplus.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingsActivity;
import com.garreza.beautyplus.gallery.ui.GalleryEntryUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home screen: the camera button opens the camera page, the settings button the settings
 * screen, the editor the album in pick mode, "more apps" the store's list of the publisher's apps.
 */
@RunWith(RobolectricTestRunner.class)
public class MainBeauty6Test {

    @Test
    public void cameraAndSettingsButtonsOpenTheirScreens() {
        MainBeauty6 home = Robolectric.buildActivity(MainBeauty6.class).setup().get();

        home.findViewById(R.id.btn_camera).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btn_settingg).performClick();
        assertEquals(AppSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsAreNotAskedAgainAtOnce() {
        MainBeauty6 home = Robolectric.buildActivity(MainBeauty6.class).setup().get();
        // The request made during setup, whose code and permissions are passed back below to stand
        // for the user's answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();

        // Both entries in the results array are denials.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // The last request is still the same object, so handling the denial made no new request.
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void deepLinkGoesOnToTheCameraPageWithItsRoute() {
        // These are the extras LauncherTest expects the launcher to put on its home intent for a
        // deep link.
        Intent link = new Intent().putExtra("enter_case", "deeplink").putExtra("key_route_child", "filter");
        MainBeauty6 home = Robolectric.buildActivity(MainBeauty6.class, link).setup().get();

        // The camera page is started during setup without any click, because of the deep-link
        // extras.
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("filter", camera.getStringExtra("key_route_child"));
    }

    @Test
    public void editorOpensTheAlbumAndMoreAppsTheStore() {
        MainBeauty6 home = Robolectric.buildActivity(MainBeauty6.class).setup().get();

        home.findViewById(R.id.btn_editor).performClick();
        ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GalleryEntryUI.class.getName(), album.intent.getComponent().getClassName());
        // The album is started for a result with request code 22, with get_path_mode set to true.
        assertEquals(22, album.requestCode);
        assertEquals(true, album.intent.getBooleanExtra("get_path_mode", false));

        home.findViewById(R.id.btn_more).performClick();
        Uri store = shadowOf(home).getNextStartedActivity().getData();
        assertEquals("market", store.getScheme());
        // The store query is "pub:" followed by the app's label as the package manager reports it.
        assertEquals("pub:" + home.getApplicationInfo().loadLabel(home.getPackageManager()), store.getQueryParameter("q"));
    }
}
