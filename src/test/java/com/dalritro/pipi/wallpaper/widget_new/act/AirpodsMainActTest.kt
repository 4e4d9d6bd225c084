/*
 * Builds AirpodsMainAct before and after a popup config is saved through AirpodsManager, and runs
 * AirpodsService through create and destroy. The save both starts the service and changes what a
 * newly built page shows, so one page is built on each side of it.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The earbuds popup: a saved style starts the popup service, and the page shows it back with its
 * "turn off" choice. The page's problem text colours are hidden strings that Color.parseColor refuses:
 * its start stops there, after the saved config is shown.
 */
@RunWith(RobolectricTestRunner::class)
class AirpodsMainActTest {
    @Test
    fun savedPopupStyleStartsTheServiceAndThePageOffersToTurnItOff() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(AirpodsMainAct::class.java)
        runCatching { controller.create() }
        // With nothing saved yet, the turn-off control is hidden.
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.tvClose).visibility)

        // Saving the config is what starts AirpodsService, read back from the started-service
        // queue.
        AirpodsManager.INSTANCE.saveConfig(AirpodsConfig("pods", "My buds"))
        assertEquals(AirpodsService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        // A page built after the save reads the stored config: the close control shows and the
        // name field holds the saved display name.
        val page = Robolectric.buildActivity(AirpodsMainAct::class.java)
        runCatching { page.create() }
        assertEquals(View.VISIBLE, page.get().findViewById<View>(R.id.tvClose).visibility)
        assertEquals("My buds", page.get().findViewById<EditText>(R.id.etName).text.toString())
    }

    @Test
    fun runningPopupServiceListensForEarbudsAndKeepsTheAppInTheForeground() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(AirpodsService::class.java).create()
        // (A connection then asks the device its battery through a hidden method name: the popup stops there.)
        assertEquals(1, shadowOf(app).registeredReceivers.count { it.broadcastReceiver is AirpodsService.BluetoothConnectReceiver })
        // Creating the service also starts MyForegroundService.
        assertEquals(MyForegroundService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        // Destroy must unregister the receiver create registered, leaving none behind.
        service.destroy()
        assertEquals(0, shadowOf(app).registeredReceivers.count { it.broadcastReceiver is AirpodsService.BluetoothConnectReceiver })
    }
}
