/*
 * Renders a weather widget with a row of app shortcuts. It inflates a view, binds any cached
 * weather to it, turns the view into a bitmap and sends RemoteViews with click intents to the home
 * screen. onUpdate stores the context, draws at once with whatever weather is cached, and then
 * requests fresh weather. The listener redraws when the result for this widget's id arrives. Until
 * onUpdate has supplied a context, updateView returns without drawing, and device-status events
 * also redraw on the main thread.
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

class WeatherWidget(appWidgetId: Int, config: WidgetConfig2) : AbstractWidget(appWidgetId, config) {

    /**
     * Null until onUpdate runs; updateView needs it both to inflate the layout and to reach
     * AppWidgetManager.
     */
    private var context: Context? = null

    private val weatherLayout = SimpleMoonNightBinder()

    private fun getContextId(): Int {
        return appWidgetId
    }

    private fun refreshWeather() {
        updateView()
    }

    private fun updateView() {
        val context = context ?: return
        val id = getContextId()
        val inflater = LayoutInflater.from(context)
        val widgetView = inflater.inflate(R.layout.view_super_widget_simple_moonnight_46_1, null)

        // 加载天气信息到布局
        weatherLayout.bindView(widgetView)
        // Weather binding is skipped when nothing is cached for this id yet, so the first draw may
        // show only the bound layout without weather.
        WeatherQueryManager.INSTANCE.getWeather(id)?.let {
            weatherLayout.bindWeather(widgetView, it)
        }

        // 加载布局到插件
        val remoteViews = createRemoteViews(
            context,
            R.layout.layout_super_widget_simple_moonnight_46_1
        )

        // 生成插件 bitmap
        val bitmap = WidgetHelper2.createWidgetBitmap(widgetView, widgetData)
        // The whole widget appears as this one bitmap, while the click targets below are set on
        // the remote views.
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)

        // 绑定事件
        /* 打电话 */
        val telIntent = WidgetHelper2.getDefaultAppIntent()
        WidgetHelper2.setClickIntent(remoteViews, context, R.id.ivTel, id, telIntent)

        /*发短信*/
        val smsIntent = WidgetHelper2.getBrowserIntent()
        WidgetHelper2.setClickIntent(remoteViews, context, R.id.ivSms, id, smsIntent)

        /*微信*/
        val wxIntent = WidgetHelper2.getComponentIntent()
        WidgetHelper2.setClickIntent(remoteViews, context, R.id.ivWechat, id, wxIntent)

        /*支付宝*/
        val aliIntent = WidgetHelper2.getViewIntent()
        WidgetHelper2.setClickIntent(remoteViews, context, R.id.ivAlipay, id, aliIntent)

        /*网易云音乐*/
        val wyIntent = WidgetHelper2.getShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
        WidgetHelper2.setClickIntent(remoteViews, context, R.id.ivWangyiyun, id, wyIntent)

        /*快手*/
        val ksIntent = WidgetHelper2.getShortcutIntent(AppEnum.KUAI_SHOU.appPackage)
        WidgetHelper2.setClickIntent(remoteViews, context, R.id.ivKuaishou, id, ksIntent)

        /*抖音*/
        val dyIntent = WidgetHelper2.getShortcutIntent(AppEnum.DOU_YIN.appPackage)
        WidgetHelper2.setClickIntent(remoteViews, context, R.id.ivDouyin, id, dyIntent)

        // 绑定背景跳转
        val rootIntent = WidgetHelper2.getLauncherIntent()
        // Passes id + 1000 instead of id, so the root click carries a different value from the
        // icon clicks; for widget 7 that value is 1007.
        WidgetHelper2.setClickIntent(remoteViews, context, R.id.rootView, id + 1000, rootIntent)

        // 更新插件
        AppWidgetManager.getInstance(context).updateAppWidget(id, remoteViews)
    }

    /**
     * 设备状态信息发生变化时在主线程更新桌面插件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        // containsAll needs every listed entry to be in the change list, not just one of them.
        if (msg.changeList.containsAll(listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))) {
            updateView()
        }
    }

    /**
     * 更新插件
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        data: WidgetConfig2
    ) {
        this.context = context
        updateView()

        // 天气
        WeatherQueryManager.INSTANCE.requestWeather(getContextId(), null, 4, weatherListener)
    }

    /**
     * Ignores results that carry another widget's id. When the id matches, it redraws from the
     * manager's cache through updateView rather than from weatherResult.
     */
    private val weatherListener = object : WeatherQueryManager.WeatherResultListener {
        override fun onResult(id: Int, weatherResult: WeatherFetcher.WeatherResult) {
            if (getContextId() != id) {
                return
            }
            refreshWeather()
        }
    }
}
