/*
 * Edits a picture-scroll widget. It parses the stored widget config into one PictureAlbumConfig,
 * or uses the default for the widget code when parsing gives null. Each update method writes into
 * that shared object and redraws rootView through PictureScrollViewLogic. setupViews replays the
 * border, every photo slot, the background colour and the alpha from the config, and
 * getEditConfigs hands the same objects to the editor. getConfigJson serializes the current state,
 * and onSave reports slot capacities, chosen counts and the border name.
 */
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
import unnamed.EditProvider
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.WidgetConfig2

class PictureScrollEditProvider(widgetConfig: WidgetConfig2) :
    EditProvider(widgetConfig) {

    /**
     * Parsing is deferred to first access, and every later read returns the same instance, so
     * edits made through the objects given out by getEditConfigs show up in getConfigJson.
     */
    private val configLazy = lazy {
        val config = getWidgetConfig().parseConfig(PictureAlbumConfig::class.java)
        config ?: PictureAlbumConfig.getDefault(getWidgetConfig().code)
    }
    private val config get() = configLazy.value

    private val viewLogic = PictureScrollViewLogic()

    override fun setupViews(context: Context) {
        updatePictureBorder()
        // Only the index is used, with one redraw per photo slot, so an empty slot list draws no
        // photos.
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
        // Holds one entry per slot in slot order, and selectPictureSize below is built the same
        // way. Position i in both strings therefore belongs to the same slot: for two slots of
        // capacity 3 and 5 holding 1 and 4 photos, the entries are 3,5 and 1,4.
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
                fromPage = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
                widgetFrom = getWidgetConfig().code,
            )
        )
    }

    /**
     * The value is stored before redrawing, so the config stays the source that getConfigJson
     * serializes.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView, getWidgetConfig(), choose)
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateBackgroundAlpha(rootView, alpha)
    }

    fun updatePhotoAt(index: Int) {
        viewLogic.updatePhoto(rootView, config, index)
    }

    override fun updatePictureBorder() {
        viewLogic.updateBorder(rootView, getWidgetConfig(), config)
    }

    override fun startLayoutAnimations() {
        super.startLayoutAnimations()
        rootView.findViewById<LinearLayout>(R.id.llTop)?.scheduleLayoutAnimation()
        rootView.findViewById<LinearLayout>(R.id.llBottom)?.scheduleLayoutAnimation()
    }

    /**
     * widgetSize is ignored, so every size gets the same layout.
     */
    override fun getLayoutId(widgetSize: String): Int {
        return R.layout.layout_widget_picture_scroll_42_1
    }

    override fun getPreviewSizes(): List<Size> = listOf(Size(1, 1))

    override fun getConfigJson(): String = GsonUtils.toJson(config)
}
