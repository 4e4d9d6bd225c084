/*
 * Drives the edit preview of a quick-start bar widget, which has up to four app slots plus
 * background color, alpha and text color. Settings are read once from the widget config into
 * `_config`, and `setupViews` fills the slots from its `barItems`, matched against the installed
 * app list. Tapping a slot sets `selectedBarId`, whose observer highlights that slot and reports
 * its app to the callback. `updateApp` and `updatePhoto` then write into that selected slot, and
 * `getConfigJson` turns the slots back into `barItems`. `setupViews` must run first, because
 * `appBars` and the slot lookups depend on it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.properties.Delegates
import unnamed.EditProvider
import unnamed.QuickAppSelectListener
import unnamed.BackgroundColorUpdater
import unnamed.EventTracker
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig2
import unnamed.WidgetFileHelper

class QuickStartBarEditProvider(
    widgetConfig: WidgetConfig2
) : EditProvider(widgetConfig) {

    /**
     * Parsed on first use. If parsing returns null, a default for this widget code is used. Every
     * edit changes this object, and `getConfigJson` serializes it.
     */
    private val _config: QuickStartBarConfig by lazy {
        getWidgetConfig().parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.createDefault(getWidgetConfig().code)
    }
    /**
     * A separate default config. It is read only for the fallback color in
     * `updateBackgroundColor`.
     */
    private val barConfig = QuickStartBarConfig.createDefault(getWidgetConfig().code)

    /**
     * Both `setCallback` and `setAppSelectListener` write this one field, so the last call wins.
     */
    private var callback: QuickAppSelectListener? = null
    fun setCallback(listener: QuickAppSelectListener?) {
        callback = listener
    }

    fun getCallback(): QuickAppSelectListener? = callback

    /**
     * Filled in `setupViews` in slot order, skipping bars the layout lacks. Its order sets the
     * order of the saved `barItems`.
     */
    private val appBars = mutableListOf<QuickStartAppBar>()

    /**
     * The observer runs on every assignment, even of the same id. It re-highlights the bars and
     * reports the selected bean if there is one. The initial value does not trigger it, so no bar
     * is highlighted until a tap or the detail scene below.
     */
    private var selectedBarId by Delegates.observable(R.id.appBar1) { _, _, new ->
        appBars.forEach { it.setSelected(it.id == new) }

        findSelectedAppBean()?.let { getCallback()?.onAppSelected(it) }
    }

    override fun setupViews(context: Context) {
        // 设置背景颜色
        updateBackgroundColor(_config.backgroundColor)

        val appBar1 = rootView.findViewById<QuickStartAppBar>(R.id.appBar1)
        val appBar2 = rootView.findViewById<QuickStartAppBar>(R.id.appBar2)
        val appBar3 = rootView.findViewById<QuickStartAppBar>(R.id.appBar3)
        val appBar4 = rootView.findViewById<QuickStartAppBar>(R.id.appBar4)
        val list = QuickStartWidgetHelper.getAllAppList()

        // 设置app快捷栏
        _config.barItems.forEachIndexed { index, data ->
            val res = list.firstOrNull { data.appPackName == it.appPackName }
            val bean = QuickStartAppBean(
                appPackName = data.appPackName,
                appName = data.appName,
                bitmap = if (FileUtils.isFileExists(data.path)) BitmapFactory.decodeFile(data.path) else null,
                fileUrl = data.fileUrl,
                resId = res?.resId ?: 0,
                horizontalResId = res?.horizontalResId ?: 0,
                verticalResId = res?.verticalResId ?: 0,
            )
            when (index) {
                0 -> appBar1?.setQuickStartAppBean(bean)
                1 -> appBar2?.setQuickStartAppBean(bean)
                2 -> appBar3?.setQuickStartAppBean(bean)
                3 -> appBar4?.setQuickStartAppBean(bean)
            }
        }

        // Added after filling, in slot order, so later iteration follows bar 1 to 4.
        appBar1?.let { this.appBars.add(it) }
        appBar2?.let { this.appBars.add(it) }
        appBar3?.let { this.appBars.add(it) }
        appBar4?.let { this.appBars.add(it) }

        appBar1?.setOnClickListener { selectedBarId = it.id }
        appBar2?.setOnClickListener { selectedBarId = it.id }
        appBar3?.setOnClickListener { selectedBarId = it.id }
        appBar4?.setOnClickListener { selectedBarId = it.id }

        // This assignment fires the observer, so in the detail scene bar 1 starts highlighted and
        // the callback gets its app.
        if (getScene() == WidgetProviderScene.WIDGET_DETAIL) {
            selectedBarId = R.id.appBar1
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // If the background view is missing, the method returns before the choice is stored in
        // `_config`.
        val imgBgView = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg) ?: return
        _config.backgroundColor = choose

        // The lambda passed last paints the default config's background color as a fallback.
        BackgroundColorUpdater.update(
            rootView.getContext(),
            imgBgView,
            choose
        ) { imgBgView.setBackgroundColor(Color.parseColor(barConfig.backgroundColor.color)) }
    }

    /**
     * Choices depend on the widget code. Codes 21 and 12 get app and photo only. Code 42 adds
     * background color and alpha. Every other code also gets text color. `AppSelect` receives the
     * selected slot's bean, which may be null.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val appSelect = EditConfig.AppSelect(findSelectedAppBean())
        val photoSelect = EditConfig.PhotoSelect()
        val colorChoose = EditConfig.BackgroundColor(_config.backgroundColor)
        val alphaChoose = EditConfig.Alpha(_config.alpha)
        val textChoose = EditConfig.TextColor(_config.textColor)
        return when (getWidgetConfig().code) {
            WidgetType.Quick_Start_Bar_21.code, WidgetType.Quick_Start_Bar_12.code -> listOf(appSelect, photoSelect)
            WidgetType.Quick_Start_Bar_42.code -> listOf(appSelect, photoSelect, colorChoose, alphaChoose)
            else -> listOf(appSelect, photoSelect, colorChoose, alphaChoose, textChoose)
        }
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        // Stored before the view lookup, so the alpha is kept even when `ivBg` is absent.
        _config.alpha = alpha
        val bg = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg) ?: return

        ImageAlphaUtil.applyAlpha(bg, alpha)
    }

    override fun updateTextColor(bean: ColorBean) {
        // The color is always stored but applied only for codes other than 42, 12 and 21. Each of
        // the four clocks is changed only if the layout has it.
        _config.textColor = bean
        if (getWidgetConfig().code != WidgetType.Quick_Start_Bar_42.code
            && getWidgetConfig().code != WidgetType.Quick_Start_Bar_12.code
            && getWidgetConfig().code != WidgetType.Quick_Start_Bar_21.code) {
            rootView.findViewById<TextClock>(R.id.textClock1)?.run {
                TextColorBinder.bindTextColor(this, bean) { this.setTextColor(Color.parseColor(StringDecoder.decode(""))) }
            }
            rootView.findViewById<TextClock>(R.id.textClock2)?.run {
                TextColorBinder.bindTextColor(this, bean) { this.setTextColor(Color.parseColor(StringDecoder.decode(""))) }
            }
            rootView.findViewById<TextClock>(R.id.textClock3)?.run {
                TextColorBinder.bindTextColor(this, bean) { this.setTextColor(Color.parseColor(StringDecoder.decode(""))) }
            }
            rootView.findViewById<TextClock>(R.id.textClock4)?.run {
                TextColorBinder.bindTextColor(this, bean) { this.setTextColor(Color.parseColor(StringDecoder.decode(""))) }
            }
        }
    }

    /**
     * Fills the passed bean's resource ids from the installed app with the same package. It keeps
     * the slot's current `fileUrl`, so a custom photo survives an app change. If the slot held no
     * bean, `fileUrl` becomes "".
     */
    override fun updateApp(bean: QuickStartAppBean) {
        super.updateApp(bean)

        val bar = rootView.findViewById<QuickStartAppBar>(selectedBarId) ?: return
        val res = QuickStartWidgetHelper.getAllAppList().find { it.appPackName == bean.appPackName }
        val current = bar.getQuickStartAppBean()
        res?.let {
            bean.resId = it.resId
            bean.horizontalResId = it.horizontalResId
            bean.verticalResId = it.verticalResId
        }
        bean.fileUrl = current?.fileUrl ?: ""
        bar.setQuickStartAppBean(bean)
    }

    /**
     * A photo is applied only when the selected slot already holds an app. Otherwise the call does
     * nothing.
     */
    override fun updatePhoto(url: String) {
        val bar = rootView.findViewById<QuickStartAppBar>(selectedBarId) ?: return

        val quickStartAppBean = bar.getQuickStartAppBean()

        if (quickStartAppBean != null) {
            quickStartAppBean.fileUrl = url
            bar.setQuickStartAppBean(quickStartAppBean)
        }
    }

    override fun setAppSelectListener(listener: QuickAppSelectListener) {
        callback = listener
    }

    /**
     * Direction 0 gives 3 wide by 4 high. Any other direction gives 4 by 3.
     */
    override fun getAspectRatio(): Size {
        return if (rootView.findViewById<QuickStartAppBar>(selectedBarId).getDirection() == 0) Size(3, 4) else Size(4, 3)
    }

    override fun getConfigJson(): String {
        // Bars without a bean are skipped, so gaps close up. Beans in bars 1 and 3 give a two-item
        // list, which `setupViews` would later load into bars 1 and 2. Only package, name and
        // `fileUrl` are copied.
        val res = appBars.mapNotNull {
            it.getQuickStartAppBean()?.run {
                QuickStartApp4DbBean(this.appPackName, this.appName, this.fileUrl)
            }
        }

        _config.barItems = res

        val str = GsonUtils.toJson(_config)
        return str
    }

    override fun getLocalAppList(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getAllAppList()
    }

    /**
     * Any code not listed falls back to the 22 preview layout.
     */
    override fun getLayoutId(code: String): Int {
        return when (code) {
            WidgetType.Quick_Start_Bar_44.code -> R.layout.layout_widget_quick_start_bar_44_1_preview
            WidgetType.Quick_Start_Bar_12.code -> R.layout.view_widget_quick_start_bar_12_1_preview
            WidgetType.Quick_Start_Bar_21.code -> R.layout.view_widget_quick_start_bar_21_1_preview
            WidgetType.Quick_Start_Bar_42.code -> R.layout.view_widget_quick_start_bar_42_1
            else -> R.layout.layout_widget_quick_start_bar_22_1_preview
        }
    }

    /**
     * First writes each slot's icon bitmap to a file. Then it tracks one event with three joined
     * name lists: all installed apps, each bar's app name (null for an empty bar), and the bars
     * that have a custom photo.
     */
    fun saveIconOnSaveMyWidget() {
        appBars.forEach { bar ->
            bar.getQuickStartAppBean()?.let(::saveAppIcon)
        }

        val action_name = QuickStartWidgetHelper.getAllAppList().joinToString(StringDecoder.decode(""), transform = { it.appName })
        val appMyWidget = appBars.map { it.getQuickStartAppBean()?.appName }.joinToString(StringDecoder.decode(""))
        val appCustomWidget = appBars.filter { it.getQuickStartAppBean()?.fileUrl?.isNotEmpty() == true }
            .map { it.getQuickStartAppBean()?.appName }.joinToString(StringDecoder.decode(""))
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), action_name, appMyWidget, appCustomWidget, widgetCode = getWidgetConfig().code))
    }

    /**
     * Slots without a bitmap are skipped. An existing file is deleted first, then a PNG at quality
     * 100 is written, and `use` closes the stream.
     */
    private fun saveAppIcon(bean: QuickStartAppBean) {
        val bitmap = bean.bitmap ?: return

        val path = WidgetFileHelper.getFilePath(
            rootView.getContext(),
            bean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )

        if (FileUtils.isFileExists(path)) FileUtils.delete(path)

        if (FileUtils.createOrExistsFile(path)) {
            val file = File(path)
            val os = FileOutputStream(file)
            os.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } else {
            // Reached when the file could not be created; the path is logged.
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + path)
        }
    }

    /**
     * Null when the selected bar is missing from the layout or holds no app.
     */
    private fun findSelectedAppBean(): QuickStartAppBean? {
        return rootView.findViewById<QuickStartAppBar>(selectedBarId)?.getQuickStartAppBean()
    }
}
