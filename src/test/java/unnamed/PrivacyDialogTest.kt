/*
 * Opens the privacy dialog through the Activity extension openPrivacyDialog and presses buttons on
 * whichever dialog Robolectric recorded last, collecting the PrivacyCallback answers in order.
 * Consent lives in SPUtils' default store, which @Before clears so each test starts with nothing
 * saved.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.SPUtils
import android.content.DialogInterface
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The launcher's privacy dialog: consent is asked once; a second refusal sends the user to guest mode. */
@RunWith(RobolectricTestRunner::class)
class PrivacyDialogTest {
    private val answers = mutableListOf<String>()
    private val callback = object : PrivacyCallback {
        override fun onAgree() { answers += "agree" }
        override fun onDisagree(type: Int) { answers += "refuse$type" }
    }

    @Before
    fun forgetConsent() = SPUtils.getInstance().clear()

    private fun press(button: Int) {
        (ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun agreeingIsRememberedSoTheNextLaunchGoesOnAtOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.openPrivacyDialog(callback)
        press(DialogInterface.BUTTON_POSITIVE)
        // Clearing the record means a null below proves that no dialog was shown.
        ShadowAlertDialog.reset()
        activity.openPrivacyDialog(callback)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // The second "agree" comes from the saved consent, with no dialog shown.
        assertEquals(listOf("agree", "agree"), answers)
    }

    @Test
    fun refusingTwiceIsFinal() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.openPrivacyDialog(callback)
        press(DialogInterface.BUTTON_NEGATIVE)
        press(DialogInterface.BUTTON_NEGATIVE)
        // The type passed to onDisagree counts the refusals: 1, then 2.
        assertEquals(listOf("refuse1", "refuse2"), answers)
    }
}
