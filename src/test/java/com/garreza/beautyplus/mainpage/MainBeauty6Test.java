package com.garreza.beautyplus.mainpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen: the camera button opens the camera page, the settings button the settings screen. */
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
    public void deepLinkGoesOnToTheCameraPageWithItsRoute() {
        Intent link = new Intent().putExtra("enter_case", "deeplink").putExtra("key_route_child", "filter");
        MainBeauty6 home = Robolectric.buildActivity(MainBeauty6.class, link).setup().get();

        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("filter", camera.getStringExtra("key_route_child"));
    }
}
