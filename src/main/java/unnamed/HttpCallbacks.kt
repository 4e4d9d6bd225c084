/*
 * Declares the JSON callback that the app API's requests answer through; its success names and its
 * failure names each forward down a chain of defaults that ends in an empty method.
 */
package unnamed

import org.json.JSONObject

/** The callbacks of the app API's requests ([ReportSender]). */
object HttpCallbacks {
    /**
     * A request's answer, always delivered on the main thread: [onSuccess] with the response's
     * JSON, or [onFailure] with the error's JSON (null when there was no answer). Callers override
     * the name they use; each default hands on to the next name, so every form is reached.
     */
    interface JsonCallback {
        fun onSuccess(json: JSONObject?) = onResponse(json)
        fun onResponse(json: JSONObject?) = onSubmitSuccess(json)
        /**
         * Ends the success chain, so a caller that overrides none of the four success names gets
         * no action on success.
         */
        fun onSubmitSuccess(json: JSONObject?) {}

        fun onFailure(json: JSONObject?) = onFail(json)
        fun onFail(json: JSONObject?) = onError(json)
        fun onError(json: JSONObject?) = onSubmitFailed(json)
        fun onSubmitFailed(json: JSONObject?) {}
    }
}
