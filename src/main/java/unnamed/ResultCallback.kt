/*
 * Declares three no-argument, no-result callbacks; implementers must provide all.
 */
package unnamed

interface ResultCallback {
    fun fail()
    fun success()
    fun complete()
}
