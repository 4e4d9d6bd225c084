/*
 * Data-class key wrapping one category string; equality compares that string alone.
 */
package unnamed

data class CategoryKey(
    // 分类
    val category: String = "",
)
