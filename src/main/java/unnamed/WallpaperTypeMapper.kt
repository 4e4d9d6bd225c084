/*
 * Maps a set-success scene code to the wallpaper type whose count it adds to.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

/** 设置成功场景的编码 -> 分类型计数的类型 */
object WallpaperTypeMapper {
    /**
     * A code that matches no scene yields null, which falls to AllWallpaper just as any scene not
     * listed here does.
     */
    fun typeOf(sceneCode: Int): WallpaperEnumType = when (SetSuccessScene.values().firstOrNull { it.code == sceneCode }) {
        SetSuccessScene.DYNAMIC_WALLPAPER -> WallpaperEnumType.VideoWallpaper
        SetSuccessScene.CHARGE_ANIM -> WallpaperEnumType.ChargeWallpaper
        SetSuccessScene.DECORATE_WALLPAPER -> WallpaperEnumType.DecorateWallpaper
        SetSuccessScene.DESKTOP_THEME -> WallpaperEnumType.ThemeWallpaper
        else -> WallpaperEnumType.AllWallpaper
    }
}
