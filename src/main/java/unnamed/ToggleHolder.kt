/*
 * Holds one process-wide mutable Boolean, false until some caller sets it.
 */
package unnamed

object ToggleHolder {
    // 开关
    var flag :Boolean = false

}
