/*
 * Hands the Application to AppCore.init, which registers the SDK's services.
 */
package unnamed

import android.app.Application

/** Starts the app's SDK core with the application at the app's start. */
object AppComponentInitializer {

    @JvmStatic
    fun init(app: Application) = AppCore.init(app)
}
