package unnamed

import android.content.Context
import com.blankj.utilcode.util.SPUtils

/**
 * 魔法壁纸制作: 记下正在制作的素材, 去系统设置动态壁纸前标记"待设置", 回来后据此弹设置结果.
 */
object WallpaperStateHelper {
    private const val KEY_PENDING = "magic_wallpaper_pending"
    private const val KEY_MATERIAL_ID = "magic_wallpaper_material_id"
    private const val KEY_MATERIAL_NO = "magic_wallpaper_material_no"

    fun markPending(context: Context) = SPUtils.getInstance().put(KEY_PENDING, true)

    fun isPendingSetup(context: Context): Boolean = SPUtils.getInstance().getBoolean(KEY_PENDING, false)

    fun resetState() = SPUtils.getInstance().put(KEY_PENDING, false)

    fun recordMaterial(materialId: String, materialNo: String) {
        SPUtils.getInstance().put(KEY_MATERIAL_ID, materialId)
        SPUtils.getInstance().put(KEY_MATERIAL_NO, materialNo)
    }

    /** 换选素材: 制作中的壁纸不变 */
    fun recordMaterialNo(materialNo: String) = SPUtils.getInstance().put(KEY_MATERIAL_NO, materialNo)
}
