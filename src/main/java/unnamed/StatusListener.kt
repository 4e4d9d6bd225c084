/*
 * Declares a single callback that receives an integer status code and an optional message.
 */
package unnamed

interface StatusListener {
    fun onStatusChanged(code: Int, msg: String?)
}
