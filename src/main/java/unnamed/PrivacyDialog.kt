/*
 * Shows a policy dialog that cannot be cancelled, at most twice per call, and stores agreement in
 * SPUtils so that later calls go straight to onAgree.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R

/**
 * Read by the early check and written only by the agree button; nothing here ever clears it.
 */
private const val KEY_PRIVACY_AGREED = "privacy_agreed"

/**
 * Asks for the privacy policy's consent once: a user who agreed before goes on at once. A first
 * refusal asks again (type 1); a second refusal is final (type 2).
 */
fun Activity.openPrivacyDialog(callback: PrivacyCallback) {
    if (SPUtils.getInstance().getBoolean(KEY_PRIVACY_AGREED, false)) {
        callback.onAgree()
        return
    }
    showPrivacyDialog(callback, R.string.privacy_dialog_message, 1)
}

private fun Activity.showPrivacyDialog(callback: PrivacyCallback, message: Int, refusal: Int) {
    AlertDialog.Builder(this)
        .setTitle(R.string.privacy_dialog_title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(R.string.privacy_dialog_agree) { _, _ ->
            SPUtils.getInstance().put(KEY_PRIVACY_AGREED, true)
            callback.onAgree()
        }
        .setNegativeButton(R.string.privacy_dialog_disagree) { _, _ ->
            callback.onDisagree(refusal)
            // onDisagree runs first; only refusal 1 reopens the dialog with the second message and
            // refusal 2, so a second refusal leaves no dialog showing.
            if (refusal == 1) showPrivacyDialog(callback, R.string.privacy_dialog_message_again, 2)
        }
        .show()
}
