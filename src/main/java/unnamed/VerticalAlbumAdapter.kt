/*
 * Renders the vertical photo album widget. It inflates an off-screen layout, lets
 * PictureVerticalAlbumViewLogic fill the title, border, photos, colors and background from the
 * album config, then draws that layout into a rounded bitmap. The bitmap, the text color and the
 * click intent go into RemoteViews, which are pushed to AppWidgetManager for this widget id.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic

/**
 * 相册小部件
 */
class VerticalAlbumAdapter : AbstractWidget {

    private val viewLogic = PictureVerticalAlbumViewLogic()

    constructor(appWidgetId: Int, popWidgetConfig: WidgetConfig2) : super(
        appWidgetId,
        popWidgetConfig,
        false
    )

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetConfig: WidgetConfig2
    ) {
        val layout: View = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_vertical_photo_album_44_1, null)
        // Without a stored config, a default is built from the widget code so rendering still
        // proceeds.
        var albumConfig: PictureAlbumConfig? = widgetConfig.parseConfig(PictureAlbumConfig::class.java)
        if (albumConfig == null) {
            albumConfig = PictureAlbumConfig
                .create(widgetConfig.code)

        }
        viewLogic.updateTitle(layout, albumConfig)
        viewLogic.updateBorder(layout, widgetData, albumConfig)

        // One updatePhotos call is made per photo index. With three photos, indices 0, 1 and 2 are
        // passed.
        for ((index, _) in albumConfig.photos.photos.withIndex()) {
            viewLogic.updatePhotos(layout, albumConfig, index)
        }

        viewLogic.updateTextColor(layout, widgetConfig, albumConfig.textColor)
        viewLogic.updateBackgroundColor(layout, widgetConfig, albumConfig.backgroundColor)
        viewLogic.setBackgroundResource(layout, albumConfig.alpha)

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_vertical_photo_album_44_1)
        remoteViews.setImageViewBitmap(
            R.id.bg,
            WidgetHelper2
                .createRoundedViewBitmap(layout, widgetConfig)
        )
        // A disabled text color leaves textClock1's color unset here.
        if (!albumConfig.textColor.disable)
            remoteViews.setTextColor(
                R.id.textClock1,
                albumConfig.textColor.color
            )

        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(
                context,
                appWidgetId
            )
        )
        // The update targets this widget's own id and replaces its previous views.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
    }
}
