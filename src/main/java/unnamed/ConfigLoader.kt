/*
 * Stores the fetched launch config as JSON text under one preferences key and keeps a volatile
 * flag for this process. isFirstRun and prepareSplash read only the stored text, so they see what
 * any earlier run kept, while the flag starts false on every start. prepareSplash gives null for
 * missing or unparsable text.
 */
package unnamed

import org.json.JSONObject

/**
 * The launch configuration: fetched from the app API at start ([loadWithCallback]) and kept, so
 * that later starts find it ([isFirstRun] tells whether a kept one exists, which is what the
 * analytics start and the request headers wait for). [isLoaded] tells whether this run has fetched it.
 */
object ConfigLoader {
    private const val CONFIG_KEY = "launch_config"

    @Volatile
    private var loaded = false

    val isLoaded: Boolean
        /**
         * Renamed on the JVM because its default getter name would clash with the isLoaded()
         * function below.
         */
        @JvmName("isLoadedValue") get() = loaded

    @JvmStatic
    fun isLoaded(): Boolean = loaded

    /** Whether a launch configuration has been kept from an earlier fetch. */
    @JvmStatic
    fun isFirstRun(): Boolean = Prefs.spUtils().getString(CONFIG_KEY, "").isNotEmpty()

    /** The kept configuration, read at the application's start before the first screen shows. */
    @JvmStatic
    fun prepareSplash(): JSONObject? = Prefs.spUtils().getString(CONFIG_KEY, "")
        .takeIf { it.isNotEmpty() }
        ?.let { runCatching { JSONObject(it) }.getOrNull() }

    /** Fetches the configuration, keeps it, then calls [callback] with whether it came (always once, on the main thread). */
    @JvmStatic
    fun loadWithCallback(callback: Consumer2<Boolean>) {
        ReportSender().requestConfig(object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null reply leaves the stored text as it was and sets the flag to false;
                // onFailure leaves the flag untouched.
                if (json != null) Prefs.spUtils().put(CONFIG_KEY, json.toString())
                loaded = json != null
                callback.call(loaded)
            }

            override fun onFailure(json: JSONObject?) {
                callback.call(false)
            }
        })
    }
}
