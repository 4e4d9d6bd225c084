package unnamed

import android.os.Build

/** The device's brand and model, and the channel the app was installed from. */
object DeviceInfo {
    fun getChannel(): String = AnalyticsConfig.getChannel()

    fun getBrand(): String = Build.BRAND

    /** The device's model, by which the lists choose their number of columns. */
    fun deviceType(): String = Build.MODEL
}
