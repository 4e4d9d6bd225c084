/*
 * Checks that registering starts the keep-alive service, and that start issues nothing while the
 * running flag is set.
 */
package com.dalritro.pipi.wallpaper.base

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyForegroundServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The running flag lives on the class rather than an instance, so it is reset after each test.
     */
    @After
    fun reset() = MyForegroundService.setRunning(false)

    // The feature services ask for the keep-alive service: it is started once, not again while it runs.
    // (Its notification can't be posted here: the notification manager is asked for under a hidden name.)
    @Test
    fun theKeepAliveServiceStartsOnlyWhenNotRunning() {
        MyForegroundService.controller.register(app)
        // The flag is still false at this point, so the start is issued.
        assertEquals(MyForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        MyForegroundService.setRunning(true)
        MyForegroundService.start(app)
        assertNull(shadowOf(app).nextStartedService)
    }
}
