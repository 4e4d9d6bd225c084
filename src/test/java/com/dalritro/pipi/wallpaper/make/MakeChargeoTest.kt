package com.dalritro.pipi.wallpaper.make

import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeAnimServices
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/**
 * The charging-animation maker copies the picked video and makes it the charge wallpaper; without
 * the overlay permission it asks for it first and copies nothing. (The success dialog that follows
 * parses a hidden colour: the test stops before it.)
 */
@RunWith(RobolectricTestRunner::class)
class MakeChargeoTest {
    private val app = RuntimeEnvironment.getApplication()
    private val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(32)) }

    @After fun stopTimer() { ChargeManager.timer?.cancel() }

    @Test
    fun setMakesTheVideoTheChargeWallpaper() {
        ShadowSettings.setCanDrawOverlays(true)
        val binder = Robolectric.buildService(ChargeAnimServices::class.java).create().get().onBind(Intent())
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ChargeAnimServices::class.java), binder)
        val maker = MakeRun.open(MakeChargeoActivity::class.java, video, "video/mp4")
        maker.findViewById<View>(R.id.tvSetWallpaper).performClick()
        MakeRun.idleUntil { SPUtils.getInstance().getString("").contains(maker.outputFileName) }
        assertTrue(SPUtils.getInstance().getString("").contains(maker.outputFileName))
        assertTrue(File(app.getExternalFilesDir(""), maker.outputFileName).exists())
    }

    @Test
    fun withoutTheOverlayPermissionNothingIsCopied() {
        ShadowSettings.setCanDrawOverlays(false)
        val maker = MakeRun.open(MakeChargeoActivity::class.java, video, "video/mp4")
        maker.findViewById<View>(R.id.tvSetWallpaper).performClick()
        MakeRun.idleUntil(1) { false }
        assertFalse(File(app.getExternalFilesDir(""), maker.outputFileName).exists())
    }
}
