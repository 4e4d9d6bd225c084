/*
 * Renders a picture-album widget. It inflates an offscreen layout, applies the configured
 * background color and alpha, and snapshots that view into a bitmap. It then fills a RemoteViews
 * with the bitmap, each photo slot and a border. Finally it nests the result inside an animation
 * container layout and pushes it to the AppWidgetManager.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic

class PictureScrollWidget(appWidgetId: Int, widgetInfo: WidgetConfig2) : AbstractWidget(appWidgetId, widgetInfo, false) {

    private val pictureLogic = PictureScrollViewLogic()

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetInfo: WidgetInfo, widgetConfig: WidgetConfig2) {
        val pictureView = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        // Parsing the stored config can return null; the fallback builds a config from the widget
        // code, so config is never null below.
        val config = widgetConfig.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.fromCode(widgetConfig.code)

        // Both styling calls must run before createWidgetBitmap, because the bitmap captures
        // pictureView as it stands at that moment.
        pictureLogic.updateBackgroundColor(
            pictureView,
            widgetConfig,
            config.backgroundColor
        )

        pictureLogic.updateBackgroundAlpha(
            pictureView,
            config.alpha
        )

        val remoteView = createRemoteViews(context, R.layout.layout_widget_picture_scroll_42_1)

        // 更新背景
        val backgroundBitmap = AvatarImageLoader.createWidgetBitmap(pictureView, widgetConfig)
        remoteView.setImageViewBitmap(R.id.bg, backgroundBitmap)

        // 更新多张照片
        config.photos.photos.forEachIndexed { slot, photo ->
            pictureLogic.updateRemotePhoto(remoteView, context, config, slot)
        }

        // Border is applied after the photos, on the same RemoteViews that is later nested in the
        // container.
        pictureLogic.updateRemoteBorder(remoteView, context, widgetData, config)

        // 设置点击事件
        remoteView.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))

        // 设置全局容器
        val panelRemoteView = createRemoteViews(context, R.layout.layout_widget_anim_container_42)
        // Clearing the container first keeps repeated updates from stacking several copies of the
        // content view.
        panelRemoteView.removeAllViews(R.id.flAnimationContainer)
        panelRemoteView.addView(R.id.flAnimationContainer, remoteView)
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, panelRemoteView)
    }
}
