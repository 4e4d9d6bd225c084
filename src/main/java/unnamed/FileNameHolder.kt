package unnamed

/**
 * 保存fileName的实体类
 */
data class FileNameHolder(
    var fileName: String,
)
