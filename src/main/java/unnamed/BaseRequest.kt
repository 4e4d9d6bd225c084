/*
 * Nests JsonCallback, which adds no members of its own to HttpCallbacks.JsonCallback.
 */
package unnamed

/** The name the push helper gives the app API's request callbacks. */
interface BaseRequest {
    interface JsonCallback : HttpCallbacks.JsonCallback
}
