/*
 * Nests a JSON callback type that adds nothing to HttpCallbacks.JsonCallback's own methods.
 */
package unnamed

/** Callbacks of the presenters' requests sent through [ReportSender]. */
object RequestClient {
    interface JsonCallback : HttpCallbacks.JsonCallback
}
