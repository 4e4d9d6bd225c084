/*
 * Callback receiving a CompleteResult when some operation finishes.
 */
package unnamed

abstract interface OnCompleteListener {
    abstract fun onComplete(data: CompleteResult)
}
