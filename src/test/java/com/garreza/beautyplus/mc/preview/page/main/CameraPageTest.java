package com.garreza.beautyplus.mc.preview.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mainpage.MainActivity;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelFragment;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelPresenter;
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BeautyFilterFragment;
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BeautyPanelAdapter;
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureFragment;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterFragment;
import com.garreza.beautyplus.mc.preview.panel.module.style.StyleFragment;
import com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityController;
import com.garreza.beautyplus.posture.database.PostureDataSource;
import com.garreza.beautyplus.subscribe.SubDetailPageTest;
import com.lemon.dataprovider.RepositoryClock;
import com.lemon.dataprovider.effect.EffectInfoRepository;
import com.lemon.dataprovider.reqeuest.LocalConfig;
import com.lemon.faceu.common.beauty.BeautyLevelStore;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.plugin.camera.basic.PureCameraFragment;
import com.lemon.faceu.plugin.effect.composer.ComposerEffect;
import com.lemon.faceu.plugin.effect.composer.ComposerParam;
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder;
import com.lemon.faceu.plugin.file.CommonEffectUtil;
import com.ss.android.ttve.nativePort.TENativeLibsLoader;
import com.ss.android.ugc.effectmanager.EffectPlatformStore;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The camera page, reached with the terms accepted (start-up init done): its panel buttons open
 * the beauty and filter panels; a look tapped in the style panel is fetched from the effect server
 * and reaches the camera's effect composer at its stored level, as does a filter tapped in the
 * filter panel (its files downloaded from the server's file address); a face item slid in the beauty
 * panel stores its level for the face effect; a drag over the page sets the beauty intensity.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication.class)
public class CameraPageTest {

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** A touch on the panel button's own effects button, as a finger gives it. */
    static void tap(View panelButton) {
        View button = panelButton.findViewById(R.id.btn_switch_face);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void panelButtonsOpenTheBeautyAndFilterPanels() {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(CameraPageTest::openPanels);
    }

    private static void openPanels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainCameraFragment camera = find(activity.getSupportFragmentManager(), MainCameraFragment.class);
        assertNotNull(camera);

        tap(camera.getView().findViewById(R.id.btn_beauty));
        shadowOf(Looper.getMainLooper()).idle();
        BeautyFilterFragment beauty = find(activity.getSupportFragmentManager(), BeautyFilterFragment.class);
        assertTrue(beauty != null && beauty.isVisible());

        tap(camera.getView().findViewById(R.id.btn_filter));
        shadowOf(Looper.getMainLooper()).idle();
        PureFilterFragment filter = find(activity.getSupportFragmentManager(), PureFilterFragment.class);
        assertTrue(filter != null && filter.isVisible());
    }

