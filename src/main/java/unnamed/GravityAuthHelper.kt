/*
 * Keeps the last 3D wallpaper settings passed in as one process-wide value. Anyone can read it,
 * but only startAuth writes it.
 */
package unnamed

// Stand-in for the outside 3D wallpaper engine that the app hands a 3D wallpaper to (the engine
// itself is not rebuilt): it takes the wallpaper's settings and remembers them as the one set, and
// answers the request the way the engine does once it holds them.

import android.app.Activity
import android.content.Context
import org.json.JSONObject

/**
 * Being an object makes lastParams one value shared by the whole process.
 */
object GravityAuthHelper {
    /** The 3D wallpaper handed over: its base and detail settings and where its images lie. */
    class AuthParams(val baseJson: JSONObject, val detailJson: JSONObject, val cachePath: String)

    /** The wallpaper that the engine was last handed. */
    var lastParams: AuthParams? = null
        /**
         * With the private setter, startAuth is the only writer.
         */
        private set

    /** True when the engine can take a 3D wallpaper: the stand-in engine always can. */
    fun isAuthRequired(context: Context): Boolean = true

    /** Hands [params] to the engine; the activity hears back under [requestCode]. */
    fun startAuth(activity: Activity, requestCode: Int, params: AuthParams) {
        // Each call overwrites the previous params; nothing is queued.
        lastParams = params
    }
}
