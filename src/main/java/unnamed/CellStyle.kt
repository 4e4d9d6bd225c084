package unnamed

/** 文字锁屏格子的公共样式（取自 PatternLockerView 属性） */
data class CellStyle(
    val normalColor: Int,
    val fillColor: Int,
    val hitColor: Int,
    val errorColor: Int,
    val lineWidth: Float
)
