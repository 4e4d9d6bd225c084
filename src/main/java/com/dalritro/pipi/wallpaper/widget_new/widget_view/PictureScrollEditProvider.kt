package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.BaseWidget
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.WidgetParams

class PictureScrollEditProvider(widgetParams: WidgetParams) :
    BaseWidget(widgetParams) {

    private val configLazy = lazy {
        val config = getWidgetParams().parseConfig(PictureAlbumConfig::class.java)
        config ?: PictureAlbumConfig.getDefault(getWidgetParams().getCode())
    }
    private val config get() = configLazy.value

    private val viewLogic = PictureScrollViewLogic()

    override fun applyConfig(context: Context) {
        refresh()
        config.photos.photos.forEachIndexed { index, _ ->
            updatePhotoAt(index)
        }
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.photos,
            config.border,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun onSave() {
        super.onSave()
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) {
            it.maxNum.toString()
        }
        val selectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) {
            it.photos.size.toString()
        }
        val borderName = config.border.borderBean.recordName
        // Report the saved picture setup of this widget
        EventTracker2.initWidget(
            StringDecoder.decode(""),
            EventTracker2.刷新主页(
                StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = maxCanSelectPictureSize,
                contentName = selectPictureSize,
                contentStyle = borderName,
                fromPage = WidgetDetailAct.getHolder()?.getActReference()?.get()?.getCurActCode() ?: "",
                widgetFrom = getWidgetParams().getCode(),
            )
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(getWidgetView(), getWidgetParams(), choose)
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateBackgroundAlpha(getWidgetView(), alpha)
    }

    override fun updatePhotoAt(index: Int) {
        viewLogic.updatePhoto(getWidgetView(), config, index)
    }

    override fun refresh() {
        viewLogic.updateBorder(getWidgetView(), getWidgetParams(), config)
    }

    override fun scheduleLayoutAnimations() {
        super.scheduleLayoutAnimations()
        getWidgetView().findViewById<LinearLayout>(R.id.llTop)?.scheduleLayoutAnimation()
        getWidgetView().findViewById<LinearLayout>(R.id.llBottom)?.scheduleLayoutAnimation()
    }

    override fun getLayoutId(widgetSize: String): Int {
        return R.layout.layout_widget_picture_scroll_42_1
    }

    override fun getSupportedSizes(): List<Size> = listOf(Size(1, 1))

    override fun toJson(): String = GsonUtils.toJson(config)
}
