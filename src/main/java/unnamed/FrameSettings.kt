/*
 * Integer division: 1000 / 30 gives 33 ms, which is about 30.3 frames per second.
 */
package unnamed

/** Frame pacing of the 3D preview: milliseconds between render requests (30 frames a second). */
object FrameSettings {
    val frameCost: Long = 1000L / 30
}
