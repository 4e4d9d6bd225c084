/*
 * Runs TextLockManager.applyTextLock with a TextLockService instance whose binder is registered
 * for the service intent, so the manager's bind call connects to it. The test expects the call to
 * throw partway. It then checks what was done before that point: the wallpaper saved as JSON, the
 * bean cached, the service started and the binder held. Finally, checkTextLockRunning makes the
 * binder's lock visible.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextLockManagerTest {

    // Setting a text lock once both permissions are there (what Permission4TextLockDialog's callback
    // runs; the dialog itself stops at Color.parseColor of a hidden colour): the wallpaper is saved,
    // the lock service is bound, and its binder turns the lock on (the overlay's own view can't be
    // built here: its cells take a hidden colour).
    @Test
    fun settingATextLockSavesItAndStartsItsService() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val bean = WallPaperBean().apply { id = 5 }

        // Created directly, so onBind can supply the binder that the registration below hands out.
        val service = Robolectric.buildService(TextLockService::class.java).create().get()
        val intent = Intent(activity, TextLockService::class.java)
        // Any bindService call with this intent now connects to that component and binder.
        app.setComponentNameAndServiceForBindServiceForIntent(intent,
            ComponentName(activity, TextLockService::class.java), service.onBind(intent))
        // It stops at the success count (hidden keys: an Int read where the bean's JSON was saved).
        assertThrows(ClassCastException::class.java) { TextLockManager.applyTextLock(activity, bean) }
        // Delivers the posted service connection, so the manager obtains its binder reference.
        shadowOf(Looper.getMainLooper()).idle()

        // The wallpaper is stored as the bean's Gson JSON string.
        assertEquals(GsonUtils.toJson(bean), SPUtils.getInstance().getString(""))
        assertSame(bean, TextLockManager.getCachedWallPaper())
        assertTrue(app.allStartedServices.any { it.component?.className == TextLockService::class.java.name })
        // The reference must still hold the binder when it is read here.
        val binder = TextLockManager.getBinderReference()!!.get()!!
        // Binding alone leaves the lock hidden.
        assertTrue(binder.isHidden())
        TextLockManager.checkTextLockRunning() // what a chosen app coming to the front runs
        assertFalse(binder.isHidden())
    }
}
