package unnamed

/**
 * 权限状态
 *
 */
data class PermissionState(
    /**
     * 是否允许桌面弹窗权限
     */
    var backgroundPopPermission: Boolean = false,
    var lockShowPermission: Boolean = false
)
