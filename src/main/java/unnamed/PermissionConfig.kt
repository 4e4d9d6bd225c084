package unnamed

import android.os.Build

/** Phone-brand rules of the permission and window pages. */
object PermissionConfig {
    /** Whether the phone's system has its own "pop up from the background" permission (Xiaomi's). */
    fun backgroundPopPermission(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}