    /** A closed camera page leaves its panel buttons no longer listening for settings updates. */
    @Test
    public void aClosedPageLeavesNoPanelButtonsListeningForSettings() {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            int before = panelButtonSettingsListeners();
            org.robolectric.android.controller.ActivityController<MainActivity> page =
                    Robolectric.buildActivity(MainActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(before + 1, panelButtonSettingsListeners());
            page.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(before, panelButtonSettingsListeners());
        });
    }

    private static int panelButtonSettingsListeners() {
        try {
            Field field = com.lemon.faceu.common.ttsettings.TtSettingsManager.class.getDeclaredField("listeners");
            field.setAccessible(true);
            int count = 0;
            for (Object listener : (List<?>) field.get(com.lemon.faceu.common.ttsettings.TtSettingsManager.getInstance())) {
                if (listener.getClass().getEnclosingClass() == com.garreza.beautyplus.mc.preview.panel.module.effect.FilterBtnManager.class) {
                    count++;
                }
            }
            return count;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aLookTappedInTheStylePanelIsApplied() throws Exception {
        // Two looks, so that the one tapped is not the list's starting selection.
        publish("default", "hot", 802, "{\"detail_type\":15}");
        publish("default", "hot", 805, "{\"detail_type\":15}");
        RepositoryClock.letTheRepositoryAskAgain();
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            MainActivity activity = openCameraPage();
            StyleFragment style = openPanel(activity, R.id.btn_style, StyleFragment.class);
            RecyclerView list = style.getView().findViewById(R.id.rv_style);
            pick(list, v -> "info_805".equals(v.getTag()), () -> composerParam(activity, "805", "Internal_Makeup") != null);
            // a look never slid is applied at the looks' default level, 70
            assertEquals(0.70f, composerParam(activity, "805", "Internal_Makeup").getValue(), 0.001f);
        });
    }

    @Test
    public void aFilterTappedInTheFilterPanelIsApplied() throws Exception {
        // Two filters, so that the one tapped is not the list's starting selection; their files
        // are downloaded from the effect server's file address.
        File files = startEffectServerWithFiles("filter");
        publish("filter2", "natural", 811, "{\"detail_type\":5}", files);
        publish("filter2", "natural", 812, "{\"detail_type\":5}", files);
        RepositoryClock.letTheRepositoryAskAgain();
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            MainActivity activity = openCameraPage();
            PureFilterFragment filter = openPanel(activity, R.id.btn_filter, PureFilterFragment.class);
            RecyclerView list = filter.getView().findViewById(R.id.recyclerview_choose_filter);
            // One tap starts the download; the filter is applied once its files are in (the
            // download runs in real time, so the wait sleeps for real).
            idleUntil(() -> findView(list, v -> "812".equals(v.getContentDescription())) != null);
            findView(list, v -> "812".equals(v.getContentDescription())).performClick();
            BooleanSupplier applied = () -> composerParam(activity, "812", "Internal_Filter") != null;
            for (int i = 0; i < 300 && !applied.getAsBoolean(); i++) {
                idleUntil(applied);
                java.util.concurrent.locks.LockSupport.parkNanos(100_000_000L);
            }
            assertTrue(applied.getAsBoolean());
            // a filter never slid is applied at the filters' default level, 80
            assertEquals(0.80f, composerParam(activity, "812", "Internal_Filter").getValue(), 0.001f);
        });
    }

    /**
     * A filter list of two categories is drawn: the first filter of a category after the first is
     * set apart, and the list's decoration draws the category line beside its icon.
     */
    @Test
    public void aFilterListOfTwoCategoriesIsDrawn() throws Exception {
        publish("filter2", "fresh", 813, "{\"detail_type\":5}");
        publish("filter2", "bright", 814, "{\"detail_type\":5}");
        RepositoryClock.letTheRepositoryAskAgain();
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            MainActivity activity = openCameraPage();
            PureFilterFragment filter = openPanel(activity, R.id.btn_filter, PureFilterFragment.class);
            RecyclerView list = filter.getView().findViewById(R.id.recyclerview_choose_filter);
            idleUntil(() -> findView(list, v -> "814".equals(v.getContentDescription())) != null);
            list.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    list.getWidth(), list.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            int marked = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getLayoutManager().getLeftDecorationWidth(list.getChildAt(i)) == CommonScreenUtils.dpToPx(12F)) {
                    marked++;
                }
            }
            assertTrue(marked > 0);
        });
    }

    /**
     * The face group opens on the face effect; its small-face item slid to the middle stores 50 in
     * the face effect's levels, which the camera's face effect takes.
     */
    @Test
    public void aFaceItemSlidInTheBeautyPanelIsStored() {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            MainActivity activity = openCameraPage();
            BeautyFilterFragment beauty = openPanel(activity, R.id.btn_beauty, BeautyFilterFragment.class);
            View panel = beauty.getView();
            // The panel rises into place; on its first opening it then (100 ms later) takes up the
            // stored beauty effect, which a tap before that would lose.
            idleUntil(() -> panel.getTranslationY() == 1f);
            SystemClock.sleep(200);
            idleUntil(() -> findView(panel, v -> "90001".equals(v.getTag())) != null);
            RecyclerView list = (RecyclerView) findView(panel, v -> "90001".equals(v.getTag())).getParent();
            list.scrollToPosition(((BeautyPanelAdapter) list.getAdapter()).getGroupPosition(90003L));
            idleUntil(() -> findView(panel, v -> "90003".equals(v.getTag())) != null);
            findView(panel, v -> "90003".equals(v.getTag())).performClick();
            // The panel applies a tapped item once it has looked it up on a worker thread.
            idleUntil(() -> appliedId(beauty) == 90003L);

            View bar = panel.findViewById(R.id.lv_face_model_adjustor_bar);
            float y = bar.getHeight() / 2f;
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
            assertEquals(50, BeautyLevelStore.getBeautyParams(LocalConfig.FACE_ID).getValue90003());
            // The camera's face effect (its built-in package, unzipped from the app's assets) takes it.
            ComposerParam level = composer(activity).getComposerParamMap().get(
                    EffectInfoRepository.getInstance().getEffectInfo(LocalConfig.FACE_ID).getUnzipUrl()
                            + CommonEffectUtil.INSTANCE.getTagById(90003L));
            assertEquals(0.5f, level.getValue(), 0.001f);
        });
    }

    /**
     * Holding the beauty panel's compare button hands the renderer each face level's neutral
     * weight, so the face shows without them; letting go hands it the user's levels again.
     */
    @Test
    public void theCompareButtonTakesTheFaceLevelsOffWhileHeld() {
        BeautyLevelStore.EffectState face = BeautyLevelStore.loadState(LocalConfig.FACE_ID);
        face.setLevel(90003L, 60);
        BeautyLevelStore.saveState(LocalConfig.FACE_ID, face);
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            MainActivity activity = openCameraPage();
            BeautyFilterFragment beauty = openPanel(activity, R.id.btn_beauty, BeautyFilterFragment.class);
            String smallFace = EffectInfoRepository.getInstance().getEffectInfo(LocalConfig.FACE_ID).getUnzipUrl()
                    + "Internal_Deform_SmallFace";
            java.util.Map<String, Float> sent = rendererLevels(composer(activity));
            View compare = beauty.getView().findViewById(com.garreza.camera.plus.makeup.photo.sweetcamera.R.id.ib_original);
            compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(0f, sent.get(smallFace), 0.001f);
            compare.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(0.6f, sent.get(smallFace), 0.001f);
        });
    }

    /** A lipstick of no brand (its files in), tapped in the beauty panel's makeup tab, shows no brand label. */
    @Test
    public void aMakeupOfNoBrandShowsNoBrandLabel() throws Exception {
        File files = startEffectServerWithFiles("makeup");
        publish("makeup", "lipstick", 831, "{\"detail_type\":6}", files);
        RepositoryClock.letTheRepositoryAskAgain();
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            MainActivity activity = openCameraPage();
            idleUntil(() -> EffectInfoRepository.getInstance().getEffectInfo(831L) != null);
            com.lemon.dataprovider.EffectRepository.getInstance().downloadEffect(831L);
            // the download runs in real time
            for (int i = 0; i < 100 && EffectInfoRepository.getInstance().getEffectInfo(831L).getDownloadStatus() != 3; i++) {
                idleUntil(() -> EffectInfoRepository.getInstance().getEffectInfo(831L).getDownloadStatus() == 3);
            }
            BeautyFilterFragment beauty = openPanel(activity, R.id.btn_beauty, BeautyFilterFragment.class);
            View panel = beauty.getView();
            idleUntil(() -> panel.getTranslationY() == 1f);
            SystemClock.sleep(200);
            ((TabLayout) panel.findViewById(R.id.tb_choose_type_bar)).getTabAt(BeautyFilterFragment.selectedMakeupTab).select();
            idleUntil(() -> findView(panel, v -> "201".equals(v.getTag())) != null);
            findView(panel, v -> "201".equals(v.getTag())).performClick();
            idleUntil(() -> findView(panel, v -> "831".equals(v.getTag())) != null);
            findView(panel, v -> "831".equals(v.getTag())).performClick();
            idleUntil(() -> appliedId(beauty) == 831L);
            assertEquals(831L, appliedId(beauty));
            assertEquals(View.GONE, panel.findViewById(R.id.ll_brand_label_banner).getVisibility());
        });
    }

    /** From now on, the level the composer hands its renderer last, by effect path and tag. */
    private static java.util.Map<String, Float> rendererLevels(ComposerEffect composer) {
        java.util.Map<String, Float> sent = new java.util.HashMap<>();
        try {
            Field field = ComposerEffect.class.getDeclaredField("composer");
            field.setAccessible(true);
            Object renderer = field.get(composer);
            field.set(composer, java.lang.reflect.Proxy.newProxyInstance(renderer.getClass().getClassLoader(),
                    new Class<?>[] {com.lemon.faceu.plugin.camera.CameraRecorder.class}, (proxy, method, args) -> {
                        if (method.getName().equals("updateComposerNode")) {
                            sent.put(args[0] + (String) args[1], (Float) args[2]);
                        }
                        try {
                            return method.invoke(renderer, args);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return sent;
    }

    /** The effect the panel applied last. */
    private static long appliedId(Fragment panel) {
        try {
            Field presenter = BasePanelFragment.class.getDeclaredField("mPresenter");
            Field applied = BasePanelPresenter.class.getDeclaredField("currentEffectId");
            presenter.setAccessible(true);
            applied.setAccessible(true);
            return applied.getLong(presenter.get(panel));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPoseTappedInThePosePanelShowsItsOutline() throws Exception {
        // The pose's pack (a thumbnail and an outline per camera ratio, each its own size) is
        // downloaded from the effect server's file address.
        File files = java.nio.file.Files.createTempDirectory("pose").toFile();
        String[] names = {"thumb.png", "pose_11.png", "pose_34.png", "pose_916.png"};
        int[][] sizes = {{8, 8}, {10, 10}, {30, 40}, {9, 16}};
        for (int i = 0; i < names.length; i++) {
            try (java.io.OutputStream out = new java.io.FileOutputStream(new File(files, names[i]))) {
                android.graphics.Bitmap.createBitmap(sizes[i][0], sizes[i][1], android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).start();
        publish("pose", "stand", 821, "{}", files);
        forgetPoseCache();
        MainActivity[] page = new MainActivity[1];
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() ->
                openPanel(page[0] = openCameraPage(), R.id.btn_pos, PostureFragment.class));
        // The pose widgets are inflated off the main thread, and the pack downloads in real time:
        // the pose's tab is picked and the pose tapped, between pauses of the main thread, until
        // its outline is shown.
        android.widget.ImageView[] outline = new android.widget.ImageView[1];
        for (int i = 0; i < 300 && (outline[0] == null || outline[0].getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(100);
            InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
                View item = standingPose(page[0], "Posture_Info_821");
                if (item != null) {
                    item.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                outline[0] = (android.widget.ImageView) ((ViewGroup) page[0].findViewById(R.id.fl_image)).getChildAt(0);
            });
        }
        assertEquals(View.VISIBLE, outline[0].getVisibility());
        // the pack's 3:4 outline, for the page's 3:4 camera
        assertEquals(40, ((android.graphics.drawable.BitmapDrawable) outline[0].getDrawable()).getBitmap().getHeight());
        // The no-pose icon beside the panel hides it and unselects the pose.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            ((ViewGroup) ((ViewGroup) page[0].findViewById(R.id.fl_image)).getChildAt(1)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, findView(page[0].getWindow().getDecorView(), v -> "Posture_Info_821".equals(v.getContentDescription())).findViewById(R.id.iv_icon_sel).getVisibility());
        });
        assertEquals(View.GONE, outline[0].getVisibility());
        unpublishPoses();
    }

    /** A pose deep link opens the pose panel on the server's poses: its tab and its pose row. */
    @Test
    public void thePoseDeepLinkShowsItsPoses() throws Exception {
        publish("pose", "stand", 822, "{}");
        forgetPoseCache();
        MainActivity[] page = new MainActivity[1];
        RecyclerView[] list = new RecyclerView[1];
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() ->
                page[0] = CameraPageJobsTest.open(new android.content.Intent().putExtra("key_route_child", "pose")));
        // The pose widgets are inflated off the main thread and the poses load on a worker; the
        // pose's tab is picked once it is there.
        for (int i = 0; i < 100 && (list[0] == null || !list[0].isShown()); i++) {
            Thread.sleep(100);
            InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
                View row = standingPose(page[0], "Posture_Info_822");
                list[0] = row == null ? null : (RecyclerView) row.getParent();
            });
        }
        unpublishPoses();
        assertTrue(list[0] != null && list[0].isShown());
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> list[0].draw(new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(list[0].getWidth(), list[0].getHeight(), android.graphics.Bitmap.Config.ARGB_8888))));
    }

    /** A pose game deep link with a source name but no category shows the game's loading dialog. */
    @Test
    public void aPoseGameDeepLinkWithoutCategoryShowsTheGameLoading() {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> CameraPageJobsTest.open(new android.content.Intent()
                .putExtra("key_route_child", "posegame").putExtra("key_deep_link_source_name", "push")));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.garreza.beautyplus.libgame.view.PenetrateDialog);
    }

    /** Picks the pose panel's "stand" tab where it is listed; the tab's pose row, once shown. */
    private static View standingPose(MainActivity page, String pose) {
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = (TabLayout) findView(page.getWindow().getDecorView(), v -> v instanceof TabLayout);
        for (int t = 0; tabs != null && t < tabs.getTabCount(); t++) {
            if ("stand".contentEquals(tabs.getTabAt(t).getText())) {
                tabs.getTabAt(t).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return findView(page.getWindow().getDecorView(), v -> pose.equals(v.getContentDescription()));
    }

    /** This app's own pose cache (an earlier test's stays open in the process-wide data source). */
    private static void forgetPoseCache() throws ReflectiveOperationException {
        Field cache = PostureDataSource.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    /** The pose channel and its cache are the process's: later tests get them as they were. */
    private static void unpublishPoses() throws ReflectiveOperationException {
        Field panels = EffectPlatformStore.class.getDeclaredField("panels");
        panels.setAccessible(true);
        ((java.util.Map<?, ?>) ((java.util.Map<?, ?>) panels.get(EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST))).get("pose")).remove("stand");
        forgetPoseCache();
    }

    @Test
    public void aDragOverThePageSetsTheBeautyIntensity() {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            MainActivity activity = openCameraPage();
            View page = find(activity.getSupportFragmentManager(), MainCameraFragment.class).getView();
            float x = page.getWidth() / 2f;
            float y = page.getHeight() / 2f;
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y - page.getHeight() / 4f, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x, y - page.getHeight() / 4f, 0));
            assertTrue(BeautyIntensityController.Companion.isActive());
            assertEquals(0.25f, BeautyIntensityController.Companion.getIntensity(), 0.02f);
        });
    }

    /**
     * With the local "replace_local_so" switch on, the page takes a replacement library from the
     * app's own files folder, never from shared storage that any app can write.
     */
    @Test
    public void aReplacementLibraryIsTakenOnlyFromTheAppsOwnFolder() throws Exception {
        File own = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Files.write(new File(own, "local_config.properties").toPath(), "replace_local_so=true".getBytes());
        Files.write(new File(own, "libown.so").toPath(), new byte[] {1});
        Files.write(new File(Environment.getExternalStorageDirectory(), "libshared.so").toPath(), new byte[] {1});
        FuCore.getCore().onNewUserGuideFinished();
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() ->
                Robolectric.buildActivity(MainActivity.class).setup());
        TENativeLibsLoader.getLibraryLoader().onLoadNativeLibs(List.of("own", "shared"));
        File copies = new File(RuntimeEnvironment.getApplication().getFilesDir(), "external_library");
        assertTrue(new File(copies, "libown.so").exists());
        assertFalse(new File(copies, "libshared.so").exists());
    }

    /**
     * The camera page with its camera open, as the page's resume opens it (the stand-in camera and
     * its effect composer).
     */
    private static MainActivity openCameraPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        find(activity.getSupportFragmentManager(), PureCameraFragment.class).onResumeFragment(true);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
    }

    /**
     * Taps the list's item that the match finds (its first tap fetches it from the effect server)
     * until done.
     */
    private static void pick(RecyclerView list, Predicate<View> item, BooleanSupplier done) {
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
            idleUntil(() -> findView(list, item) != null);
            View found = findView(list, item);
            found.performClick();
            idleUntil(done);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the page's panel button (its inner effects button where it has one) until the panel is there. */
    private static <T extends Fragment> T openPanel(MainActivity activity, int buttonId, Class<T> type) {
        View button = find(activity.getSupportFragmentManager(), MainCameraFragment.class).getView().findViewById(buttonId);
        View inner = button.findViewById(R.id.btn_switch_face);
        for (int i = 0; i < 3 && find(activity.getSupportFragmentManager(), type) == null; i++) {
            (inner != null ? inner : button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            (inner != null ? inner : button).dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
            idleUntil(() -> find(activity.getSupportFragmentManager(), type) != null);
        }
        T panel = find(activity.getSupportFragmentManager(), type);
        assertNotNull(panel);
        return panel;
    }

    private static View findView(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findView(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The camera's effect composer: what the renderer is handed, by effect path and tag. */
    public static ComposerEffect composer(MainActivity activity) {
        try {
            Field field = PureCameraFragment.class.getDeclaredField("effectManager");
            field.setAccessible(true);
            return (ComposerEffect) field.get(find(activity.getSupportFragmentManager(), PureCameraFragment.class));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ComposerParam composerParam(MainActivity activity, String effectId, String tag) {
        for (ComposerParam param : composer(activity).getComposerParamMap().values()) {
            if (param.getTag().equals(tag) && param.getFilePath().endsWith(File.separator + effectId)) {
                return param;
            }
        }
        return null;
    }

    /** Starts the effect server and makes an effect's files: one config.json in a new folder. */
    private static File startEffectServerWithFiles(String name) throws java.io.IOException {
        File files = java.nio.file.Files.createTempDirectory(name).toFile();
        java.nio.file.Files.write(new File(files, "config.json").toPath(), "{}".getBytes());
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).start();
        return files;
    }

    private static void publish(String panel, String category, long id, String extra) {
        publish(panel, category, id, extra, null);
    }

    private static void publish(String panel, String category, long id, String extra, File files) {
        Effect effect = new Effect();
        effect.setEffectId(String.valueOf(id));
        effect.setResourceId(String.valueOf(id));
        effect.setName("e" + id);
        effect.setExtra(extra);
        effect.setIconUrl(new UrlModel("icon", List.of("https://effect.photo-app.example/icon/" + id)));
        effect.setFileUrl(new UrlModel("", List.of("https://effect.photo-app.example/file/" + id)));
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish(panel, category, category, effect, files);
    }
}
