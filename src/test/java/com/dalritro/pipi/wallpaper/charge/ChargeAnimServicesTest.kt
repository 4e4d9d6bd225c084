/*
 * Creates the charging overlay's service and checks that the service it starts while being created
 * is the app's foreground service.
 */
package com.dalritro.pipi.wallpaper.charge

import com.dalritro.pipi.wallpaper.base.MyForegroundService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The charging overlay's service keeps the app alive through the foreground service. Its overlay
 * can't be added on the host (the window manager is asked for by a hidden name: null).
 */
@RunWith(RobolectricTestRunner::class)
class ChargeAnimServicesTest {
    @Test
    fun theChargeOverlayServiceStartsTheForegroundService() {
        Robolectric.buildService(ChargeAnimServices::class.java).create()
        // Pops the oldest service start recorded on the application, so any start made earlier in
        // the test would be read first.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(MyForegroundService::class.java.name, started.component?.className)
    }
}
