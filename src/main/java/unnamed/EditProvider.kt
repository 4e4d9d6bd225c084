package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * One widget style in the edit screen: it inflates the style's preview ([getLayoutId]), lists the settings the
 * user can change ([getEditConfigs]), applies each change to the preview (the update hooks, which a style
 * overrides for the settings it has) and writes its settings back into [widgetConfig] ([commitConfigs]).
 */
abstract class EditProvider(@get:JvmName("widgetConfigValue") val widgetConfig: WidgetConfig2) {

    lateinit var rootView: View

    private var configLayout: View? = null

    private var scene: WidgetProviderScene = WidgetProviderScene.WIDGET_DETAIL

    /** Where the panel is shown (edit screen, widget picker...). */
    fun getScene(): WidgetProviderScene = scene

    fun setScene(scene: WidgetProviderScene) {
        this.scene = scene
    }

    /** A hint shown under the style's title in the edit screen; styles that need one override it. */
    open val tips: String
        get() = ""

    fun getWidgetConfig(): WidgetConfig2 = widgetConfig

    fun getWidgetInfo(): WidgetConfig2 = widgetConfig

    /** The preview layout of the style [code]. */
    abstract fun getLayoutId(code: String): Int

    /** The style's settings as the JSON that [WidgetConfig2.config] stores. */
    abstract fun getConfigJson(): String

    /** Binds the current settings to the inflated preview. */
    open fun setupViews(context: Context) {}

    open fun getEditConfigs(): List<EditConfig> = emptyList()

    fun initView(context: Context, container: ViewGroup?) {
        if (::rootView.isInitialized) return
        rootView = LayoutInflater.from(context).inflate(getLayoutId(widgetConfig.code), container, false)
    }

    fun initData(context: Context) {
        setupViews(context)
        startLayoutAnimations()
    }

    fun updateView(context: Context) = setupViews(context)

    fun refresh() {
        if (::rootView.isInitialized) setupViews(rootView.context)
    }

    fun getView(): View = rootView

    fun getContentView(): View = rootView

    /** Joins the provider to the settings panel that edits it. */
    fun attach(layout: View) {
        configLayout = layout
        if (layout is QuickAppSelectListener) setAppSelectListener(layout)
    }

    /** The style record with the edited settings, to store or pin. */
    fun toWidgetConfig(): WidgetConfig2 = widgetConfig.copy(config = getConfigJson())

    /** Saves the edited settings into the style record. */
    fun commitConfigs() {
        onSave()
        widgetConfig.config = getConfigJson()
    }

    /** Called when the user saves the style, before its settings are written back. */
    open fun onSave() {}

    /** Starts the preview's animations once it is set up. */
    open fun startLayoutAnimations() {}

    /** Days of forecast the style shows; 0 for a style without weather. */
    open fun getDayCount(): Int = 0

    /** The weather of the style's location arrived. */
    open fun onWeatherUpdate(result: WeatherFetcher.WeatherResult?) {}

    /** Asks for the weather of [location] (null: where the device is), for a style that shows any. */
    fun requestWeather(location: LocationBean?) {
        val days = getDayCount()
        if (days <= 0) return
        WeatherQueryManager.INSTANCE.requestWeather(System.identityHashCode(this), location, days.coerceIn(1, 15)) { _, result ->
            onWeatherUpdate(result)
        }
    }

    /** The widget's size in launcher cells, read from its code (…_22 is 2x2, …_42 is 4x2, …_46 is 4x6). */
    open fun getPreviewSizes(): List<Size> {
        val digits = widgetConfig.code.substringAfterLast('_').takeIf { it.length == 2 && it.all(Char::isDigit) }
            ?: return listOf(Size(2, 2))
        return listOf(Size(digits[0] - '0', digits[1] - '0'))
    }

    /** Width over height of the widget, for cropping a picked background. */
    open fun getAspectRatio(): Size = getPreviewSizes().first()

    open fun getPhotoPath(): String? = null

    open fun getLocalAppList(): ArrayList<QuickStartAppBean>? = null

    open fun getCustomAvatars(): ArrayList<CustomAvatarBean> = arrayListOf()

    open fun setAppSelectListener(listener: QuickAppSelectListener) {}

    open fun updateBackgroundColor(choose: BackgroundColorChoose) {}
    open fun updateAlpha(alpha: Int) {}
    open fun updateTextColor(bean: ColorBean) {}
    open fun updateGender(gender: Int) {}
    open fun updateTimeFormat(is24Hour: Boolean) {}
    open fun updatePhoto(path: String) {}
    open fun updateIconColumn(bean: IconColumnNumBean) {}
    open fun updateIconCorner(corner: EditConfig.IconCorner) {}
    open fun updateApp(app: QuickStartAppBean) {}
    open fun movePhoto(fromPosition: Int, toPosition: Int) {}
    open fun removePhoto(position: Int) {}
    open fun updatePictureBorder() {}
    open fun updateCustomText() {}
    open fun updateSpecialEffects() {}
    open fun updateWoodenFishSound(soundName: String) {}
    open fun updateTappingMode(isAutoMode: Boolean) {}
    open fun updateMemorialDay() {}
    open fun updateDesktopAudio() {}
    open fun updateCustomAvatar() {}
    open fun updateAirConditioner(isOn: Boolean) {}
    open fun updateLocation(location: LocationBean) = requestWeather(location)
}
