/*
 * Base for home-screen widget renderers: subclasses supply size, refresh interval and the
 * RemoteViews layout, and fill it in prepareData and bindViews. The RemoteViews is built once and
 * reused, so every setter and async image callback changes the same object, and pushUpdate sends
 * it whole to AppWidgetManager under widgetBean.appWidgetId. refreshViews runs prepareData,
 * bindViews and pushUpdate in that order, while updateAll skips data preparation.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.ResourceTargetBase
import unnamed.StringDecoder

abstract class BaseRemoteViews(
    var context: Context,
    var widgetBean: WidgetBean,
) {
    /**
     * 小组件宽
     */
    abstract fun getWidgetWidth(): Int

    /**
     * 小组件高
     */
    abstract fun getWidgetHeight(): Int

    /**
     * 独立刷新逻辑
     */
    open fun isAutoRefresh(): Boolean {
        return false
    }

    /**
     * @return 小组件刷新频率
     */
    abstract fun getUpdateInterval(): Int


    /**
     * 数据准备
     */
    abstract fun prepareData()

    /**
     * 绑定数据
     */
    abstract fun bindViews()

    /**
     * 初始化组件
     */
    abstract fun createRemoteViews(): RemoteViews

    /**
     * createRemoteViews runs at most once per instance, on first access, so a new layout needs a
     * new BaseRemoteViews.
     */
    val remoteViews: RemoteViews by lazy { createRemoteViews() }

    fun updateAll() {
        bindViews()
        pushUpdate()
    }

    fun pushUpdate() {
        Tag.printDefault(StringDecoder.decode("") + widgetBean.appWidgetId)
        // Sends the full current RemoteViews, so earlier changes that were never pushed go out as
        // well.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetBean.appWidgetId, remoteViews)
    }

    /**
     * 设置图片
     */
    fun setImageFromUrl(url: String?, viewId: Int, type: Int = 1) {
        // Exceptions thrown while starting the load are swallowed, and a null url does nothing.
        try {
            url?.let {

                ImageLoader2.with(MainApplication.getCurrentApplication())
                    .asBitmap()
                    .load(url)
                    .into(object : ResourceTargetBase<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?,
                        ) {
                            // An oversized bitmap is dropped: the view keeps its previous image
                            // and no update is pushed.
                            if (isBitmapWithinLimit(resource, type)) {
                                remoteViews.setImageViewBitmap(viewId, resource)
                                pushUpdate()
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }

        } catch (e: Exception) {
        }

    }

    fun setImageFromUrlWithFallback(
        url: String?,
        viewId: Int,
        type: Int = 1,
        fallback: () -> Unit,
    ) {
        try {
            // A null url leaves result null, which triggers the fallback below.
            val result = url?.let {
                ImageLoader2.with(MainApplication.getCurrentApplication())
                    .asBitmap()
                    .load(url)
                    .into(object : ResourceTargetBase<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?,
                        ) {
                            if (isBitmapWithinLimit(resource, type)) {
                                remoteViews.setImageViewBitmap(viewId, resource)
                                pushUpdate()
                            } else {
                                fallback.invoke()
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            fallback.invoke()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
            if (result == null) {
                fallback.invoke()
            }

        } catch (e: Exception) {
            fallback.invoke()
        }
    }

    /**
     * 检查图片是否超限
     * @param count 内存上限的分摊份数
     */
    private fun isBitmapWithinLimit(bitmap: Bitmap, count: Int): Boolean {
        // The budget is 1.5 full-screen frames at 4 bytes per pixel, split by count: on a
        // 1080x2400 screen that is 1080*2400*4*1.5 = 15,552,000 bytes, and count 3 gives 5,184,000
        // per image.
        val maxSize = ScreenUtils.getScreenWidth() * ScreenUtils.getScreenHeight() * 4 * 1.5
        val bitmapSize = bitmap.allocationByteCount
        val maxSizePersonal = maxSize / count
        // The test is strictly less than the share, compared as a Double, so a count of 0 gives an
        // infinite share and any bitmap passes.
        val isWithinLimit = bitmapSize < maxSizePersonal

        Tag.printDefault(
            StringDecoder.decode("") + maxSize
                    + StringDecoder.decode("") + bitmapSize
                    + StringDecoder.decode("") + maxSizePersonal
                    + StringDecoder.decode("") + isWithinLimit
        )
        return isWithinLimit
    }
    fun setTextColorHex(viewId: Int, color: String?) {
        try {
            if(!TextUtils.isEmpty(color)){
                // Color.parseColor throws IllegalArgumentException for an unknown format; the
                // catch ignores it and the current color stays. Null or empty strings are skipped
                // before parsing.
                remoteViews.setTextColor(viewId, Color.parseColor(color))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 提供一个将View渲染到Bitmap的公共方法
     */
    fun renderViewToBitmap(view: View, widthPx: Int, heightPx: Int): Bitmap {
        // 测量和布局
        view.measure(
            View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY)
        )
        // Places the view at the origin with its measured size, so drawing starts at the bitmap's
        // top-left corner.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // 创建Bitmap并渲染
        val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
        // The target is an ARGB_8888 bitmap of exactly widthPx by heightPx at 4 bytes per pixel,
        // so 300x150 costs 180,000 bytes; createBitmap throws if either size is zero or less.
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    fun refreshViews() {
        // Data is prepared first, so bindViews works on fresh values before the push.
        prepareData()
        bindViews()
        pushUpdate()
    }

    /**
     * The request code is appWidgetId + 1000, so each widget id gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
     */
    fun createPendingIntent(widgetType: Int, dayFrom: Int): PendingIntent =
        Intent(context, MyWidgetAct::class.java).apply {
            putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
            putExtra(StringDecoder.decode(""), widgetType)
            putExtra(StringDecoder.decode(""), dayFrom)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.let { intent ->
            PendingIntent.getActivity(
                context,
                widgetBean.appWidgetId + 1000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

    /**
     * 在Companion object中定义时间刻度
     */
    companion object TimeConfig {
        /**
         * Values are in seconds, so hour is 3600 and day is 86400. They are computed once at
         * initialization, so reassigning minute later leaves hour and day unchanged.
         */
        var second = 1 // 秒
        var minute = 60 // 分钟
        var hour = 60 * minute // 小时
        var day = 24 * hour // 天
    }
}
