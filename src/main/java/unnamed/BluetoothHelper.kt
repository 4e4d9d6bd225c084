/*
 * Opens the system Bluetooth settings from any kind of Context.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings

object BluetoothHelper {
    /** Opens the system's Bluetooth settings; an activity hears back under [requestCode]. */
    fun openBluetoothSetting(context: Context, requestCode: Int) {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and
            // no result can come back, so requestCode plays no part in this branch.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
