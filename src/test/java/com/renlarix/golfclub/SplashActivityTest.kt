/*
 * Checks that SplashActivity runs full screen and, after 2000 ms of main-looper time, starts
 * MainActivity with the login URL in the "resource" extra and finishes. It also checks that
 * nothing starts at 1999 ms or after the splash is destroyed early.
 */
package com.renlarix.golfclub

import android.app.Activity
import android.os.Looper
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets a freshly resumed splash.
     */
    private val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume()

    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Taking the intent removes it, so null means nothing was started.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    /**
     * The infix and binds tighter than !=, so the flag is masked before comparing.
     */
    private fun fullScreen(a: Activity) = a.window.attributes.flags and FLAG_FULLSCREEN != 0

    @Test fun afterDelayOpensPortalAndFinishes() {
        assertTrue(fullScreen(splash.get()))
        pass(2000)
        val intent = started()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("https://booking.portal.example/public/members/login", intent.getStringExtra("resource"))
        assertTrue(splash.get().isFinishing)
        // MainActivity built from the same intent must be full screen too.
        assertTrue(fullScreen(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()))
    }

    @Test fun startsNothingBeforeDelay() {
        // One millisecond short of the delay.
        pass(1999)
        assertNull(started())
    }

    @Test fun destroyedSplashStartsNothing() {
        // Tearing down before the delay must cancel the pending start.
        splash.pause().stop().destroy()
        pass(2000)
        assertNull(started())
    }
}
