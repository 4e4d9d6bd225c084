/*
 * Drives a home-screen widget that draws a filled layout as its background image and wires four
 * icon taps, plus the whole widget, to launch intents. onUpdate stores the context and draws once.
 * After that, EventBus device-status messages redraw it on the main thread whenever a listed
 * change matches one of three decoded keys. Drawing does nothing until onUpdate has supplied a
 * context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaymentWidgetProvider(appWidgetId: Int, config: WidgetConfig2) :
    AbstractWidget(appWidgetId, config) {

    private val previewHolder =
        KulomiLoader()
    private var context: Context? = null

    private fun updateWidget() {
        context?.let {
            // Inflates an offscreen view with no parent and lets the loader fill it, then draws it
            // to a bitmap set on the background image of the remote views.
            val view = LayoutInflater.from(it).inflate(R.layout.view_super_widget_kulomi_46_1, null)

            previewHolder.bind(view)
            val rv = createRemoteViews(it, R.layout.layout_super_widget_kulomi_46_1)
            val wh2 = WidgetHelper2
            rv.setImageViewBitmap(R.id.ivBg, wh2.createWidgetBitmap(view, widgetData))
            wh2.setClickIntent(rv, it, R.id.ivAlipay, appWidgetId, wh2.getViewIntent())
            wh2.setClickIntent(rv, it, R.id.ivWechat, appWidgetId, wh2.getComponentIntent())
            wh2.setClickIntent(rv, it, R.id.ivQQ, appWidgetId, wh2.getShortcutIntent(AppEnum.QQ.appPackage))
            wh2.setClickIntent(rv, it, R.id.ivTel, appWidgetId, wh2.getDefaultAppIntent())
            wh2.setClickIntent(rv, it, R.id.rootView, appWidgetId + 1000, wh2.getLauncherIntent())
            // Pushes the finished remote views to the widget host, replacing what it showed.
            AppWidgetManager.getInstance(it).updateAppWidget(appWidgetId, rv)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        msg.changeList.forEach {
            // A message naming several matching changes redraws once per match.
            when (it) {
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> updateWidget()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetConfig: WidgetConfig2
    ) {
        this.context = context
        updateWidget()
    }

}
