package unnamed

import com.dalritro.pipi.wallpaper.base.message.OpenScene

/**
 * 保存OpenScene的实体类
 */
data class SceneHolder(
    var scene: OpenScene = OpenScene.COMMON,
)
