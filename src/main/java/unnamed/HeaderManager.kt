/*
 * Holds one provider, which can be set from anywhere. getHeaders asks the provider afresh on every
 * call.
 */
package unnamed

import org.json.JSONObject

/** Keeps the provider of the extra JSON the app's first-run reports carry. */
object HeaderManager {

    interface HeaderProvider {
        fun getHeaders(): JSONObject?
    }

    private var provider: HeaderProvider? = null

    @JvmStatic
    fun setHeaderProvider(provider: HeaderProvider?) {
        // Passing null clears the provider, after which getHeaders returns null.
        this.provider = provider
    }

    /** The provider's JSON, or null when there is none. */
    @JvmStatic
    fun getHeaders(): JSONObject? = provider?.getHeaders()
}
