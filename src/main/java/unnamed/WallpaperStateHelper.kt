/*
 * Keeps preference values for magic wallpaper making: a pending flag that markPending sets and
 * resetState clears, and the material id and number being made. isPendingSetup does not read that
 * flag; it asks WallpaperManager whether this app's MagicWallpaperService is the current live
 * wallpaper, and gives false when no live wallpaper is set.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.magic.MagicWallpaperService

/**
 * 魔法壁纸制作: 记下正在制作的素材, 去系统设置动态壁纸前标记"待设置", 回来后据此弹设置结果.
 */
object WallpaperStateHelper {
    private const val KEY_PENDING = "magic_wallpaper_pending"
    private const val KEY_MATERIAL_ID = "magic_wallpaper_material_id"
    private const val KEY_MATERIAL_NO = "magic_wallpaper_material_no"

    fun markPending(context: Context) = SPUtils.getInstance().put(KEY_PENDING, true)

    /** 魔法壁纸已是当前动态壁纸: 换素材即生效, 不必再去系统设置 (回来后据此弹设置结果) */
    fun isPendingSetup(context: Context): Boolean = WallpaperManager.getInstance(context).wallpaperInfo
        ?.let { it.packageName == context.packageName && it.serviceName == MagicWallpaperService::class.java.name } ?: false

    fun resetState() = SPUtils.getInstance().put(KEY_PENDING, false)

    /**
     * Writes both keys; recordMaterialNo below rewrites only the number and keeps the id.
     */
    fun recordMaterial(materialId: String, materialNo: String) {
        SPUtils.getInstance().put(KEY_MATERIAL_ID, materialId)
        SPUtils.getInstance().put(KEY_MATERIAL_NO, materialNo)
    }

    /** 换选素材: 制作中的壁纸不变 */
    fun recordMaterialNo(materialNo: String) = SPUtils.getInstance().put(KEY_MATERIAL_NO, materialNo)
}
