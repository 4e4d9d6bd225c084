/*
 * Receives one call per age selection with the chosen text.
 */
package unnamed

/** 年龄选择结果；取消时为 null */
interface AgeListener {
    fun onSelected(age: String?)
}
