package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

/**
 * 照片墙 on the desktop: the first photo of each of the wall's groups (the group's placeholder while it has
 * none) inside the chosen frame, as the edit panel draws it. [WidgetType.Picture_Wall_Simple_42]
 */
class PictureWallAdapter(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData, false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        val config = widgetData.parseConfig(PictureConfig::class.java) ?: PictureConfig.create(widgetData.code)
        val captureView = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_wall_1_42_1, null)
        BorderHelper.applyBorder(captureView.findViewById(R.id.ivBorder), widgetData, config.border.borderBean.borderName)
        config.photos.photos.forEachIndexed { index, group ->
            val resId = context.resources.getIdentifier(
                StringDecoder.decode("") + (index + 1),
                StringDecoder.decode(""),
                context.packageName
            )
            val imageView = captureView.findViewById<ImageView>(resId) ?: return@forEachIndexed
            val photo = group.photos.firstOrNull()
            if (photo == null) {
                imageView.setImageResource(
                    when (index) {
                        0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                        1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                        else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
                    }
                )
            } else {
                imageView.setImageBitmap(BitmapFactory.decodeFile(photo.fileUrl))
            }
        }

        val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        views.setImageViewBitmap(R.id.bg, AvatarImageLoader.createWidgetBitmap(captureView, widgetData))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
