/*
 * Renders a picture-carousel widget by inflating an ordinary view layout off-screen, drawing it
 * into a rounded bitmap and pushing that bitmap through RemoteViews. onUpdate stores the context,
 * resets the photo position and renders once. After that, each pollingTimer tick renders again and
 * moves to the next photo in the first album of the parsed PictureConfig. Every render re-reads
 * the config, so the interval, photos and border follow the latest widget data. When the album is
 * empty, a built-in placeholder is chosen from the widget code.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

/**
 * 图片轮播
 */
class PictureCarouselWidget(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData,  false) {

    /**
     * Position in the current photo list. A value of -1 means nothing has been shown yet, so the
     * next render lands on index 0.
     */
    private var photoIndex = -1

    /**
     * Kept from onUpdate because timer ticks receive no context. renderWidget returns early while
     * this is null.
     */
    private var context: Context? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        // The timer is stopped before the reset and restarted only after the first render, so the
        // reset and that render happen with no timer running.
        pollingTimer.stop()
        this.context = context
        photoIndex = -1
        renderWidget()
        pollingTimer.start()
    }

    private fun renderWidget() {
        val context = context ?: return
        val inflater = LayoutInflater.from(context)
        // The category picks the 42 or 44 view layout, and any unmatched category falls back to
        // the 22 layout.
        val layoutId = when (widgetData.category) {
            StringDecoder.decode("") -> {
                R.layout.view_widget_picture_carousel_42_1
            }
            StringDecoder.decode("") -> {
                R.layout.view_widget_picture_carousel_44_1
            }
            else -> {
                R.layout.view_widget_picture_carousel_22_1
            }
        }
        val rootView = inflater.inflate(layoutId, null)
        // Falls back to the default config for this widget code when parseConfig returns null.
        var pictureConfig = widgetData.parseConfig(PictureConfig::class.java)
        if (pictureConfig == null) {
            pictureConfig = PictureConfig.create(widgetData.code)
        }
        // The interval is set again on every render, so a changed polling setting takes effect
        // from the next tick.
        pollingTimer.setIntervalMillis(pictureConfig.pollingInterval.interval)
        val photos = pictureConfig.photos.photos
        // Only the first album is used, and a config with no albums is treated like an empty
        // album.
        val list = if (photos.isNotEmpty()) photos[0].photos else emptyList<MultiPhotoBean>()
        if (list.isNotEmpty()) {
            try {
                // The index advances with wraparound: with three photos it goes from -1 to 0, then
                // 1, 2 and back to 0. It also resets to 0 if the list has shrunk below the stored
                // index.
                photoIndex += 1
                if (photoIndex >= list.size) {
                    photoIndex = 0
                }
                val target = rootView.findViewById<ImageView>(dev.utils.R.id.image)
                val photo = list[photoIndex]
                AvatarImageLoader.loadImage(photo.fileUrl, target)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val target = rootView.findViewById<ImageView>(dev.utils.R.id.image)
            // Picks a placeholder per widget code. The 22 and 44 variants of a theme share one
            // image, and unlisted codes get a generic default.
            when (widgetData.code) {
                WidgetType.Picture_Carousel_Normal_42.code -> {
                    target?.setImageResource(R.mipmap.cmlsxb)
                }
                WidgetType.Picture_Carousel_Normal_44.code -> {
                    target?.setImageResource(R.mipmap.cmlsnp)
                }
                WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> {
                    target?.setImageResource(R.mipmap.cmdy44)
                }
                WidgetType.Picture_Polaroid_44.code -> {
                    target?.setImageResource(R.mipmap.cmqfr4)
                }
                WidgetType.Picture_Film_44.code -> {
                    target?.setImageResource(R.mipmap.cmdy00)
                }
                WidgetType.Picture_Simple_Tv_44.code -> {
                    target?.setImageResource(R.mipmap.cmqfnp)
                }
                WidgetType.Picture_National_Day_44.code -> {
                    target?.setImageResource(R.mipmap.cmqfi_)
                }
                WidgetType.Picture_MidAutumn_Day_44.code -> {
                    target?.setImageResource(R.mipmap.cmqf8r)
                }
                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> {
                    target?.setImageResource(R.mipmap.cmdys0)
                }
                WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code -> {
                    target?.setImageResource(R.mipmap.cmdy63)
                }
                WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code -> {
                    target?.setImageResource(R.mipmap.cmdyyb)
                }
                WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code -> {
                    target?.setImageResource(R.mipmap.cmdynp)
                }
                WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                    target?.setImageResource(R.mipmap.cmdyb0)
                }
                else -> {
                    target?.setImageResource(R.mipmap.cmls7x)
                }
            }
        }

        val ivBorder = rootView.findViewById<ImageView>(R.id.ivBorder)
        BorderHelper.applyBorder(ivBorder, widgetData, pictureConfig.border.borderBean.borderName)

        // Uses the same category test as the inflated layout, so the remote template matches the
        // view that was drawn.
        val rv = when (widgetData.category) {
            StringDecoder.decode("") -> {
                createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
            }
            StringDecoder.decode("") -> {
                createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_44)
            }
            else -> {
                createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
            }
        }

        // The off-screen view is drawn at the widget's dimensions (width at index 0, height at
        // index 1) and set as a bitmap on bg, because RemoteViews cannot host the inflated view
        // itself.
        val size = AvatarImageLoader.getWidgetDimensions(context, widgetData)
        val bitmapRoot = AvatarImageLoader.createRoundedBitmap(rootView, size[0], size[1])
        rv.setImageViewBitmap(R.id.bg,bitmapRoot)
        val clickPendingIntent = createPendingIntent(context, appWidgetId)
        rv.setOnClickPendingIntent(R.id.rootView, clickPendingIntent)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, rv)
    }

    /**
     * Each tick calls renderWidget, which advances photoIndex by one. The property is initialised
     * during construction, before any onUpdate call can start it.
     */
    private var pollingTimer = PeriodicTimer(object : PeriodicTimer.TickListener {
        override fun onTick() {
            renderWidget()
        }
    })
}
