/*
 * A lazily created singleton that keeps no context of its own. Every read goes back to
 * Utils.getApp's application context, and the companion helpers return that same context.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.Utils

/** The application's context for code that has none at hand. */
class AppContextHolder private constructor() {
    val appContext: Context
        get() = Utils.getApp().applicationContext

    /** The context of the hosting application (this app itself). */
    val hostContext: Context
        get() = appContext

    companion object {
        @JvmStatic
        val instance: AppContextHolder by lazy { AppContextHolder() }

        @JvmStatic
        fun get(): Context = instance.appContext

        @JvmStatic
        fun getContext(): Context = instance.appContext
    }
}
