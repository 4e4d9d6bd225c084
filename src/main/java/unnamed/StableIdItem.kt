package unnamed

/**
 * 稳定 ID 接口。
 * 为列表项目提供唯一标识。
 */
interface StableIdItem {

    /**
     * 唯一标识。
     */
    fun getItemId(): Long
}
