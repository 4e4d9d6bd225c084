/*
 * Only setMagicBean must be implemented; a failure is ignored unless onMagicLoadFailed is
 * overridden.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** 魔法壁纸素材的加载结果 */
interface MagicItemCallback {
    fun setMagicBean(bean: MagicBean?)

    fun onMagicLoadFailed(errorCode: Int) {}
}
