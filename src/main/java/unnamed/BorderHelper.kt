/*
 * Resolves a frame name to a resource id and shows or hides an ImageView to match; an id of 0
 * means no frame throughout.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

/**
 * The photo frames of the picture widgets: a frame is stored by its name and drawn from the image resource of
 * that name; the default frame draws none.
 */
object BorderHelper {

    @JvmStatic
    fun getBorderResId(context: Context, borderName: String?): Int {
        // Null, empty and the default name all give 0 without any resource lookup.
        if (borderName.isNullOrEmpty() || borderName == PictureBorderBean.DEFAULT_BORDER_NAME) return 0
        val res = context.resources
        // Looks in mipmap first and falls back to drawable; 0 from both means the name has no
        // image.
        return res.getIdentifier(borderName, "mipmap", context.packageName).takeIf { it != 0 }
            ?: res.getIdentifier(borderName, "drawable", context.packageName)
    }

    @JvmStatic
    fun applyBorder(view: ImageView?, context: Context, borderName: String?) {
        view ?: return
        val resId = getBorderResId(context, borderName)
        if (resId == 0) {
            view.setImageDrawable(null)
            // Uses GONE rather than INVISIBLE, so a missing frame takes no space in the layout.
            view.visibility = View.GONE
        } else {
            view.setImageResource(resId)
            view.visibility = View.VISIBLE
        }
    }

    @JvmStatic
    fun applyBorder(view: ImageView?, config: WidgetConfig2?, borderName: String?) {
        view ?: return
        applyBorder(view, view.context, borderName)
    }

    @JvmStatic
    fun findShakeAvatar(resName: String?): ShakeAvatarEnum? = ShakeAvatarEnum.values().firstOrNull { it.resName == resName }
}
