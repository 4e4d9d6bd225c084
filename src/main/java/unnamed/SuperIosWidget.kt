/*
 * Renders a composite widget by inflating a view layout off-screen, letting ViewBinder fill it and
 * drawing it into a bitmap set on ivBg. Click intents are attached to six icon areas and to the
 * root. onUpdate stores the context and renders. onDeviceStatusChangeMsg renders again when an
 * EventBus device-status message carries one of its listed change keys. Both paths go through
 * renderSuperWidget, which does nothing until a context has been stored.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.evnenor.mk.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 超级iOS
 */
class SuperIosWidget(appWidgetId: Int, widgetData: WidgetConfig2) : AbstractWidget(appWidgetId, widgetData) {

    /**
     * Set by onUpdate, so messages that arrive before the first update are dropped by the early
     * return.
     */
    private var context: Context? = null

    private val viewBinder = ViewBinder()

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        this.context = context
        renderSuperWidget()
    }

    private fun renderSuperWidget() {
        val context = context ?: return
        val inflate = LayoutInflater.from(context)
        val rootView = inflate.inflate(R.layout.view_super_widget_ios_46_1, null)
        // Binding must happen before createWidgetBitmap, because the bitmap captures the view as
        // it stands at that moment.
        viewBinder.bind(rootView)
        val rv = createRemoteViews(context, R.layout.layout_super_widget_ios_46_1)
        val bitmapRoot = AvatarImageLoader.createWidgetBitmap(rootView, widgetData)
        rv.setImageViewBitmap(R.id.ivBg, bitmapRoot)
        AvatarImageLoader.setClickIntent(rv, context, R.id.ivAlbum, appWidgetId,
            AvatarImageLoader.getGalleryIntent())
        AvatarImageLoader.setClickIntent(rv, context, R.id.ivCamera, appWidgetId,
            AvatarImageLoader.getDefaultAppIntent())
        AvatarImageLoader.setClickIntent(rv, context, R.id.ivSetting, appWidgetId,
            AvatarImageLoader.getFallbackIntent())
        AvatarImageLoader.setClickIntent(rv, context, R.id.ivWechat, appWidgetId,
            AvatarImageLoader.getComponentIntent())
        AvatarImageLoader.setClickIntent(rv, context, R.id.ivWechatScan, appWidgetId,
            AvatarImageLoader.getAppWidgetIntent())
        AvatarImageLoader.setClickIntent(rv, context, R.id.ivAlipayScan, appWidgetId,
            AvatarImageLoader.getUrlIntent())
        // The root click passes appWidgetId + 1000 where every icon passes appWidgetId, keeping
        // its value apart from theirs; for example, widget 7 passes 1007.
        AvatarImageLoader.setClickIntent(rv, context, R.id.rootView, appWidgetId + 1000,
            AvatarImageLoader.getLauncherIntent())
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, rv)
    }

    /**
     * Runs on the main thread and renders once per matching entry, so a list with two matching
     * keys rebuilds the widget twice. Entries that match no key are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        val changes = msg.changeList
        for (str in changes) {
            when (str) {
                StringDecoder.decode("") -> {
                    renderSuperWidget()
                }
                StringDecoder.decode("") -> {
                    renderSuperWidget()
                }
                StringDecoder.decode("") -> {
                    renderSuperWidget()
                }
                StringDecoder.decode("") -> {
                    renderSuperWidget()
                }
            }
        }
    }
}
