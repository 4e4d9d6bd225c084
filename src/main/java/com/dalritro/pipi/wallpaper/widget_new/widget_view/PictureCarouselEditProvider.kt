/*
 * Backs the editing screen for a picture carousel widget. The widget's stored JSON is read into
 * one picture config on first use, and every edit, preview and save step works on that same
 * object. setupViews draws the border and then the preview for the first photo slot.
 * getEditConfigs passes the photo, interval and border sections to the base provider, and
 * getConfigJson serializes the edited config back. onSave reports the chosen limits, counts,
 * interval and border to the event tracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BorderHelper
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.WidgetConfig

class PictureCarouselEditProvider(widget: WidgetConfig) : EditProvider(widget) {
    /**
     * Parsed on first access. If parsing yields null, a default config for the widget code is used
     * instead, so later reads never see null.
     */
    private val config: PictureConfig by lazy {
        widgetConfig.parseConfig(PictureConfig::class.java) ?: PictureConfig.createDefault(widgetConfig.code)
    }

    /**
     * Sets the starting look: the border overlay first, then slot 0, which shows a bundled default
     * image when no photos are picked.
     */
    override fun setupViews(context: Context) {
        updatePictureBorder()
        updatePreview(0)
    }

    /**
     * Serializes the same lazily built config, so changes made through the edit sections are
     * included; calling this first triggers the parse-or-default step.
     */
    override fun getConfigJson(): String = GsonUtils.toJson(config)

    /**
     * The layout is chosen by widgetConfig.category, and the code argument is not used. Any
     * category not matched falls back to the 22_1 layout.
     */
    override fun getLayoutId(code: String): Int {
        return when (widgetConfig.category) {
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
            else -> R.layout.view_widget_picture_carousel_22_1
        }
    }

    /**
     * Returns a single aspect ratio: 16:9 for the matched category, otherwise square 1:1.
     */
    override fun getPreviewSizes(): List<Size> {
        return when (widgetConfig.category) {
            StringDecoder.decode("") -> listOf(Size(16, 9))
            else -> listOf(Size(1, 1))
        }
    }

    /**
     * These three objects are fields of config, so edits made through them change what
     * getConfigJson returns.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(config.photos, config.pollingInterval, config.border)
    }

    override fun onSave() {
        super.onSave()
        // One entry per photo slot, joined in slot order. For example, two slots with maxNum 3 and
        // 9 give "3", the separator, then "9".
        val maxNums = config.photos.photos.joinToString(StringDecoder.decode("")) { "${it.maxNum}" }
        // Same shape as maxNums, but counts the photos actually picked in each slot.
        val countCategory = config.photos.photos.joinToString(StringDecoder.decode("")) { "${it.photos.size}" }
        val interval = config.pollingInterval.interval
        val type = config.border.borderBean.recordName
        val eventName = StringDecoder.decode("")
        val resource = StringDecoder.decode("")
        val source = StringDecoder.decode("")
        val time = interval.toInt()
        // The widget code is read from the detail activity only while its weak reference still
        // holds it; otherwise an empty string is sent.
        val page = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: ""
        EventTracker.track(
            eventName,
            EventTracker.createEvent(
                resource,
                source,
                maxSelect = maxNums,
                selectCount = countCategory,
                borderName = type,
                pollingInterval = time,
                activityName = page,
                widgetCode = widgetConfig.code
            )
        )
    }

    /**
     * Left empty, so background colour choices have no effect on this widget's preview.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
    }

    /**
     * Loads one picked photo into the preview. Out-of-range indices return without doing anything,
     * and only slot 0 is ever drawn. For example, updatePhoto(0, 2) with three photos in slot 0
     * loads the third photo's fileUrl.
     */
    fun updatePhoto(position: Int, widgetPos: Int) {
        if (position < 0 || position >= config.photos.photos.size) {
            return
        }
        if (position != 0) return
        if (widgetPos < 0 || widgetPos >= config.photos.photos[position].photos.size) {
            return
        }
        val image = rootView.findViewById<ImageView>(R.id.image)
        ImageLoader2.with(rootView.context).load(config.photos.photos[position].photos[widgetPos].fileUrl).into(image)
    }

    /**
     * Refreshes slot 0's preview. With no photos, it shows a default image chosen by widget code;
     * otherwise it loads the first photo. Unlike updatePhoto, this tolerates a missing image view
     * through the nullable lookup.
     */
    fun updatePreview(position: Int) {
        if (position < 0 || position >= config.photos.photos.size) {
            return
        }
        if (position != 0) return
        rootView.findViewById<ImageView?>(R.id.image)?.let { imageView ->
            if (config.photos.photos[position].photos.isEmpty()) {
                val widgetType = widgetConfig.code
                // Conditions are checked in order. Paired 22 and 44 variants share one default
                // image, and any code not listed falls back to the normal 22 carousel image.
                val defaultRes = when {
                    widgetType == WidgetType.Picture_Carousel_Normal_42.code -> {
                        R.mipmap.img_picture_carousel_normal_default_42
                    }

                    widgetType == WidgetType.Picture_Carousel_Normal_44.code -> {
                        R.mipmap.img_picture_carousel_normal_default_44
                    }

                    widgetType == WidgetType.Picture_Loving_Couple_22.code ||
                            widgetType == WidgetType.Picture_Loving_Couple_44.code -> {
                        R.mipmap.img_widget_picture_loving_couple_default_44
                    }

                    widgetType == WidgetType.Picture_Polaroid_44.code -> {
                        R.mipmap.img_widget_picture_polaroid_default_44
                    }

                    widgetType == WidgetType.Picture_Film_44.code -> {
                        R.mipmap.img_widget_picture_film_default_44
                    }

                    widgetType == WidgetType.Picture_Simple_Tv_44.code -> {
                        R.mipmap.img_widget_picture_simple_tv_default_44
                    }

                    widgetType == WidgetType.Picture_National_Day_44.code -> {
                        R.mipmap.img_widget_picture_national_default_44
                    }

                    widgetType == WidgetType.Picture_MidAutumn_Day_44.code -> {
                        R.mipmap.img_widget_picture_mid_autumn_default_44
                    }

                    widgetType == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code ||
                            widgetType == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> {
                        R.mipmap.img_widget_picture_christmas_cartoon_old_man_default
                    }

                    widgetType == WidgetType.Picture_Christmas_Tassel_22.code ||
                            widgetType == WidgetType.Picture_Christmas_Tassel_44.code -> {
                        R.mipmap.img_widget_picture_christmas_tassel_default
                    }

                    widgetType == WidgetType.Picture_Christmas_Cute_22.code ||
                            widgetType == WidgetType.Picture_Christmas_Cute_44.code -> {
                        R.mipmap.img_widget_picture_christmas_cute_default
                    }

                    widgetType == WidgetType.Picture_Christmas_Boy_22.code ||
                            widgetType == WidgetType.Picture_Christmas_Boy_44.code -> {
                        R.mipmap.img_widget_picture_christmas_boy_default
                    }

                    widgetType == WidgetType.Picture_Christmas_Photos_Frame_22.code ||
                            widgetType == WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                        R.mipmap.img_widget_picture_christmas_photos_frame_default
                    }

                    else -> {
                        R.mipmap.img_picture_carousel_normal_default_22
                    }
                }
                imageView.setImageResource(defaultRes)
            } else {
                ImageLoader2.with(rootView.context).load(config.photos.photos[position].photos[0].fileUrl).into(imageView)
            }
        }
    }

    /**
     * Finds the border overlay view and has BorderHelper draw the border named in the config for
     * this widget.
     */
    override fun updatePictureBorder() {
        val imageView = rootView.findViewById<ImageView>(R.id.ivBorder)
        BorderHelper.applyBorder(imageView, widgetConfig, config.border.borderBean.borderName)
    }
}
