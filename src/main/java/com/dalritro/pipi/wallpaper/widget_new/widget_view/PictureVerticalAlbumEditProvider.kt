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

class PictureVerticalAlbumEditProvider(widgetParams: WidgetEditParams) : EditProvider(widgetParams) {
    private val viewLogic = PictureVerticalAlbumViewLogic()

    override fun getPreviewSizes(): List<Size> = listOf(Size(3, 4))

    override fun getLayoutId(configCode: String): Int = R.layout.layout_widget_vertical_photo_album_44_1_preview

    private val configLazy = lazy {
        params.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.create(params.code)
    }

    private fun getConfig() = configLazy.value

    override fun refreshPhoto(index: Int) {
        viewLogic.updatePhotos(rootView, getConfig(), index)
    }

    override fun applyAlpha(alpha: Int) {
        getConfig().alpha = alpha
        viewLogic.setBackgroundResource(rootView, alpha)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        getConfig().backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView, params, choose)
    }

    override fun applyTextColor(bean: ColorBean) {
        getConfig().textColor = bean
        viewLogic.updateTextColor(rootView, params, bean)
    }

    override fun refreshView() {
        viewLogic.updateTitle(rootView, getConfig())
    }

    override fun onSave() {
        super.onSave()

        val photoMax = getConfig().photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val photoSize = getConfig().photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                photoMaxNum = photoMax,
                photoSize = photoSize,
                name = getConfig().border.borderBean.recordName,
                widgetCode = WidgetDetailAct.getActHolder()?.getActReference()?.get()?.getWidgetCode() ?: "",
                configCode = params.code
            )
        )
    }

    override fun toJson(): String {
        return GsonUtils.toJson(getConfig())
    }

    override fun bindView(context: Context) {
        refreshView()
        refreshBorder()
        getConfig().photos.photos.forEachIndexed { index, photo ->
            refreshPhoto(index)
        }
        applyBackgroundColor(getConfig().backgroundColor)
        applyAlpha(getConfig().alpha)
    }

    override fun refreshBorder() {
        viewLogic.updateBorder(rootView, params, getConfig())
    }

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
