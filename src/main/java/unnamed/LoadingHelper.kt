/*
 * Keeps one loading dialog in a shared field. Each show first dismisses the previous dialog, and
 * dismiss clears the field, so later hide calls for that dialog do nothing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.LoadingDialog

/** Shows one loading dialog at a time over the current activity, and takes it away. */
object LoadingHelper {
    private var dialog: LoadingDialog? = null

    fun show(text: String = "") = showLoading(ActivityUtils.getTopActivity(), text)

    fun showLoading(context: Context?, text: String = "") {
        // A null or non-Activity context returns before dismiss, so a dialog that is already open
        // stays up.
        val activity = context as? Activity ?: return
        dismiss()
        dialog = DialogFactory.DialogBuilder(activity).asCustom(LoadingDialog(activity, text)).apply { show() }
    }

    fun hideLoading(activity: Activity) {
        // Compares this activity with the current dialog's activity; a call from any other
        // activity leaves the dialog showing.
        if (dialog?.activity == activity) dismiss()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
