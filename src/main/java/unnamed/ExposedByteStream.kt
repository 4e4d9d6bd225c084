/*
 * Gives access to the backing array, of which only the first size() bytes hold written data.
 */
package unnamed

import java.io.ByteArrayOutputStream

class ExposedByteStream(initialSize: Int) : ByteArrayOutputStream(initialSize) {
    /**
     * 获取流中的内部字节数组（无拷贝）
     */
    fun getBuffer(): ByteArray {
        return buf
    }
}
