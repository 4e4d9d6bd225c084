/*
 * update picks one drawable in priority order: an existing photo file, then a resource id, then a
 * colour string. It sets the drawable as an ImageView's image or as any other view's background.
 * Every other public function is the same call under another name. fallback runs when there is no
 * choice or no drawable results, but nothing runs at all for a null view.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import java.io.File

/**
 * Draws the background a user chose for a widget: a picked photo, a style image or a solid colour.
 * When the choice holds none of them, [fallback] draws the style's default.
 */
object BackgroundColorUpdater {

    @JvmStatic
    fun update(context: Context, view: View?, colorChoose: BackgroundColorChoose?, fallback: () -> Unit = {}) {
        view ?: return
        // return fallback() both runs fallback and leaves, since fallback returns Unit.
        val choose = colorChoose ?: return fallback()
        val path = choose.filePath
        val drawable: Drawable? = when {
            // Because when takes the first match, a file that exists but cannot be decoded yields
            // null and goes to fallback, not on to the resource or colour.
            !path.isNullOrEmpty() && File(path).exists() ->
                BitmapFactory.decodeFile(path)?.let { android.graphics.drawable.BitmapDrawable(context.resources, it) }
            // -1 means no resource was chosen.
            choose.resId != -1 -> context.getDrawable(choose.resId)
            // parseColor throws on a malformed string such as "#12"; runCatching turns that into
            // null, so fallback runs instead.
            !choose.color.isNullOrEmpty() -> runCatching { ColorDrawable(Color.parseColor(choose.color)) }.getOrNull()
            else -> null
        }
        if (drawable == null) return fallback()
        // An ImageView gets the drawable as its image, so its own background stays; other views
        // get it as their background.
        if (view is ImageView) view.setImageDrawable(drawable) else view.background = drawable
    }

    @JvmStatic
    fun applyBackgroundColor(context: Context, view: View?, colorChoose: BackgroundColorChoose?, fallback: () -> Unit = {}) =
        update(context, view, colorChoose, fallback)

    @JvmStatic
    fun updateBackgroundColor(context: Context, view: View?, colorChoose: BackgroundColorChoose?, fallback: () -> Unit = {}) =
        update(context, view, colorChoose, fallback)

    @JvmStatic
    fun updateBackground(context: Context, view: View?, colorChoose: BackgroundColorChoose?, fallback: () -> Unit = {}) =
        update(context, view, colorChoose, fallback)

    @JvmStatic
    fun applyBackground(context: Context, view: View?, colorChoose: BackgroundColorChoose?, fallback: () -> Unit = {}) =
        update(context, view, colorChoose, fallback)

    @JvmStatic
    fun bindBackgroundColor(context: Context, view: View?, colorChoose: BackgroundColorChoose?, fallback: () -> Unit = {}) =
        update(context, view, colorChoose, fallback)

    @JvmStatic
    fun loadBackground(context: Context, view: View?, colorChoose: BackgroundColorChoose?, fallback: () -> Unit = {}) =
        update(context, view, colorChoose, fallback)
}
