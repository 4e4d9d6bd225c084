/*
 * Builds an iOS-style shortcut panel widget and rebuilds it when device-status events arrive.
 * onUpdate stores the Context and calls refreshView. refreshView inflates a layout, lets
 * StepHeaderBinder fill it, and renders it into a background bitmap. It then attaches click
 * intents to each icon and pushes the RemoteViews. The main-thread event handler calls the same
 * refreshView, which does nothing until onUpdate has stored a Context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperIosWidget2(appWidgetId: Int, widgetInfo: WidgetConfig2) : AbstractWidget(appWidgetId, widgetInfo) {

    /**
     * Null until the first onUpdate; refreshView returns early while it is null, so events
     * received before then change nothing.
     */
    private var context: Context? = null
    private val iosBinder = StepHeaderBinder()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ap: DeviceStatusMessage) {
        // Each matching entry triggers its own full rebuild, so a change list holding both keys
        // refreshes the widget twice.
        ap.changeList.forEach {
            if (it == StringDecoder.decode("") || it == StringDecoder.decode("")) {
                refreshView()
            }
        }
    }

    private fun refreshView() {
        val ctx = context ?: return

        // 初始化 View 并执行业务逻辑绑定
        val view = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_ios_quaiobject_46_1, null)
        // Binding must happen before the bitmap snapshot below, since the bitmap captures the view
        // as bound.
        iosBinder.bind(view)

        val remoteView = createRemoteViews(ctx, R.layout.layout_super_widget_ios_quaiobject_46_1)
        val backgroundBitmap = AvatarImageLoader.createWidgetBitmap(view, widgetData)
        remoteView.setImageViewBitmap(R.id.ivBg, backgroundBitmap)
        AvatarImageLoader.setClickIntent(remoteView, ctx, R.id.ivAlbum, appWidgetId, AvatarImageLoader.getGalleryIntent())
        AvatarImageLoader.setClickIntent(remoteView, ctx, R.id.ivCamera, appWidgetId, AvatarImageLoader.getDefaultAppIntent())
        AvatarImageLoader.setClickIntent(remoteView, ctx, R.id.ivSetting, appWidgetId, AvatarImageLoader.getFallbackIntent())

        AvatarImageLoader.setClickIntent(remoteView, ctx, R.id.ivWechat, appWidgetId, AvatarImageLoader.getComponentIntent())
        AvatarImageLoader.setClickIntent(remoteView, ctx, R.id.ivTel, appWidgetId, AvatarImageLoader.getDefaultAppIntent())
        AvatarImageLoader.setClickIntent(remoteView, ctx, R.id.ivDouyin, appWidgetId, AvatarImageLoader.getShortcutIntent(AppEnum.DOU_YIN.appPackage))
        // The root click passes appWidgetId plus 1000 rather than appWidgetId, unlike every icon
        // intent above; for widget 7 it passes 1007.
        AvatarImageLoader.setClickIntent(remoteView, ctx, R.id.rootView, appWidgetId+ 1000, AvatarImageLoader.getLauncherIntent())

        // Unlike PictureScrollWidget, this layout is pushed directly, with no animation container
        // around it.
        AppWidgetManager.getInstance(ctx)
            .updateAppWidget(appWidgetId, remoteView)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetConfig: WidgetConfig2
    ) {
        this.context = context
        refreshView()
    }
}
