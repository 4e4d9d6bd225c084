/*
 * Holds a start/end index pair; -1 in both marks the unset state that reset restores.
 */
package unnamed

/**
 * 索引范围类
 */
class IndexRange {
    /**
     * 起始索引
     */
    var startIndex = -1

    /**
     * 结束索引
     */
    var endIndex = -1

    /**
     * 重置索引范围为无效状态
     */
    fun reset() {
        startIndex = -1
        endIndex = -1
    }
}
