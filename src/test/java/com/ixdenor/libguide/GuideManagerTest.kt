package com.ixdenor.libguide

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.ixdenor.infrastructure.base.ModuleCommon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideManagerTest {

    private fun showOn(target: View, states: MutableList<Int>) {
        GuideManager.show("select.material", target) { _, state -> states.add(state) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun newUserSeesTheGuideOnceAndItIsMarkedShown() {
        ModuleCommon.initialize(RuntimeEnvironment.getApplication(), "test")
        GuideContextHolder.assignGuideContext { true }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val target = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(target, 200, 100) })
        shadowOf(Looper.getMainLooper()).idle()

        val states = mutableListOf<Int>()
        showOn(target, states)
        assertEquals(listOf(0), states)
        assertEquals(GuideManager.STATE_SHOWING, GuideManager.state)

        GuideManager.hideGuide()
        assertEquals(listOf(0, 1), states)
        assertFalse(GuideSettings().getSelectMaterial())

        showOn(target, states)
        assertEquals(listOf(0, 1), states)
    }

    @Test
    fun knownUserWithoutTheGuideSettingSeesNothing() {
        ModuleCommon.initialize(RuntimeEnvironment.getApplication(), "test")
        GuideContextHolder.assignGuideContext { false }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val target = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(target, 200, 100) })
        val states = mutableListOf<Int>()
        showOn(target, states)
        assertEquals(emptyList<Int>(), states)
    }
}
