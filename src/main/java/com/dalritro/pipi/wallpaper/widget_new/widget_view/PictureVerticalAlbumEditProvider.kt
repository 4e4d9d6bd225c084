/*
 * Drives the editor preview of a vertical photo album widget. A lazily loaded PictureAlbumConfig
 * is the single shared state. Each update method first writes its new value into that config, then
 * asks PictureVerticalAlbumViewLogic to redraw that part of rootView. setupViews replays every
 * section from the config, and getEditConfigs hands the same sections to the editor. After the
 * base save, onSave reports per-slot photo limits and counts to EventTracker, and getConfigJson
 * serializes the edited config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetEditParams

class PictureVerticalAlbumEditProvider(widgetConfig: WidgetEditParams) : EditProvider(widgetConfig) {
    private val viewLogic = PictureVerticalAlbumViewLogic()

    override fun getPreviewSizes(): List<Size> = listOf(Size(3, 4))

    override fun getLayoutId(configCode: String): Int = R.layout.layout_widget_vertical_photo_album_44_1_preview

    /**
     * Parsed on first access only. If parseConfig yields null, a fresh config is built from the
     * widget code. Every getter and mutator then shares this one instance, so edits pile up until
     * getConfigJson serializes them.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.create(widgetConfig.code)
    }

    private fun getConfig() = configLazy.value

    /**
     * index selects a slot of config.photos.photos and is passed to viewLogic.updatePhotos without
     * a bounds check here.
     */
    fun refreshPhoto(index: Int) {
        viewLogic.updatePhotos(rootView, getConfig(), index)
    }

    override fun updateAlpha(alpha: Int) {
        // The config is written before the redraw, so a later getConfigJson or onSave carries the
        // new alpha even though the view update comes second.
        getConfig().alpha = alpha
        viewLogic.setBackgroundResource(rootView, alpha)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        getConfig().backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView, widgetConfig, choose)
    }

    override fun updateTextColor(bean: ColorBean) {
        getConfig().textColor = bean
        viewLogic.updateTextColor(rootView, widgetConfig, bean)
    }

    override fun updateCustomText() {
        viewLogic.updateTitle(rootView, getConfig())
    }

    override fun onSave() {
        super.onSave()

        // One number per photo slot, in slot order. For example, slots with maxNum 4 and 2 give
        // "4" and "2" joined by the decoded separator. photoSize below does the same with the
        // current photo counts.
        val photoMax = getConfig().photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val photoSize = getConfig().photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }

        // If no detail activity is reachable through currentState's weak reference, widgetCode
        // falls back to an empty string.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                photoMaxNum = photoMax,
                photoSize = photoSize,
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
     * Redraws everything from the stored config: title, border, each photo slot, then background
     * and alpha. The last two calls write back the values they read, so setup leaves the config
     * unchanged.
     */
    override fun setupViews(context: Context) {
        updateCustomText()
        updatePictureBorder()
        getConfig().photos.photos.forEachIndexed { index, photo ->
            refreshPhoto(index)
        }
        updateBackgroundColor(getConfig().backgroundColor)
        updateAlpha(getConfig().alpha)
    }

    override fun updatePictureBorder() {
        viewLogic.updateBorder(rootView, widgetConfig, getConfig())
    }

    /**
     * The order here is the order of editor sections. Photos, text and border are returned as the
     * config's own objects, while text color, background and alpha are wrapped around their
     * current values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            getConfig().photos,
            getConfig().text,
            getConfig().border,
            EditConfig.TextColor(getConfig().textColor),
            EditConfig.BackgroundColor(getConfig().backgroundColor),
            EditConfig.Alpha(getConfig().alpha)
        )
    }
}
