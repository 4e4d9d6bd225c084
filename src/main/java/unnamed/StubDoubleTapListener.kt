/*
 * Implements GestureDetector's double-tap listener, but every one of its three callbacks throws
 * NotImplementedError instead of returning a Boolean.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

class StubDoubleTapListener : GestureDetector.OnDoubleTapListener {
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        // The suffix is decoded first and then appended after the second decoded string.
        val suffix = StringDecoder.decode("")
        throw NotImplementedError(StringDecoder.decode("") + suffix)
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        val suffix = StringDecoder.decode("")
        throw NotImplementedError(StringDecoder.decode("") + suffix)
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        val suffix = StringDecoder.decode("")
        throw NotImplementedError(StringDecoder.decode("") + suffix)
    }
}
