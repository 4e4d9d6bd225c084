/*
 * Registers DesktopIslandServices' own binder for bindService, then calls attachActivity as the
 * island page's confirm step. Once the main looper delivers the connection, the manager must
 * report the island on, hold that binder and have added exactly one receiver. Its timer is static,
 * so it is cancelled at the end.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Turning the island on (the island page's confirm step) binds the island's overlay service and
 * listens for battery/screen broadcasts. The overlay's window can't be added (the window manager
 * is asked for by a hidden name: null), so the test stops at the bound service.
 */
@RunWith(RobolectricTestRunner::class)
class DesktopIslandManagerTest {
    @Test
    fun turningTheIslandOnBindsItsServiceAndListensForTheBattery() {
        val app = RuntimeEnvironment.getApplication()
        val binder = Robolectric.buildService(DesktopIslandServices::class.java).create().get()
            .onBind(Intent()) as DesktopIslandServices.DesktopIslandBinder
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DesktopIslandServices::class.java), binder)
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Counts the receivers that already exist, so the check is for exactly one new
        // registration.
        val before = shadowOf(app).registeredReceivers.size

        DesktopIslandManager.attachActivity(act)
        // Delivers the posted service connection.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(DesktopIslandManager.isIslandEnabled())
        assertSame(binder, DesktopIslandManager.getBinderRef()?.get())
        assertEquals(before + 1, shadowOf(app).registeredReceivers.size)
        // Stops the manager's timer so it does not run on into later tests.
        DesktopIslandManager.getTimer()?.cancel()
    }
}
