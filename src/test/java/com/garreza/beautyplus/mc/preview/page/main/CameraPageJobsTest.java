package com.garreza.beautyplus.mc.preview.page.main;

import static com.garreza.beautyplus.mc.preview.page.main.CameraPageTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.decorate.FragmentDecoratePicture;
import com.garreza.beautyplus.decorate.FragmentDecorateVideo;
import com.garreza.beautyplus.mainpage.MainActivity;
import com.garreza.beautyplus.mc.preview.guide.manager.UserGuideManager;
import com.garreza.beautyplus.mc.preview.h5.module.H5Entity;
import com.garreza.beautyplus.mc.preview.h5.module.H5EntranceController;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterFragment;
import com.garreza.beautyplus.mc.preview.panel.module.style.StyleFragment;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.module.ShutterButton;
import com.garreza.beautyplus.subscribe.SubDetailPageTest;
import com.garreza.beautyplus.webjs.WebJSActivity;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.RepositoryClock;
import com.lemon.dataprovider.reqeuest.AbstractRequester;
import com.lemon.faceu.plugin.camera.basic.PureCameraFragment;
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder;
import com.lm.components.utils.ClickUtils;
import com.ss.android.ugc.effectmanager.EffectPlatformStore;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.vesdk.VERecorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * The camera page's jobs as the launcher reaches it: the shutter hands a picture or a video to the
 * editor, the settings' timer counts down first, auto-save keeps the camera, the camera-mode
 * picker, an in-camera deep link, the H5 entry icon, a look's brand tip and the new-user guide.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication.class)
public class CameraPageJobsTest {

    @After
    public void clearSettings() throws Exception {
        PreferenceStore.getInstance().setInt(20093, 0);
        PreferenceStore.getInstance().setInt("sys_camera_composition", 0);
        PreferenceStore.getInstance().setInt("sys.auto.save.selected", 0);
        PreferenceStore.getInstance().setInt(20092, 0);
        PreferenceStore.getInstance().setInt(20171, 0);
        PreferenceStore.getInstance().setInt(20001, 1);
        H5EntranceController.getInstance().updateFromSettings(Collections.emptyList(), null);
        UserGuideManager.INSTANCE.disable();
        // The page's effect requests end here, and do not keep a later test from asking the server.
        Field first = EffectRepository.class.getDeclaredField("requester");
        Field next = AbstractRequester.class.getDeclaredField("next");
        first.setAccessible(true);
        next.setAccessible(true);
        for (Object r = first.get(EffectRepository.getInstance()); r != null; r = next.get(r)) {
            for (int i = 0; i < 100 && ((AbstractRequester) r).isRequesting(); i++) {
                Thread.sleep(50);
            }
        }
        RepositoryClock.letTheRepositoryAskAgain();
    }

