/*
 * End-to-end Robolectric test of the painting flow. A local BrushServer supplies the palette and
 * one pen pack, and a content provider registered under the media authority gives the album one
 * picture row. Clicking that row must start BrushActivity, which lists the pens, fetches the
 * tapped one, records a stroke, and on confirm starts an action intent for the share screen; that
 * screen's result then closes the brush page. waitFor and laidOutChild drive the asynchronous
 * steps by polling while idling the main looper. tearDown stops the server and releases
 * MediaManager after each test.
 */
package com.lemon.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.activity.BrushShareActivity;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.garreza.beautyplus.gallery.ui.GalleryEntryUI;
import com.garreza.beautyplus.gallery.ui.GalleryEntryUITest;
import com.lemon.brush.adapter.BrushPenResAdapter;
import com.lemon.brush.server.BrushServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The graffiti entry of the album opens the brush page on the tapped picture; the page lists the
 * pens from the brush server, fetches the tapped pen, paints a stroke with it, saves the painted
 * picture for the share page, and undoes the stroke; the share page shows the saved picture.
 */
@RunWith(RobolectricTestRunner.class)
public class BrushActivityTest {
    /**
     * One server per test instance; each test starts it and tearDown stops it.
     */
    private final BrushServer server = new BrushServer();

    @After
    public void tearDown() {
        server.stop();
        MediaManager.release(true);
    }

