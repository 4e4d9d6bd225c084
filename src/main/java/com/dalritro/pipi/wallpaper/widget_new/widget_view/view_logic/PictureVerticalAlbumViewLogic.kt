/*
 * Applies a picture-album widget configuration to an already inflated vertical album view, setting
 * its border, text colour, title, background and up to four photo slots. The class holds no state,
 * and each method looks up its own views on the view it is given. The text colour and background
 * methods build PictureAlbumConfig's default config for the widget's code and pass callbacks that
 * apply its colour to the shared helpers.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.AvatarImageLoader
import unnamed.BackgroundColorUpdater
import unnamed.BorderHelper
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig2

class PictureVerticalAlbumViewLogic {

    /**
     * Takes the border name from the passed config rather than from the default config.
     */
    fun updateBorder(view: View, m: WidgetConfig2, c: PictureAlbumConfig) {
        val ivBorder = view.findViewById<ImageView>(R.id.ivBorder)

        BorderHelper.applyBorder(
            ivBorder,
            m,
            c.border.borderBean.borderName
        )
    }

    /**
     * Collects every TextView under view on each call, then hands each one to TextColorBinder
     * together with a callback that sets the default config's text colour for m.code.
     */
    fun updateTextColor(view: View, m: WidgetConfig2, b: ColorBean) {
        val c = PictureAlbumConfig.getDefaultConfig(m.code)
        val textViews = ArrayList<TextView>()
        AvatarImageLoader.collectTextViews(view, textViews)

        textViews.forEach { tv ->
            TextColorBinder.bindTextColor(tv, b) {
                tv.setTextColor(c.textColor.color)
            }
        }
    }

    fun updateTitle(view: View, c: PictureAlbumConfig) {
        (view.findViewById<TextView>(com.evnenor.mk.R.id.tvTitle) as TextView).text = c.text.text
    }

    /**
     * The callback given to BackgroundColorUpdater sets the default config's background resource
     * on the bg image.
     */
    fun updateBackgroundColor(view: View, m: WidgetConfig2, choose: BackgroundColorChoose) {
        val c = PictureAlbumConfig.getDefaultConfig(m.code)
        val bg = view.findViewById<ImageView>(com.evnenor.mk.R.id.bg)

        BackgroundColorUpdater.update(
            view.context,
            bg,
            choose
        ) {
            bg.setImageResource(c.backgroundColor.resId)
        }
    }

    /**
     * The resource goes through ImageAlphaUtil rather than straight onto the ImageView.
     */
    fun setBackgroundResource(view: View, resId: Int) {
        val bg = view.findViewById<ImageView>(com.evnenor.mk.R.id.bg) as ImageView

        ImageAlphaUtil.setResource(bg, resId)
    }

    /**
     * Fills the photo slots from the album at index. If index is outside photos.photos, the view
     * is left as it was.
     */
    fun updatePhotos(view: View, config: PictureAlbumConfig, index: Int) {
        if (index in config.photos.photos.indices) {

            val list =
                config.photos.photos[index].photos

            // Each slot's view id is looked up by name at runtime, and slot numbers start at 1, so
            // photo i goes to slot i + 1.
            list.forEachIndexed { i, photo ->
                val res = view.context.resources.getIdentifier(
                    StringDecoder.decode("") + (i + 1),
                    StringDecoder.decode(""),
                    view.context.packageName
                )
                AvatarImageLoader.loadImage(
                    photo.fileUrl,
                    view.findViewById<ImageView>(res)
                )
            }

            // Slots without a photo get placeholder images
            if (list.size in 0..3) {
                // Counts down from the last slot to the first empty one. With 2 photos, i is 3 and
                // then 2, so slots 4 and 3 get the placeholder images _4 and _3.
                for (i in 3 downTo list.size) {
                    val idRes = view.context.resources.getIdentifier(
                        StringDecoder.decode("") + (i + 1),
                        StringDecoder.decode(""),
                        view.context.packageName
                    )
                    view.findViewById<ImageView>(idRes)
                        .setImageResource(
                            when (i) {
                                0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                                1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                                2 -> R.mipmap.img_widget_vertical_photo_album_44_3

                                else -> R.mipmap.img_widget_vertical_photo_album_44_4
                            }
                        )
                }
            }
        }
    }
}
