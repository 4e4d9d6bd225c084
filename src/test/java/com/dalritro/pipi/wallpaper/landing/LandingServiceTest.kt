/*
 * Reads LandingWallpaperService's manifest entry through the package manager to check the bind
 * permission and the wallpaper metadata. It then creates the service and asks it for an engine.
 */
package com.dalritro.pipi.wallpaper.landing

import android.content.pm.PackageManager
import android.content.ComponentName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LandingServiceTest {

    // The chooser binds the service by the manifest's wallpaper entry; its engine is the landing one.
    @Test
    fun landingServiceIsAWallpaperWithAnEngine() {
        val app = RuntimeEnvironment.getApplication()
        // GET_META_DATA is needed for info.metaData to be filled in; without it metaData is null
        // and the next check throws.
        val info = app.packageManager.getServiceInfo(
            ComponentName(app, LandingWallpaperService::class.java), PackageManager.GET_META_DATA)
        assertEquals("android.permission.BIND_WALLPAPER", info.permission)
        assertNotNull(info.metaData.getInt("android.service.wallpaper"))
        // create() runs the service's onCreate before onCreateEngine is called.
        val service = Robolectric.buildService(LandingWallpaperService::class.java).create().get()
        assertNotNull(service.onCreateEngine())
    }
}
