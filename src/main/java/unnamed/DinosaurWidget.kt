/*
 * Draws a dinosaur panel app widget at one of three sizes. It inflates an offscreen layout chosen
 * by widgetData.code and fills it through XPanelDinosaurLogic. It then renders that view to a
 * bitmap and sets the bitmap as the background image of a RemoteViews layout, which it pushes to
 * AppWidgetManager. onUpdate stores the Context and draws once, and each DeviceStatusMessage from
 * EventBus redraws using that stored Context. Until onUpdate has run, events do nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 恐龙面板
 * [com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Dinosaur_22]
 * [com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Dinosaur_42]
 * [com.dalritro.pipi.wallpaper.widget_new.WidgetType.XPanel_Dinosaur_44]
 *
 */
public class DinosaurWidget(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData) {

    /**
     * Set only in onUpdate; while null, updateWidgetView returns at once.
     */
    private var context: Context? = null

    /**
     * Shared across redraws; each redraw runs collectTextViews on the freshly inflated view before
     * bindData and the color and background calls.
     */
    private val dinosaurLogic = XPanelDinosaurLogic()

    /**
     * 更新信息
     */
    private fun updateWidgetView() {
        val context = context ?: return
        // Any code other than the 4x2 and 4x4 codes, including unknown ones, falls back to the 2x2
        // layout.
        val layoutId = when (widgetData.code) {
            WidgetType.XPanel_Dinosaur_42.code -> {
                // 4x2
                R.layout.view_widget_xpanel_dinosaur_42_1
            }
            WidgetType.XPanel_Dinosaur_44.code -> {
                // 4x4
                R.layout.view_widget_xpanel_dinosaur_44_1
            }
            else -> {
                // 2x2
                R.layout.view_widget_xpanel_dinosaur_22_1
            }
        }
        // Stored config JSON wins; if parsing fails or yields null, the defaults for this widget
        // code are used.
        val needConfig = widgetData.parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.fromCode(widgetData.code)


        // 需要截屏的prevision
        val captureView = LayoutInflater.from(context).inflate(layoutId, null)

        // 提取控件
        dinosaurLogic.collectTextViews(captureView)

        // 数据需要转换的，也就是需要设置颜色和颜色背景的文字
        dinosaurLogic.bindData(captureView, widgetData)

        // Text color, then background color, then alpha are applied after bindData has filled the
        // views.
        dinosaurLogic.updateTextColor(needConfig.textColor, widgetData)
        dinosaurLogic.updateBackgroundColor(captureView, needConfig.backgroundColor, widgetData)
        dinosaurLogic.applyBackground(captureView, needConfig.alpha)


        // 截屏图片加载至对应的容器View
        val sourceLayoutId = when (widgetData.code) {
            WidgetType.XPanel_Dinosaur_42.code -> {
                // 4x2
                R.layout.layout_widget_xpanel_dinosaur_42_1
            }
            WidgetType.XPanel_Dinosaur_44.code -> {
                // 4x4
                R.layout.layout_widget_xpanel_dinosaur_44_1
            }
            else -> {
                // 2x2
                R.layout.layout_widget_custom_remote_temple_22
            }
        }

        val views = createRemoteViews(context, sourceLayoutId)
        // 将背景设置到背景控件
        views.setImageViewBitmap(R.id.bg, AvatarImageLoader.createWidgetBitmap(captureView, widgetData))

        // 非2x2时需要跳转
        if (widgetData.code != WidgetType.XPanel_Dinosaur_22.code) {
            // Only the 4x2 and 4x4 sizes get these two extra click targets; 2x2 keeps just the
            // root click.
            AvatarImageLoader.setClickIntent(
                views,
                context,
                R.id.ivCellular,
                appWidgetId,
                AvatarImageLoader.getHomeIntent()
            )

            AvatarImageLoader.setClickIntent(
                views,
                context,
                R.id.ivWifi,
                appWidgetId,
                AvatarImageLoader.getNewTaskIntent()
            )
        }

        // Every size opens the same root PendingIntent for this widget id.
        views.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, appWidgetId)
        )

        // Replaces the widget's whole view on every redraw.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }

    /**
     * Runs on the main thread because it inflates views. Any DeviceStatusMessage triggers a full
     * redraw, and its contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        updateWidgetView()
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        // Kept for later event-driven redraws. updateWidgetView reads this instance's widgetData
        // property, not the widgetData parameter.
        this.context = context
        updateWidgetView()
    }

}
