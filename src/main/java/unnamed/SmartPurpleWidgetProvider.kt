/*
 * Renders a 4x6 purple home-screen widget. It inflates an ordinary view, binds device and weather
 * data into it, draws that view to a bitmap, and pushes the bitmap plus click intents for each
 * icon into RemoteViews. onUpdate stores the context, renders at once, and then requests weather
 * with a callback that renders again when a result for this widget id arrives. An event-bus
 * handler also renders again when a device status message lists every key in a fixed set. All
 * three paths go through updateWidget, which does nothing until onUpdate has stored a context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 智能紫色桌面小组件_4*6
 */
class SmartPurpleWidgetProvider(widgetId: Int, widgetConfig: WidgetConfig2) : AbstractWidget(widgetId, widgetConfig) {

    /**
     * Kept so the weather callback and the event handler, which receive no context, can still
     * render; it stays null until the first onUpdate.
     */
    private var context: Context? = null

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, widgetInfo: WidgetInfo,
        widgetConfig: WidgetConfig2
    ) {
        this.context = context

        // Renders before the weather request below, using whatever getWeather already returns for
        // this id, or no weather when it returns null.
        updateWidget()

        //天气
        WeatherQueryManager.INSTANCE.requestWeather(appWidgetId, null, 3, weatherCallback)
    }

    /**
     * 更新Widget
     */
    private fun updateWidget() {
        // Returns silently if an event or callback arrives before onUpdate has supplied a context.
        val context = context ?: return

        //绑定布局
        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_smart_purple_46_1, null)
        // The inflated view is never attached to a window; it only serves as the source that
        // createWidgetBitmap draws from below.
        viewBinder.bindView(view)
        //绑定天气信息
        WeatherQueryManager.INSTANCE.getWeather(appWidgetId)
            ?.let { weatherInfo -> viewBinder.bindWeather(view, weatherInfo) }

        //获取并实例化桌面小组件
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)

        //保存View至Widget
        WidgetHelper2.apply {
            // The rendered layout reaches the widget only as this bitmap on ivBg; the icon ids
            // that follow receive click intents, not content, and the root view later gets
            // appWidgetId + 1000 as its id, e.g. 1007 for widget 7.
            remoteViews.setImageViewBitmap(R.id.ivBg, createWidgetBitmap(view, widgetData))
            setClickIntent(remoteViews, context, R.id.ivTaobao, appWidgetId, getShortcutIntent(AppEnum.TAO_BAO.appPackage))
            setClickIntent(remoteViews, context, R.id.ivWangyiyun, appWidgetId, getShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
            setClickIntent(remoteViews, context, R.id.ivTel, appWidgetId, getDefaultAppIntent())
            setClickIntent(remoteViews, context, R.id.ivWeibo, appWidgetId, getShortcutIntent(AppEnum.WEI_BO.appPackage))
            setClickIntent(remoteViews, context, R.id.ivXiaohongshu, appWidgetId, getShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage))
            setClickIntent(remoteViews, context, R.id.ivSms, appWidgetId, getBrowserIntent())
            setClickIntent(remoteViews, context, R.id.ivWechat, appWidgetId, getComponentIntent())
            setClickIntent(remoteViews, context, R.id.ivAlipay, appWidgetId, getViewIntent())
            setClickIntent(remoteViews, context, R.id.ivAlbum, appWidgetId, getGalleryIntent())
            setClickIntent(remoteViews, context, R.id.ivDouyin, appWidgetId, getShortcutIntent(AppEnum.DOU_YIN.appPackage))

            //整体点击启动APP
            setClickIntent(remoteViews, context, R.id.rootView, appWidgetId + 1000, getLauncherIntent())
        }
        // Replaces the RemoteViews for this widget id, so every render rebuilds the bitmap and all
        // the click intents together.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)

    }

    /**
     * Runs on the main thread, so updateWidget inflates views there. It renders only when the
     * change list contains all of the listed keys, not just any one of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(deviceStatusChangeMsg: DeviceStatusMessage) {
        if (deviceStatusChangeMsg.changeList.containsAll(
                listOf(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                )
            )
        ) {
            updateWidget()
        }
    }

    /**
     * A property initialized when the object is constructed, so it already exists when onUpdate
     * passes it to requestWeather.
     */
    private val weatherCallback = object : WeatherQueryManager.WeatherResultListener {

        override fun onResult(widgetId: Int, weatherInfo: WeatherFetcher.WeatherResult) {

            // Drops results meant for other widget ids. The delivered weatherInfo itself goes
            // unused, because updateWidget reads the weather again through getWeather.
            if (appWidgetId != widgetId) return

            updateWidget()

        }
    }

    //绑定器
    private val viewBinder = SmartPurpleBinder()

}
