/*
 * Draws the quick-start widget as an ordinary view, styles it from the saved config and turns it
 * into a bitmap through AvatarImageLoader.createWidgetBitmap. It then sends that bitmap to the
 * home screen inside RemoteViews. The viewLogic steps run in a fixed order: create, bind, text
 * colour, background alpha, background colour. Only then are the layout for the size code and the
 * click intent added.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic

/**
 * 支付宝/微信快捷入口 on the desktop: the shortcut panel in the style's colours.
 * [WidgetType.Quick_Start_Alipay_22] [WidgetType.Quick_Start_Alipay_42] [WidgetType.Quick_Start_Alipay_44]
 * [WidgetType.Quick_Start_WeChat_22] [WidgetType.Quick_Start_WeChat_42] [WidgetType.Quick_Start_WeChat_44]
 */
class QuickStartAppAdapter(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData, false) {

    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        // A null parse result falls back to the default config for this widget code.
        val config = widgetData.parseConfig(QuickStartCustomConfig::class.java)
            ?: QuickStartCustomConfig.forWidgetCode(widgetData.code)
        val captureView = viewLogic.createView(context, widgetData)
        viewLogic.bindViews(context, captureView, widgetData)
        viewLogic.updateTextColor(captureView, config.textColor)
        viewLogic.setBackgroundResource(captureView, config.alpha)
        // The third argument is always the code's default background colour, passed alongside the
        // user's chosen one.
        viewLogic.updateBackground(
            captureView,
            config.backgroundColor,
            QuickStartCustomConfig.forWidgetCode(widgetData.code).backgroundColor
        )

        val views = createRemoteViews(
            context,
            when (widgetData.code) {
                // The 42 and 44 codes get their own templates; every other code, the 22 sizes
                // included, uses the 22 layout.
                WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> R.layout.layout_widget_custom_remote_temple_42
                WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> R.layout.layout_widget_custom_remote_temple_44
                else -> R.layout.layout_widget_custom_remote_temple_22
            }
        )
        // The styled view reaches the home screen only as this bitmap in the bg image.
        views.setImageViewBitmap(R.id.bg, AvatarImageLoader.createWidgetBitmap(captureView, widgetData))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
