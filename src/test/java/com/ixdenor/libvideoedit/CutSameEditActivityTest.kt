package com.ixdenor.libvideoedit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.garreza.beautyplus.cutsame.CutSameInitializer
import com.ixdenor.libvideoedit.activity.CutSameEditActivity
import com.ixdenor.libvideoedit.data.CutSameData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CutSameEditActivityTest {

    @Test
    fun wideSquareSlotPhotoIsCroppedToItsCentre() {
        val context = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(context)
        val photo = File(context.cacheDir, "wide.png")
        photo.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val slot = CutSameData(id = "m1", duration = 3000, path = photo.path, mediaType = CutSameData.MEDIA_TYPE_PHOTO, width = 720, height = 720)
        val intent = Intent(context, CutSameEditActivity::class.java).putExtra("edit_video_inputdata", slot)

        val activity = Robolectric.buildActivity(CutSameEditActivity::class.java, intent).setup().get()
        activity.findViewById<View>(com.ixdenor.libvideoedit.R.id.cut_same_edit_done).performClick()

        val result = shadowOf(activity).resultIntent.getParcelableExtra<CutSameData>("edit_video_outputdata")!!
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(0.25f, result.veTranslateLUX, 1e-2f)
        assertEquals(0.75f, result.veTranslateRDX, 1e-2f)
        assertEquals(0f, result.veTranslateLUY, 1e-2f)
        assertEquals(1f, result.veTranslateRDY, 1e-2f)
    }
}
