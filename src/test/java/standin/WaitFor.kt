/*
 * Sleeps 20 ms between drains so server threads can post their answers; at the deadline it returns
 * silently and leaves the caller's assertion to fail.
 */
package standin

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until [done] holds or 10 s pass (the stand-in server answers on its own threads). */
fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
