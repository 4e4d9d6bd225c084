/*
 * Drives VipPresenter's detain rule on a bare Robolectric activity, collecting each
 * Detain4ClickBackScene that the back-press callback is given.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipPresenterTest {

    // Leaving the VIP page unpaid: the first back press holds the user with the detain dialog (no
    // answer yet), the next one closes; a pay click arms the detain dialog again.
    @Test
    fun backOnTheVipPageDetainsOnceUntilTheNextPayClick() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val presenter = VipPresenter(activity)
        val scenes = mutableListOf<Detain4ClickBackScene>()
        presenter.showDetain(null) { scenes += it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Detain4ClickBackScene>(), scenes)
        // The second press answers CLOSE at once, since no looper idle runs between this call and
        // the check.
        presenter.showDetain(null) { scenes += it }
        assertEquals(listOf(Detain4ClickBackScene.CLOSE), scenes)
        presenter.recordPayClick()
        presenter.showDetain(null) { scenes += it }
        shadowOf(Looper.getMainLooper()).idle()
        // The size stays 1: after recordPayClick this press shows the dialog again instead of
        // answering, so nothing is added even once the looper idles.
        assertEquals(1, scenes.size)
    }
}
