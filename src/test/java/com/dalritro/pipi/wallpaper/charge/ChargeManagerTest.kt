/*
 * Calls ChargeManager.applyWallpaper after registering the overlay service's own binder for
 * bindService. It then reads the manager's static binderRef, receiver and timer. These fields
 * outlive the test, so receiver is cleared before the call and the timer is cancelled at the end.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChargeManagerTest {
    // Choosing a charge wallpaper binds the overlay service and listens for battery broadcasts.
    // The job stops there: the switch flag and the bean share the key "", so the receiver's
    // isSwitchEnabled() reads the stored bean text as a Boolean (ClassCastException).
    @Test fun choosingChargeWallpaperBindsOverlayServiceAndListens() {
        val app = RuntimeEnvironment.getApplication()
        // Clears any receiver left in the static field, so the later check can only match the one
        // this call registers.
        ChargeManager.receiver = null
        // The binder comes from a created service instance, and registering it under the service's
        // component lets bindService hand it to the manager's connection.
        val binder = Robolectric.buildService(ChargeAnimServices::class.java).create().get()
            .onBind(Intent()) as ChargeAnimServices.ChargeBinder
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ChargeAnimServices::class.java), binder)
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()

        ChargeManager.applyWallpaper(act, WallPaperBean())
        // Runs the posted service connection, which fills binderRef.
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(binder, ChargeManager.binderRef?.get())
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver === ChargeManager.receiver })
        // The chosen wallpaper is kept as JSON object text in SPUtils' default store.
        assertTrue(SPUtils.getInstance().getString("").startsWith("{"))
        // Stops the manager's timer so its task does not run on into later tests.
        ChargeManager.timer?.cancel()
    }
}
