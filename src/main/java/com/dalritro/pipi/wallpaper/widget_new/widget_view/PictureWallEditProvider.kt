/*
 * Drives the editor preview of a picture wall widget with several photo frames. A lazily loaded
 * PictureConfig is the shared state. Views are found by resource names built from a decoded prefix
 * plus a 1-based slot number. refreshPhoto shows either a slot's first photo or a bundled
 * placeholder, and loadPhoto shows a chosen photo of a slot. setupViews draws the border, then
 * refreshes every slot. The editor gets photos, a polling interval and a border, and onSave
 * reports slot data and the interval to EventTracker after the base save.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BorderHelper
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.WidgetEditParams

class PictureWallEditProvider(widgetConfig: WidgetEditParams) : EditProvider(widgetConfig) {

    /**
     * Three identical 3:4 preview sizes.
     */
    override fun getPreviewSizes(): List<Size> {
        return listOf(
            Size(3, 4),
            Size(3, 4),
            Size(3, 4)
        )
    }

    override fun getLayoutId(configCode: String): Int {
        return R.layout.view_widget_picture_wall_1_42_1
    }

    /**
     * Parsed once. When parsing yields null, a default config is created from the widget code, and
     * all later reads and edits share this instance.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(PictureConfig::class.java) ?: PictureConfig.create(widgetConfig.code)
    }

    private fun getConfig() = configLazy.value

    fun refreshPhoto(index: Int) {
        // Out-of-range slots are ignored, so a stale index after slots change cannot throw.
        if (index < 0 || index >= getConfig().photos.photos.size) return
        // Slot index 0 looks up the view named with suffix 1, index 1 with suffix 2, and so on. If
        // no view matches, the lookup below returns null and nothing is drawn.
        val resId = rootView.context.resources.getIdentifier(
            StringDecoder.decode("") + (index + 1),
            StringDecoder.decode(""),
            rootView.context.packageName
        )
        val imageView = rootView.findViewById<ImageView>(resId) ?: return

        // An empty slot gets a placeholder chosen by position. Index 0 and 1 have their own
        // images, and index 2 and above all share the third.
        if (getConfig().photos.photos[index].photos.isEmpty()) {
            val placeholderRes = when (index) {
                0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
            }
            imageView.setImageResource(placeholderRes)
        } else {
            // A non-empty slot always shows its first photo here. Other photos are shown only
            // through loadPhoto.
            ImageLoader2.with(rootView.context)
                .load(getConfig().photos.photos[index].photos[0].fileUrl)
                .into(imageView)
        }
    }

    /**
     * Shows photo subIndex of slot index in that slot's view. Both indices are range-checked and
     * silently ignored when out of bounds, and unlike refreshPhoto there is no placeholder
     * fallback.
     */
    fun loadPhoto(index: Int, subIndex: Int) {
        if (index < 0 || index >= getConfig().photos.photos.size) return
        if (subIndex < 0 || subIndex >= getConfig().photos.photos[index].photos.size) return
        val resId = rootView.context.resources.getIdentifier(
            StringDecoder.decode("") + (index + 1),
            StringDecoder.decode(""),
            rootView.context.packageName
        )
        val imageView = rootView.findViewById<ImageView>(resId) ?: return
        ImageLoader2.with(rootView.context)
            .load(getConfig().photos.photos[index].photos[subIndex].fileUrl)
            .into(imageView)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // no implement
    }

    override fun onSave() {
        super.onSave()

        // Per-slot maxNum values and, below, photo counts, each joined in slot order with the
        // decoded separator.
        val photoMax = getConfig().photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val photoSize = getConfig().photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }

        // The polling interval is narrowed with toInt before tracking. widgetCode is empty when no
        // detail activity is reachable.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                photoMaxNum = photoMax,
                photoSize = photoSize,
                interval = getConfig().pollingInterval.interval.toInt(),
                name = getConfig().border.borderBean.recordName,
                widgetCode = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
                configCode = widgetConfig.code
            )
        )
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(getConfig())
    }

    /**
     * Only the border and photo slots are drawn here. There is no title, text color, background or
     * alpha step, matching the editor list below.
     */
    override fun setupViews(context: Context) {
        updatePictureBorder()
        getConfig().photos.photos.forEachIndexed { index, photo ->
            refreshPhoto(index)
        }
    }

    /**
     * Applies the border image named by the stored borderBean to ivBorder, using the widget
     * parameters for context.
     */
    override fun updatePictureBorder() {
        val ivBorder = rootView.findViewById<ImageView>(R.id.ivBorder)
        BorderHelper.applyBorder(ivBorder, widgetConfig, getConfig().border.borderBean.borderName)
    }

    /**
     * Three editor sections, in this order. Each is the config's own object, so the editor works
     * on the same state that getConfigJson serializes.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            getConfig().photos,
            getConfig().pollingInterval,
            getConfig().border
        )
    }

}
