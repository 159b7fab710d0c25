package com.garreza.beautyplus.albumimport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.garreza.beautyplus.R;
import com.lemon.faceu.common.utils.FileUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The album picker opens the editor on a picked picture (file_path, res_type 1); an edit
 * (adjust) value, which is free, enables save, and save writes a JPEG into the album.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryEditorSaveTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static int jpegCount(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void savesTheEditedPictureIntoTheAlbum() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File albumDir = new File(FileUtils2.getSaveDir(true));
        int before = jpegCount(albumDir);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("file_path", picture.getPath())
                .putExtra("res_type", 1);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GalleryFragment editor = (GalleryFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_content_container);

        editor.setEditValue(1, 60);
        editor.requestRender();
        assertTrue(editor.btnSave.isEnabled());
        editor.btnSave.performClick();

        waitFor(() -> jpegCount(albumDir) == before + 1);
        waitFor(activity::isFinishing);
    }
}
