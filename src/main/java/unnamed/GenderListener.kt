/*
 * Implementers must check for null before using the gender string.
 */
package unnamed

/** 性别选择结果；取消时为 null */
interface GenderListener {
    fun onSelected(gender: String?)
}
