/*
 * Draws a comic-style home screen widget by inflating a layout, rendering it with ComicStyleLoader
 * and pushing it to the launcher as a bitmap inside RemoteViews. onUpdate stores the Context, and
 * the EventBus handler reuses that stored Context to redraw when a matching device status change
 * arrives. Before the first onUpdate there is no Context, so status messages are ignored. Five tap
 * targets are wired to intents from WidgetHelper2 on every redraw.
 */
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

    /**
     * Stays null until onUpdate runs, and updateWidget depends on it.
     */
    private var context: Context? = null
    private val viewRenderer = ComicStyleLoader()

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        // Each changed status equal to either decoded value triggers a full redraw, so a list with
        // two matches redraws twice.
        for (status in message.changeList) {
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
        // Returns silently before the first onUpdate has supplied a Context.
        val context = context ?: return
        // The inflated view is never attached to a window; it exists only to be rendered and
        // turned into a bitmap.
        val bitmapView =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_comic_style_46_1, null)
        viewRenderer.render(bitmapView)

        val remoteViews =
            createRemoteViews(context, R.layout.layout_super_widget_comic_style_46_1)
        // The whole rendered view becomes one bitmap in ivBg, and the click targets below sit on
        // top of it.
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetHelper2.createWidgetBitmap(
                bitmapView,
                widgetData,
            ),
        )

        WidgetHelper2.setClickIntent(
            remoteViews,
            context,
            R.id.ivAlipay,
            appWidgetId,
            WidgetHelper2.getViewIntent(),
        )
        WidgetHelper2.setClickIntent(
            remoteViews,
            context,
            R.id.ivWechat,
            appWidgetId,
            WidgetHelper2.getComponentIntent(),
        )
        WidgetHelper2.setClickIntent(
            remoteViews, context, R.id.ivQQ, appWidgetId,
            WidgetHelper2.getShortcutIntent(AppEnum.QQ.appPackage)
        )
        WidgetHelper2.setClickIntent(
            remoteViews, context, R.id.ivTel, appWidgetId,
            WidgetHelper2.getDefaultAppIntent()
        )
        // The root click passes appWidgetId + 1000 instead of appWidgetId, so its value differs
        // from the one given for the four icon clicks.
        WidgetHelper2.setClickIntent(
            remoteViews,
            context,
            R.id.rootView,
            appWidgetId + 1000,
            WidgetHelper2.getLauncherIntent(),
        )

        // Replaces the widget's whole content with the freshly built views.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }
}
