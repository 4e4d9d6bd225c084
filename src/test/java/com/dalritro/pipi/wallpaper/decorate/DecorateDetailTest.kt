/*
 * Registers DecorateService's own binder for bindService before any manager call.
 * requestPermission must then start PermissionForDecorateViewActivity. saveWallpaper, once the
 * main looper delivers the connection, must leave that binder and the same bean in
 * DecorateManager's static state, which persists after the test.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Consumer2
import unnamed.DecorateManager

/**
 * Setting a decoration. The decorate page and the permission wizard can't open on the host: their
 * views parse hidden colours (Color.parseColor throws). So the test takes the page's two steps
 * through DecorateManager: asking for the permissions opens the wizard; with the video chosen,
 * the decoration is kept and the overlay service bound.
 */
@RunWith(RobolectricTestRunner::class)
class DecorateDetailTest {
    @Test
    fun thePermissionWizardOpensAndAChosenVideoIsKeptWithTheDecorateServiceBound() {
        val app = RuntimeEnvironment.getApplication()
        // A created service instance's onBind supplies the binder that the manager's connection
        // will receive.
        val binder = Robolectric.buildService(DecorateService::class.java).create().get()
            .onBind(Intent()) as DecorateService.DecorateBinder
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DecorateService::class.java), binder)
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = WallPaperBean().apply { id = 3 }
        // The callback does nothing: only the started activity is checked.
        DecorateManager.requestPermission(act, object : Consumer2<Int?> { override fun call(t: Int?) {} })
        assertEquals(PermissionForDecorateViewActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)

        DecorateManager.saveWallpaper(act, bean)
        // Delivers the posted service connection that fills binderRef.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(binder, DecorateManager.binderRef?.get())
        // assertSame requires the manager to hold the bean object itself.
        assertSame(bean, DecorateManager.getWallpaperBean())
    }
}