    /**
     * Polls up to 1000 times with a 10 ms sleep, about 10 s, and idles the main looper each round
     * so callbacks posted from background work get delivered. The final assert makes a timeout
     * fail the test instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Measures and lays out the list at an exact 1080 × 300 on every poll, because a child appears
     * only once items exist and a layout pass has run. It returns the first child for clicking.
     */
    private static View laidOutChild(RecyclerView list) throws InterruptedException {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 300);
            return list.getChildCount() > 0;
        });
        return list.getChildAt(0);
    }

    /**
     * Sends one single-pointer event at view coordinates (x, y), with down time and event time
     * both now.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The pen pack the server hands out: a zip holding the pen's brush.json. */
    private static byte[] markerPack() throws IOException {
        // try-with-resources closes the zip stream, which writes the zip's central directory
        // before the bytes are taken.
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(pack)) {
            zip.putNextEntry(new ZipEntry("brush.json"));
            zip.write("{\"size\":0.6,\"opacity\":1.0}".getBytes(StandardCharsets.UTF_8));
        }
        return pack.toByteArray();
    }

    @Test
    public void paintsAStrokeWithTheFetchedPenAndSavesIt() throws Exception {
        server.start();
        // One red palette entry; the second test leaves the palette out.
        server.setPalette(Collections.singletonList("#FF0000"));
        server.publish(11L, "basic", "Marker", "with_alpha", "#FF0000", true, markerPack());

        Application app = RuntimeEnvironment.getApplication();
        // A solid white 200 × 200 JPEG in the Camera folder of the external files dir is the
        // picture the album will list.
        File picture = new File(app.getExternalFilesDir(null), "Camera/p.jpg");
        picture.getParentFile().mkdirs();
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(white).drawColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            white.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The provider answers media queries with exactly this one row, so the grid should show
        // one item.
        GalleryEntryUITest.MediaRows.rows = new Object[][]{{1L, picture.getPath(), "Camera", 100L}};
        Robolectric.setupContentProvider(GalleryEntryUITest.MediaRows.class, MediaStore.AUTHORITY);

        ConfigurationInfo gles2 = new ConfigurationInfo();
        // In ConfigurationInfo's encoding 0x20000 is OpenGL ES 2.0, with the major version in the
        // upper 16 bits. The shadow ActivityManager then reports that as the device configuration.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // The album's graffiti entry (route "jumptograffiti") hands the tapped picture to the brush page.
        GalleryEntryUI album = Robolectric.buildActivity(GalleryEntryUI.class,
                new Intent(app, GalleryEntryUI.class).putExtra("query_media_type", 1).putExtra("query_biz_type", 0)
                        .putExtra("get_path_mode", true).putExtra("go_to_brush_page", true)).setup().get();
        RecyclerView grid = album.findViewById(com.garreza.beautyplus.gallery.R.id.thumb_preview_list_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // Clicking the single thumbnail must start BrushActivity. getNextStartedActivity consumes
        // that intent so it can be replayed into a real build below.
        laidOutChild(grid).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(BrushActivity.class.getName(), open.getComponent().getClassName());

        BrushActivity brush = Robolectric.buildActivity(BrushActivity.class, open).setup().get();
        RecyclerView pens = brush.findViewById(R.id.brush_pen_res_recycler);
        // The pen list fills from the server asynchronously, so it is polled until it holds
        // exactly one item.
        waitFor(() -> pens.getAdapter() != null && pens.getAdapter().getItemCount() == 1);
        laidOutChild(pens).performClick();
        BrushPenResAdapter adapter = (BrushPenResAdapter) pens.getAdapter();
        // Clicking the pen starts its fetch. Waiting for a non-empty unzip url orders the fetch
        // before the stroke, so the stroke is painted with the fetched pen.
        waitFor(() -> adapter.getItem(0).getUnzipUrl().length() > 0);

        BrushCanvasView canvas = brush.findViewById(R.id.view_brush_canvas);
        // A horizontal drag of 160 px across the canvas, ended by an up at the last point, makes
        // one stroke.
        touch(canvas, MotionEvent.ACTION_DOWN, 20, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 180, 100);
        touch(canvas, MotionEvent.ACTION_UP, 180, 100);
        View undo = brush.findViewById(R.id.action_undo);
        // The undo button becoming visible and enabled shows the stroke was recorded.
        waitFor(() -> undo.getVisibility() == View.VISIBLE && undo.isEnabled());

        brush.findViewById(R.id.brush_confirm_btn).performClick();
        // Saving is asynchronous: peek polls for the started intent without consuming it, and the
        // next line then takes it.
        waitFor(() -> shadowOf(brush).peekNextStartedActivity() != null);
        Intent share = shadowOf(brush).getNextStartedActivity();
        assertEquals("com.garreza.beautyplus.activity.BrushShareActivity", share.getAction());
        // The saved picture's path travels as "file_path" and must name an existing file.
        assertTrue(new File(share.getStringExtra("file_path")).isFile());

        // The stroke is one undo step: undoing it makes it redoable.
        undo.performClick();
        View redo = brush.findViewById(R.id.action_redo);
        // Redo is checked after confirm, which shows that saving left the stroke in the undo
        // history.
        waitFor(redo::isEnabled);

        // The action names the app's share screen, which shows the saved picture; "done" there
        // closes the brush page with RESULT_OK.
        ResolveInfo screen = app.getPackageManager().resolveActivity(share, 0);
        // resolveActivity maps the implicit action through the manifest, so this checks that the
        // share screen is registered for it.
        assertEquals(BrushShareActivity.class.getName(), screen.activityInfo.name);
        // Robolectric builds an activity by class, so the share intent is copied with an explicit
        // class name before the screen is created.
        BrushShareActivity shareScreen = Robolectric.buildActivity(BrushShareActivity.class,
                new Intent(share).setClassName(app, screen.activityInfo.name)).setup().get();
        ImageView shown = shareScreen.findViewById(R.id.iv_brush_share_picture);
        // sameAs compares size and pixels, so the screen must show exactly the saved picture.
        assertTrue(BitmapFactory.decodeFile(share.getStringExtra("file_path"))
                .sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        shareScreen.findViewById(R.id.btn_brush_share_done).performClick();
        assertTrue(shareScreen.isFinishing());
        // receiveResult hands the share screen's result code back to the brush page as if that
        // screen had returned. The brush page must then finish itself with RESULT_OK.
        shadowOf(brush).receiveResult(share, shadowOf(shareScreen).getResultCode(), null);
        assertTrue(brush.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(brush).getResultCode());
    }

    /** A server that offers pens but no palette colours still gets its pens listed. */
    @Test
    public void listsThePensWhenTheServerSendsNoPalette() throws Exception {
        server.start();
        server.publish(11L, "basic", "Marker", "with_alpha", "#FF0000", true, markerPack());

        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getExternalFilesDir(null), "Camera/q.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // what the album's graffiti entry sends (ThumbPreviewUI)
        BrushActivity brush = Robolectric.buildActivity(BrushActivity.class, new Intent(app, BrushActivity.class)
                .putExtra("file_path", picture.getPath()).putExtra("brush_enter_from", "style")
                .putExtra("brush_resource_id", -1L)).setup().get();
        // Without setPalette the server sends pens only. The page is opened directly with the
        // album's extras, and its list must still reach one pen.
        RecyclerView pens = brush.findViewById(R.id.brush_pen_res_recycler);
        waitFor(() -> pens.getAdapter() != null && pens.getAdapter().getItemCount() == 1);
    }
}
