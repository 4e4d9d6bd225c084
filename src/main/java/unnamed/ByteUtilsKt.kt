/*
 * Copies the characters of every given string, in order, into one array holding one byte per
 * character.
 */
package unnamed

/**
 * 将字符转成字节后连接起来
 * @param [strings] "ASCLL码" 与 普通字符串 可共用
 */
fun joinCharsToBytes(vararg strings: String): ByteArray {

    val totalBytesCount = strings.sumOf { it.length }
    val outputByteArray = ByteArray(totalBytesCount)

    var currentByteIndex = 0

    strings.forEach { item ->
        item.forEachIndexed { index, char ->
            outputByteArray[currentByteIndex] = char.code.toByte()
            currentByteIndex++
        }
    }

    return outputByteArray
}