    private static void onMain(Runnable body) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(body);
    }

    static MainActivity open(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(600);
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static MainCameraFragment page(MainActivity activity) {
        MainCameraFragment camera = find(activity.getSupportFragmentManager(), MainCameraFragment.class);
        assertNotNull(camera);
        return camera;
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void shutterTapOpensThePictureEditor() throws InterruptedException {
        int saved = albumSize();
        onMain(() -> {
            MainActivity activity = open(new Intent());
            ShutterButton shutter = page(activity).getView().findViewById(R.id.btn_shutter);
            shutter.forcePressDown();
            shutter.forcePressUp();
            idle(100);
            FragmentDecoratePicture editor = find(activity.getSupportFragmentManager(), FragmentDecoratePicture.class);
            assertTrue(editor != null && editor.isAdded());
        });
        waitForAlbum(saved);
    }

    @Test
    public void shutterHoldRecordsAVideoForTheVideoEditor() throws InterruptedException {
        MainActivity[] activity = new MainActivity[1];
        onMain(() -> {
            activity[0] = open(new Intent());
            ShutterButton shutter = page(activity[0]).getView().findViewById(R.id.btn_shutter);
            shutter.forcePressDown();
            idle(400);
        });
        // A video shorter than 800 ms is dropped.
        Thread.sleep(1000);
        onMain(() -> ((ShutterButton) page(activity[0]).getView().findViewById(R.id.btn_shutter)).forcePressUp());
        for (int i = 0; i < 50 && find(activity[0].getSupportFragmentManager(), FragmentDecorateVideo.class) == null; i++) {
            Thread.sleep(100);
            onMain(() -> idle(100));
        }
        FragmentDecorateVideo editor = find(activity[0].getSupportFragmentManager(), FragmentDecorateVideo.class);
        assertTrue(editor != null && editor.isAdded());
        Thread.sleep(300);
        onMain(() -> idle(100));
    }

    /**
     * The page's settings panel: its composition lines show over the preview, and its timer (3 s)
     * counts down before the picture is taken.
     */
    @Test
    public void settingsTimerCountsDownBeforeThePicture() throws InterruptedException {
        int saved = albumSize();
        onMain(() -> {
            MainActivity activity = open(new Intent());
            View view = page(activity).getView();
            touch(view.findViewById(R.id.btn_camera_setting));
            idle(100);
            touch(view.findViewById(R.id.btn_camera_time_lapse));
            assertEquals(3, page(activity).getMcController().getSettingController().getSlimLevel());
            touch(view.findViewById(R.id.btn_composition));
            assertEquals(View.VISIBLE, view.findViewById(R.id.camera_composition_view).getVisibility());

            ShutterButton shutter = view.findViewById(R.id.btn_shutter);
            shutter.forcePressDown();
            shutter.forcePressUp();
            TextView number = view.findViewById(R.id.tv_frag_camera_time_lapse_number);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < 60 && find(activity.getSupportFragmentManager(), FragmentDecoratePicture.class) == null; i++) {
                idle(100);
                String n = number.getText().toString();
                if (!shown.toString().endsWith(n)) {
                    shown.append(n);
                }
            }
            assertEquals("321", shown.toString());
            FragmentDecoratePicture editor = find(activity.getSupportFragmentManager(), FragmentDecoratePicture.class);
            assertTrue(editor != null && editor.isAdded());
        });
        waitForAlbum(saved);
    }

    /**
     * The settings' switches shape the shot: with the flash and HQ on, a tap on the preview (touch
     * capture on) takes the picture through the camera with its flash firing, for the editor.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void settingsFlashHqAndTouchCaptureShapeTheShot() throws Exception {
        int saved = albumSize();
        onMain(() -> {
            MainActivity activity = open(new Intent());
            // a long full-screen device that offers HQ capture (the device check counts its cores)
            SvrDeviceInfo.hqLevel = 1;
            SvrDeviceInfo.hqTakePictureSupport = 1;
            View view = page(activity).getView();
            ISettingController settings = page(activity).getMcController().getSettingController();
            touch(view.findViewById(R.id.btn_camera_setting));
            idle(100);
            for (int i = 0; i < 3 && !settings.isTextEnabled(); i++) {
                touch(view.findViewById(R.id.btn_camera_light));
            }
            ClickUtils.recordClick();
            idle(1000);
            view.findViewById(R.id.switch_hq_btn).performClick();
            touch(view.findViewById(R.id.btn_camera_touch));
            touch(view.findViewById(R.id.btn_camera_setting));
            idle(600);

            View preview = page(activity).getView();
            long now = SystemClock.uptimeMillis();
            preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, preview.getWidth() / 2f, preview.getHeight() / 2f, 0));
            preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, preview.getWidth() / 2f, preview.getHeight() / 2f, 0));
            idle(100);
            assertNotNull(find(activity.getSupportFragmentManager(), FragmentDecoratePicture.class));
            assertEquals("capture CAMERA_FLASH_ON", recorder(activity).getLastPicture());
        });
        waitForAlbum(saved);
    }

    /** The page's camera device (the stand-in recorder under the camera fragment's helper). */
    private static VERecorder recorder(MainActivity activity) {
        Object owner = find(activity.getSupportFragmentManager(), PureCameraFragment.class);
        try {
            for (String name : new String[]{"cameraController", "recorder", "veRecorder"}) {
                Field field = owner.getClass().getDeclaredField(name);
                field.setAccessible(true);
                owner = field.get(owner);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return (VERecorder) owner;
    }

    /** With auto-save on, the picture goes to the album and the camera stays. */
    @Test
    public void autoSaveKeepsTheCameraAndSavesThePicture() throws InterruptedException {
        MainActivity activity = shootWithAutoSave();
        assertNull(find(activity.getSupportFragmentManager(), FragmentDecoratePicture.class));
    }

    private static int albumSize() {
        String[] files = new File(Constants.cameraDcimDir).list();
        return files == null ? 0 : files.length;
    }

    /** Waits for the picture's save to the album, and for its last steps on the page. */
    /** A shot on a new camera page with auto-save on, once its picture is in the album. */
    private static MainActivity shootWithAutoSave() throws InterruptedException {
        PreferenceStore.getInstance().setInt("sys.auto.save.selected", 1);
        int saved = albumSize();
        MainActivity[] activity = new MainActivity[1];
        onMain(() -> {
            activity[0] = open(new Intent());
            ShutterButton shutter = page(activity[0]).getView().findViewById(R.id.btn_shutter);
            shutter.forcePressDown();
            shutter.forcePressUp();
            idle(100);
        });
        waitForAlbum(saved);
        assertTrue(albumSize() > saved);
        return activity[0];
    }

    private static void waitForAlbum(int saved) throws InterruptedException {
        for (int i = 0; i < 50 && albumSize() <= saved; i++) {
            Thread.sleep(100);
            onMain(() -> idle(100));
        }
        Thread.sleep(300);
        onMain(() -> idle(100));
    }

    /**
     * A tap on the picker's video item switches the camera to long video: a shutter tap records a
     * segment and the next pauses it, which shows the recall button; its first tap marks the last
     * segment and its second drops it from the recorder.
     */
    @Test
    public void pickerVideoItemSwitchesToLongVideo() throws Exception {
        MainActivity[] activity = new MainActivity[1];
        onMain(() -> {
            activity[0] = open(new Intent());
            View view = page(activity[0]).getView();
            ArrayList<View> items = new ArrayList<>();
            for (int i = 0; i < 20 && items.isEmpty(); i++) {
                idle(200);
                view.findViewsWithText(items, "main_cameraTypeView_button_long_video", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            }
            items.get(0).performClick();
            idle(600);
            assertTrue(page(activity[0]).getMcController().getCameraTypeController().isLongVideoMode());
            // The shutter's fast-tap guard keeps the last tap's time process-wide, and an earlier test's clock may have run ahead of this one's.
            ClickUtils.recordClick();
            idle(600);
            tapShutter(activity[0]);
        });
        // A segment shorter than 800 ms is dropped.
        Thread.sleep(1000);
        onMain(() -> tapShutter(activity[0]));
        for (int i = 0; i < 50 && segments(activity[0]).length == 0; i++) {
            Thread.sleep(100);
            onMain(() -> idle(100));
        }
        assertEquals(1, segments(activity[0]).length);
        onMain(() -> {
            View view = page(activity[0]).getView();
            assertEquals(View.VISIBLE, view.findViewById(R.id.ly_recall_record).getVisibility());
            view.findViewById(R.id.btn_recall_record).performClick();
            view.findViewById(R.id.btn_recall_record).performClick();
        });
        assertEquals(0, segments(activity[0]).length);
    }

    /** A finger's tap in the middle of the shutter button. */
    private static void tapShutter(MainActivity activity) {
        View shutter = page(activity).getView().findViewById(R.id.btn_shutter);
        long now = SystemClock.uptimeMillis();
        float x = shutter.getWidth() / 2f;
        float y = shutter.getHeight() / 2f;
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle(600);
    }

    /** The segments the camera's recorder holds. */
    private static String[] segments(MainActivity activity) throws ReflectiveOperationException {
        Object holder = find(activity.getSupportFragmentManager(), PureCameraFragment.class);
        for (String name : new String[] {"cameraController", "recorder", "veRecorder"}) {
            Field field = holder.getClass().getDeclaredField(name);
            field.setAccessible(true);
            holder = field.get(holder);
        }
        return ((VERecorder) holder).getRecordedVideoPaths();
    }

    /** An in-camera deep link (route child "filter") opens the filter panel on the camera page. */
    @Test
    public void filterDeepLinkOpensTheFilterPanel() {
        onMain(() -> {
            MainActivity activity = open(new Intent().putExtra("key_route_child", "filter"));
            idle(1000);
            assertFalse(activity.isFinishing());
            PureFilterFragment filter = find(activity.getSupportFragmentManager(), PureFilterFragment.class);
            assertTrue(filter != null && filter.isVisible());
        });
    }

    /**
     * With an H5 entry in the settings (its picture inline, so the loader needs no network), the
     * back camera's page shows the H5 entry icon when it takes the camera back after a shot (here
     * an auto-saved one); a tap on the icon opens the settings' web page.
     */
    @Test
    public void h5EntryIconOpensItsWebPage() throws InterruptedException {
        PreferenceStore.getInstance().setInt(20001, 0);
        H5Entity entry = new H5Entity("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1Pe"
                + "AAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", "https://pages.example/c", "c");
        H5EntranceController.getInstance().updateFromSettings(Collections.singletonList(entry), null);
        MainActivity[] activity = {shootWithAutoSave()};
        onMain(() -> {
            View icon = page(activity[0]).getView().findViewById(R.id.h5_entrance_btn);
            // The icon's picture is decoded off the main thread; the icon comes in once it is.
            for (int i = 0; i < 100 && icon.getTranslationX() != 0; i++) {
                LockSupport.parkNanos(20_000_000L);
                idle(20);
            }
            assertEquals(0f, icon.getTranslationX(), 0f);
            touch(icon);
            Intent web = shadowOf(activity[0]).getNextStartedActivity();
            while (web != null && !WebJSActivity.class.getName().equals(web.getComponent().getClassName())) {
                web = shadowOf(activity[0]).getNextStartedActivity();
            }
            assertNotNull(web);
            assertEquals("https://pages.example/c", web.getStringExtra("web_js_activity_arg_page_url"));
        });
    }

    /** A look picked in the style panel shows its brand tip (the effect's hint) with the panel. */
    @Test
    public void aLookPickedInTheStylePanelShowsItsTip() throws Exception {
        Effect look = new Effect();
        look.setEffectId("807");
        look.setResourceId("807");
        look.setName("e807");
        look.setHint("Made with Brand");
        look.setExtra("{\"detail_type\":15}");
        look.setIconUrl(new UrlModel("icon", List.of("https://effect.photo-app.example/icon/807")));
        look.setFileUrl(new UrlModel("", List.of("https://effect.photo-app.example/file/807")));
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("default", "hot", "hot", look, null);
        RepositoryClock.letTheRepositoryAskAgain();
        onMain(() -> {
            MainActivity activity = open(new Intent());
            for (int i = 0; i < 3 && find(activity.getSupportFragmentManager(), StyleFragment.class) == null; i++) {
                CameraPageTest.tap(page(activity).getView().findViewById(R.id.btn_style));
                idle(500);
            }
            RecyclerView list = find(activity.getSupportFragmentManager(), StyleFragment.class).getView().findViewById(R.id.rv_style);
            TextView tip = page(activity).getView().findViewById(R.id.view_panel_business_tips);
            // The first tap fetches the look from the effect server; the look's pick brings the tip.
            for (int i = 0, tapped = -100; i < 1500 && tip.getVisibility() != View.VISIBLE; i++) {
                list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
                View item = list.findViewWithTag("info_807");
                if (item != null && i - tapped >= 100) {
                    item.performClick();
                    tapped = i;
                }
                LockSupport.parkNanos(10_000_000L);
                idle(20);
            }
            assertEquals(View.VISIBLE, tip.getVisibility());
            assertEquals("Made with Brand", tip.getText().toString());
        });
    }

    /** When the smart-beauty scan returns (request 19), the new-user guide points at the looks (6 s). */
    @Test
    public void newUserGuideShowsTheLooksTipAfterTheScan() throws Exception {
        MainActivity[] activity = new MainActivity[1];
        boolean[] shown = new boolean[1];
        onMain(() -> {
            activity[0] = open(new Intent());
            // The tip shows for 5 s: a layout while it is visible records it.
            page(activity[0]).getView().findViewById(R.id.style_guide_tips_content).addOnLayoutChangeListener(
                    (v, l, t, r, b, ol, ot, or, ob) -> shown[0] |= v.getVisibility() == View.VISIBLE);
        });
        Method result = MainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        onMain(() -> {
            try {
                result.invoke(activity[0], 19, Activity.RESULT_OK, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // The guide's timer runs on its own thread.
        Looper guide = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("UserGuideManager".equals(thread.getName())) {
                guide = ((HandlerThread) thread).getLooper();
            }
        }
        for (int i = 0; i < 10 && !shown[0]; i++) {
            onMain(() -> idle(1000));
            shadowOf(guide).idle();
            onMain(() -> idle(100));
        }
        assertTrue(shown[0]);
    }
}
