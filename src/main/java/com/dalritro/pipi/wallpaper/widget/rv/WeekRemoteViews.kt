/*
 * Builds the weekly widget from TimeWidgetsStore's current entry. Its week, ymd and
 * copywritingContent fill three text views, its copywritingImage is loaded asynchronously into the
 * cover, and tapping the root view opens the main activity with the day-recommend page id.
 * prepareData pushes once after wiring everything, and each image callback pushes again so the
 * cover shows when its load settles.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.MainIntentBuilder
import unnamed.ResourceTargetBase
import unnamed.StringDecoder
import unnamed.TimeWidgetsStore

class WeekRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_week_widget)
    }

    /**
     * Null or empty text is skipped, so the view keeps its existing text instead of being cleared.
     */
    private fun setTextIfNotEmpty(id: Int, text: String?) {
        if (TextUtils.isEmpty(text).not()) {
            remoteViews.setTextViewText(id, text)
        }
    }

    override fun prepareData() {
        val store = TimeWidgetsStore
        val targetInfo = store.getCurrentInfo()

        // With no current entry, none of the text views are touched, and loadCoverImage falls back
        // to the default cover.
        if (null != targetInfo) {
            setTextIfNotEmpty(R.id.tvWeekDay, targetInfo.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, targetInfo.ymd)
            setTextIfNotEmpty(com.evnenor.mk.R.id.tvDes, targetInfo.copywritingContent)
        }

        loadCoverImage(targetInfo, {
            remoteViews.setImageViewBitmap(com.evnenor.mk.R.id.imgCover, it)
        }, {
            remoteViews.setImageViewResource(com.evnenor.mk.R.id.imgCover, R.mipmap.img_default_week_widget)
        })

        // The request code is appWidgetId + 4000, for example 4007 for widget 7, which gives each
        // widget instance its own activity pending intent. FLAG_UPDATE_CURRENT refreshes the
        // extras on a matching one.
        remoteViews.setOnClickPendingIntent(
            com.evnenor.mk.R.id.rootView,
            PendingIntent.getActivity(
                context,
                (widgetBean.appWidgetId + 4000),
                MainIntentBuilder.buildIntent(this.context).apply {
                    // Adds two extras: a boolean set to true, and the PageTag.DAY_RECOMMEND id.
                    putExtra(StringDecoder.decode(""), true)
                    putExtra(StringDecoder.decode(""), PageTag.DAY_RECOMMEND.id)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        pushUpdate()
    }

    /**
     * Null info or a blank copywritingImage goes straight to onFailed and the default cover.
     * Otherwise the bitmap load reports to onResult or onFailed. Each path ends in pushUpdate so
     * the cover change reaches the widget.
     */
    private fun loadCoverImage(
        targetInfo: TimeWidgetsInfo?,
        onResult: (Bitmap) -> Unit,
        onFailed: () -> Unit
    ) {
        if (null == targetInfo) {
            onFailed.invoke()
            pushUpdate()
            return
        }

        val imageUrl = targetInfo.copywritingImage
        if (TextUtils.isEmpty(imageUrl).not()) {
            ImageLoader2.with(MainApplication.get())
                .asBitmap()
                .load(imageUrl)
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

    override fun bindViews() {
        // do nothing
    }

    override fun getWidgetWidth(): Int {
        return 4
    }

    override fun getWidgetHeight(): Int {
        // Returns a fixed 0, unlike the quick-entry widget, whose height is derived from colNum.
        return 0
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    override fun getUpdateInterval(): Int {
        return 2
    }

}
