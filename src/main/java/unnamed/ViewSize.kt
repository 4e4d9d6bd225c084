/*
 * Mutable scale, width and height values, all zero until they are assigned.
 */
package unnamed

class ViewSize {
    var scale: Float = 0f
    var width: Int = 0
    var height: Int = 0
}
