/*
 * Holds the editable state of a rotating picture widget: photo lists, the interval between photo
 * changes and a frame. The companion maps a widget type code to a preset, and the constructor
 * defaults cover direct construction. All three properties are vals, so a built config keeps the
 * same EditConfig instances for its lifetime.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 图片widget_view config
 */
@Keep
class PictureConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(3000L),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault())
) {
    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun create(code: String) = createForWidgetType(code)
        fun createDefault(code: String) = createForWidgetType(code)

        /**
         * Every branch sets the interval from the ThreeSecond enum entry and a fresh default
         * frame; only the number of photo lists differs, one, three or none. A code matching no
         * listed type, including an empty one, still gets a usable config rather than an
         * exception.
         */
        fun createForWidgetType(widgetType: String): PictureConfig {
            return when (widgetType) {
                // Twenty type codes share one preset with a single MultiPhotoListBean built from
                // its no-argument defaults; adding a code to this list is enough to give it that
                // preset.
                WidgetType.Picture_Carousel_Normal_22.code,
                WidgetType.Picture_Carousel_Normal_42.code,
                WidgetType.Picture_Carousel_Normal_44.code,
                WidgetType.Picture_Loving_Couple_22.code,
                WidgetType.Picture_Loving_Couple_44.code,
                WidgetType.Picture_Polaroid_44.code,
                WidgetType.Picture_Film_44.code,
                WidgetType.Picture_Simple_Tv_44.code,
                WidgetType.Picture_National_Day_44.code,
                WidgetType.Picture_MidAutumn_Day_44.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
                WidgetType.Picture_Christmas_Tassel_22.code,
                WidgetType.Picture_Christmas_Tassel_44.code,
                WidgetType.Picture_Christmas_Cute_22.code,
                WidgetType.Picture_Christmas_Cute_44.code,
                WidgetType.Picture_Christmas_Boy_22.code,
                WidgetType.Picture_Christmas_Boy_44.code,
                WidgetType.Picture_Christmas_Photos_Frame_22.code,
                WidgetType.Picture_Christmas_Photos_Frame_44.code,
                -> {
                    PictureConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            photos = arrayListOf(
                                MultiPhotoListBean()
                            )
                        ),
                        pollingInterval = EditConfig.PicturePollingInterval(
                            interval = PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time
                        ),
                        border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                    )
                }

                // This type gets three separate photo lists, each created with
                // MultiPhotoListBean's no-argument defaults, instead of the single list used
                // above.
                WidgetType.Picture_Wall_Simple_42.code -> {
                    PictureConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            photos = arrayListOf(
                                MultiPhotoListBean(),
                                MultiPhotoListBean(),
                                MultiPhotoListBean()
                            )
                        ),
                        pollingInterval = EditConfig.PicturePollingInterval(
                            interval = PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time
                        ),
                        border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                    )
                }

                else -> {
                    // Passes an explicit empty ArrayList rather than relying on MultiPhotoSelect's
                    // own default, so code reading photos for an unmatched type finds no lists at
                    // all.
                    PictureConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            photos = ArrayList(),
                        ),
                        pollingInterval = EditConfig.PicturePollingInterval(
                            interval = PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time
                        ),
                        border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                    )
                }
            }
        }
    }
}
