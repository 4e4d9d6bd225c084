/*
 * Plain data holder with one mutable Int tag, default zero.
 */
package unnamed

data class IntBox(    
    var tag:Int = 0
)
