/*
 * Configures the Umeng SDK from AnalyticsConfig. preInit may run early and repeatedly, while init
 * runs its setup once.
 */
package unnamed

import com.umeng.commonsdk.UMConfigure

object UmengInitializer {

    private var initialized = false

    fun init() {
        if (initialized) return
        AnalyticsConfig.run {
            UMConfigure.setLogEnabled(logEnabled)
            UMConfigure.init(
                context,
                appKey,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                pushSecret
            )
        }
        // Set only after init returns, so if UMConfigure.init throws, a later call retries.
        initialized = true
    }

    fun preInit() {
        AnalyticsConfig.run {
            UMConfigure.preInit(context, appKey, channel)
            UMConfigure.setLogEnabled(logEnabled)
        }
    }

}
