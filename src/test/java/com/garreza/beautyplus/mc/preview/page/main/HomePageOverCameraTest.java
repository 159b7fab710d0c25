package com.garreza.beautyplus.mc.preview.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.beautyplus.mainpage.MainActivity;
import com.garreza.beautyplus.route.RouteUtils;
import com.garreza.beautyplus.subscribe.SubDetailPageTest;
import com.lemon.faceu.common.http.ServerHosts;
import com.lemon.faceu.common.ttsettings.LocalSettingsServer;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.mainpage.R;
import com.lemon.faceu.mainpage.view.MPPagerItem;
import com.lm.components.utils.ClickUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The home page over the camera (settings: mc_feature_flags home_page, items from
 * op_homepage_config): a finger's tap on one of its items reaches it, and the item's link opens.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication.class)
public class HomePageOverCameraTest {
    private LocalSettingsServer settings;

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServerHosts.PROPERTY);
        settings.stop();
        // The settings (home page on) and the last tap's time are kept process-wide: later camera
        // pages open without the home page, and their first tap is not taken for a double tap.
        Field kept = TtSettingsManager.class.getDeclaredField("settings");
        kept.setAccessible(true);
        kept.set(TtSettingsManager.getInstance(), null);
        Field tap = ClickUtils.class.getDeclaredField("lastClickTime");
        tap.setAccessible(true);
        tap.setLong(null, 0L);
    }

    @Test
    public void aTappedHomePageItemOpensItsLink() throws Exception {
        File picture = File.createTempFile("home_item", ".png");
        picture.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        settings = new LocalSettingsServer(0);
        settings.start();
        System.setProperty(ServerHosts.PROPERTY, settings.address());
        HttpURLConnection set = (HttpURLConnection) new URL("http://" + settings.address() + "/api/v1/settings/set").openConnection();
        set.setRequestMethod("POST");
        set.setDoOutput(true);
        try (OutputStream out = set.getOutputStream()) {
            out.write(("{\"mc_feature_flags\":{\"home_page\":true},\"op_homepage_config\":{\"bg\":[],\"items\":[{\"image\":\""
                    + picture.getPath() + "\",\"deeplink\":\"ulike://web?url=https%3A%2F%2Fh5.example%2Fpromo\",\"project_name\":\"promo\"}]}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, set.getResponseCode());

        // The first start fetches the settings (the camera page asks on resume); the next shows the home page.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> Robolectric.buildActivity(MainActivity.class).setup());
        idleUntil(() -> TtSettingsManager.getInstance().getSettingJson("mc_feature_flags") != null);
        MainActivity[] pages = new MainActivity[1];
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> pages[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
        MPPagerItem item = pages[0].findViewById(R.id.middle_op_item1);
        // The item of the settings is shown once its picture has loaded.
        idleUntil(() -> item.getBtnInfo() != null);
        assertEquals("promo", item.getBtnInfo().getProject_name());

        // What the pages started on their own is put aside.
        while (shadowOf(pages[0]).getNextStartedActivityForResult() != null) {
        }
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            // A moment after the last tap of the start, so that this one is not taken for a double tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            int[] at = new int[2];
            item.getLocationInWindow(at);
            float x = at[0] + item.getWidth() / 2f, y = at[1] + item.getHeight() / 2f;
            View window = pages[0].getWindow().getDecorView();
            long now = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // The view runs its click after the touch, from the main loop.
            shadowOf(Looper.getMainLooper()).idle();
        });
        ShadowActivity.IntentForResult web = shadowOf(pages[0]).getNextStartedActivityForResult();
        assertNotNull(web);
        assertEquals(23, web.requestCode);
        assertEquals(RouteUtils.ACTION_WEB, web.intent.getAction());
        assertEquals("https://h5.example/promo", web.intent.getStringExtra("url"));
    }

    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue(done.getAsBoolean());
    }
}
