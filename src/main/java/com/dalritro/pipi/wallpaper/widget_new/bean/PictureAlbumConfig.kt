/*
 * Holds the editable state of an album-style picture widget: photo lists, a caption, a frame, text
 * colour, background and an alpha value. Callers pass a widget type code to the companion factory.
 * It picks photo limits, caption and background for two known types and otherwise falls back to
 * the constructor defaults. Photos, text and border are vals, so a built config keeps those
 * EditConfig instances, while textColor, backgroundColor and alpha can be reassigned.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * 图片相册widget_view config
 */
@Keep
class PictureAlbumConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    var alpha: Int = 100
) {
    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun fromCode(code: String) = createForWidgetType(code)
        fun create(code: String) = createForWidgetType(code)
        fun getDefault(code: String) = createForWidgetType(code)
        fun getDefaultConfig(code: String) = createForWidgetType(code)

        /**
         * Compares the code by string equality against each WidgetType's code; an unknown or empty
         * code does not throw but yields the plain constructor defaults.
         */
        fun createForWidgetType(widgetType: String): PictureAlbumConfig {
            return when (widgetType) {
                // One photo list capped at four pictures, a caption with a maximum of 20, and a
                // mipmap resource as background instead of a colour; frame, text colour and alpha
                // keep their defaults.
                WidgetType.Picture_Vertail_Album_44.code -> {
                    PictureAlbumConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            photos = arrayListOf(
                                MultiPhotoListBean(
                                    maxNum = 4
                                )
                            )
                        ),
                        text = EditConfig.CustomText(
                            title = StringDecoder.decode(""),
                            text = StringDecoder.decode(""),
                            maximum = 20
                        ),
                        backgroundColor = BackgroundColorChoose.createWithResId(
                            R.mipmap.bg_widget_vertical_photo_album_44_1
                        )
                    )
                }

                // Two separate photo lists of up to ten each, e.g. up to 20 pictures in total;
                // caption, frame, text colour and alpha stay at their defaults.
                WidgetType.Picture_Scroll_42.code -> {
                    PictureAlbumConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            photos = arrayListOf(
                                MultiPhotoListBean(
                                    maxNum = 10
                                ), MultiPhotoListBean(
                                    maxNum = 10
                                )
                            )
                        ),
                        backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    )
                }

                else -> {
                    // Every constructor default applies here, including alpha 100, black text and
                    // a caption with a maximum of 20.
                    PictureAlbumConfig()
                }
            }
        }
    }
}
