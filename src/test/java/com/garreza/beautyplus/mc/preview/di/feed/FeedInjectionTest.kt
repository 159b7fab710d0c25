/*
 * Starts a FeedTestHost before each test and stops it after. The test builds the application
 * component's camera subcomponent with a PureCameraFragment, has it inject the application, and
 * then launches UserActivity from a router-built intent carrying user_id "5". It passes when the
 * activity holds exactly one HomePageFragment whose view-model factory creates an
 * AuthorItemViewModel.
 */
package com.garreza.beautyplus.mc.preview.di.feed

import com.bytedance.router.k
import com.garreza.beautyplus.data.FuApplication
import com.ixdenor.feedx.FeedTestHost
import com.ixdenor.feedx.homepage.HomePageFragment
import com.ixdenor.feedx.homepage.UserActivity
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.lemon.faceu.plugin.camera.basic.PureCameraFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedInjectionTest {
    private val host = FeedTestHost()

    @Before
    fun setUp() = host.start()

    @After
    fun tearDown() = host.stop()

    @Test
    fun aFeedScreenGetsItsMembersFromTheApplicationsComponent() {
        val app = host.app as FuApplication
        // What the camera page does as it starts: its subcomponent of the app's component injects the application.
        app.appComponent.subcomponentBuilder().cameraDependency(PureCameraFragment()).build().injectApplication(app)
        val activity = Robolectric.buildActivity(UserActivity::class.java, k.ak(app, "//user/homepage").aV("user_id", "5").Se()).setup().get()

        // single() fails if there is no HomePageFragment or more than one.
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        assertNotNull(home.viewModelFactory.create(AuthorItemViewModel::class.java))
    }
}
