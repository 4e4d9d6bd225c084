package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ComicStyleWidget(appWidgetId: Int, widgetConfig: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetConfig) {

    private var context: Context? = null
    private val viewRenderer = ComicStyleLoader()

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        for (status in message.changes) {
            if (status == StringDecoder.decode("") || status == StringDecoder.decode("")) {
                updateWidget()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetConfig: WidgetConfig2
    ) {
        this.context = context
        updateWidget()
    }

    private fun updateWidget() {
        val context = context ?: return
        val bitmapView =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_comic_style_46_1, null)
        viewRenderer.render(bitmapView)

        val remoteViews =
            createRemoteViews(context, R.layout.layout_super_widget_comic_style_46_1)
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetHelper2.createWidgetBitmap(
                bitmapView,
                second,
            ),
        )

        WidgetHelper2.setClickIntent(
            remoteViews,
            context,
            R.id.ivAlipay,
            minute,
            WidgetHelper2.viewIntent,
        )
        WidgetHelper2.setClickIntent(
            remoteViews,
            context,
            R.id.ivWechat,
            minute,
            WidgetHelper2.componentIntent,
        )
        WidgetHelper2.setClickIntent(
            remoteViews, context, R.id.ivQQ, minute,
            WidgetHelper2.getShortcutIntent(AppEnum.QQ.appPackage)
        )
        WidgetHelper2.setClickIntent(
            remoteViews, context, R.id.ivTel, minute,
            WidgetHelper2.packageIntent
        )
        WidgetHelper2.setClickIntent(
            remoteViews,
            context,
            R.id.rootView,
            minute + 1000,
            WidgetHelper2.launcherIntent,
        )

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(minute, remoteViews)
    }
}
