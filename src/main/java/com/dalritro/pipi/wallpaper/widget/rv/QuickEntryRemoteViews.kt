/*
 * Builds the quick-entry home-screen widget. prepareData wires six tappable areas to broadcasts
 * sent to the app's own package, and each broadcast carries an AppQuickEntryWidget event code. It
 * then fills in the unread-count text and two wallpaper thumbnails. The thumbnails come from the
 * first two WallpaperListStore entries and load asynchronously. Each success or failure callback
 * sets either the bitmap or a bundled placeholder and then calls pushUpdate again, so the widget
 * is pushed once after setup and again as each image settles.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import java.util.ArrayList

import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.ResourceTargetBase
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.WallpaperListStore

class QuickEntryRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_quick_entry_widget)
    }

    override fun prepareData() {
        // Request codes are offset per widget and per entry so each pending intent stays distinct
        remoteViews.setOnClickPendingIntent(
            R.id.llSubject,
            PendingIntent.getBroadcast(
                context,
                (widgetBean.appWidgetId * 10 + 1000),
                Intent(StringDecoder.decode("")).apply {
                    // Setting the package makes each broadcast explicit, so only receivers in this
                    // app's package get it.
                    `setPackage`(context.packageName)
                    putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_SUBJECT.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llHistory,
            PendingIntent.getBroadcast(
                context,
                (widgetBean.appWidgetId * 10 + 1001),
                Intent(StringDecoder.decode("")).apply {
                    `setPackage`(context.packageName)
                    putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_RECORDING.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llSearch,
            PendingIntent.getBroadcast(
                context,
                (widgetBean.appWidgetId * 10 + 1002),
                Intent(StringDecoder.decode("")).apply {
                    `setPackage`(context.packageName)
                    putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_SEARCH.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llCol,
            PendingIntent.getBroadcast(
                context,
                (widgetBean.appWidgetId * 10 + 1003),
                Intent(StringDecoder.decode("")).apply {
                    `setPackage`(context.packageName)
                    putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_COLLECTION.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        remoteViews.setOnClickPendingIntent(
            com.evnenor.mk.R.id.tvChange,
            PendingIntent.getBroadcast(
                context,
                (widgetBean.appWidgetId * 10 + 1004),
                Intent(StringDecoder.decode("")).apply {
                    `setPackage`(context.packageName)
                    putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_CHANGE.code)
                    // Only the change and image-layout entries also carry the widget id, so the
                    // receiver can tell which widget instance was tapped.
                    putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        remoteViews.setOnClickPendingIntent(
            R.id.imgLinearLayout,
            PendingIntent.getBroadcast(
                context,
                (widgetBean.appWidgetId * 10 + 1005),
                Intent(StringDecoder.decode("")).apply {
                    `setPackage`(context.packageName)
                    putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code)
                    putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        val storage = WallpaperListStore
        val unreadCount = storage.getUnreadCount()
        // When the count is zero or negative, the content text is not set here, so it keeps
        // whatever the layout or an earlier call gave it.
        if (unreadCount > 0) {
            remoteViews.setTextViewText(com.evnenor.mk.R.id.tvContent, unreadCount.toString() + StringDecoder.decode(""))
        }

        val wallpapers = storage.getWallpapers()
        // Indexes 0 and 1 feed the two thumbnails. With only one stored wallpaper, the first loads
        // from its URL and the second falls straight back to its placeholder.
        loadWallpaper(wallpapers, 0, {
            remoteViews.setImageViewBitmap(R.id.imgWallpaper1, it)
        }, {
            remoteViews.setImageViewResource(R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1)
        })
        loadWallpaper(wallpapers, 1, {
            remoteViews.setImageViewBitmap(R.id.imgWallpaper2, it)
        }, {
            remoteViews.setImageViewResource(R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2)
        })

        // This pushes the click intents and text without waiting for the images, and each load
        // callback pushes again when it finishes.
        pushUpdate()
    }

    /**
     * An index past the end of the list, or a blank imgUrl, goes straight to onFailed. Otherwise
     * the URL is loaded as a Bitmap, and the target sends success to onResult and failure to
     * onFailed. Every path ends in pushUpdate so that the view change made by the callback is sent
     * to the widget.
     */
    private fun loadWallpaper(
        wallpapers: ArrayList<WallpaperItem>,
        index: Int,
        onResult: (Bitmap) -> Unit,
        onFailed: () -> Unit
    ) {
        if (index >= wallpapers.size) {
            onFailed.invoke()
            pushUpdate()
        } else {
            val url = wallpapers[index].imgUrl
            if (TextUtils.isEmpty(url).not()) {
                ImageLoader2.with(MainApplication.get())
                    .asBitmap()
                    .load(url)
                    .into(object : ResourceTargetBase<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            onFailed.invoke()
                            pushUpdate()
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            onResult.invoke(resource)
                            pushUpdate()
                        }
                    })
            } else {
                onFailed.invoke()
                pushUpdate()
            }
        }
    }

    override fun bindViews() {
        // do nothing
    }

    override fun getWidgetWidth(): Int {
        return 4
    }

    override fun getWidgetHeight(): Int {
        // Integer division, so colNum 4 gives 2 and colNum 3 gives 1.
        return widgetBean.colNum / 2
    }

    /**
     * Auto refresh is on, and the interval value 2 below is interpreted by the base class.
     */
    override fun isAutoRefresh(): Boolean {
        return true
    }

    override fun getUpdateInterval(): Int {
        return 2
    }

}
