/*
 * Turns a pass-through JSON push message into a custom notification and routes the tap back into
 * the app. onMessage parses the JSON, fills a RemoteViews layout with the copy text, applies a
 * background, loads the first image and only then posts the notification. The tap intent opens
 * MyLauncherActivity carrying the push flag and the original JSON. isPushIntent detects that flag,
 * and openTargetPage re-parses the JSON to start the target page. REQUEST_CODE is shared state
 * that gives each tap PendingIntent its own request code.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AnalyticsConfig
import unnamed.EventTracker
import unnamed.ImageLoader2
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import unnamed.PageIntentFactory
import unnamed.PushMessageHandler
import unnamed.ResourceTargetBase
import unnamed.RoundedTransform
import unnamed.StringDecoder

object PushNotificationCustomManager {
    /**
     * Rises by one per posted notification and wraps so it stays within 2..10001: at 10001 the
     * next call resets it to 1 and then increments it to 2.
     */
    private var REQUEST_CODE = 1

    private val CHANNEL_ID = StringDecoder.decode("")

    @JvmField
    val IS_PUSH_EXTRA = StringDecoder.decode("")

    private fun setContentIntent(
        mBuilder: NotificationCompat.Builder,
        messagePayload: String?
    ) {
        val clickIntent = Intent()
        clickIntent.putExtra(IS_PUSH_EXTRA, true)
        // Carries the whole JSON message so the launched activity can re-parse it; the key read
        // back in openTargetPage must match this one for routing to work.
        clickIntent.putExtra(StringDecoder.decode(""), messagePayload)
        clickIntent.setClass(AnalyticsConfig.appContext, MyLauncherActivity::class.java)
        if (REQUEST_CODE > 10000) {
            REQUEST_CODE = 1
        }
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same
        // request code and target, so a fresh code keeps an older notification's payload intact.
        REQUEST_CODE++
        mBuilder.setContentIntent(
            PendingIntent.getActivity(
                AnalyticsConfig.appContext,
                REQUEST_CODE,
                clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        ) //设置通知栏点击意图
    }

    fun isPushIntent(intent: Intent): Boolean {
        return intent.getBooleanExtra(IS_PUSH_EXTRA, false)
    }

    fun openTargetPage(activity: Activity, intent: Intent) {
        // A null payload leaves the bean null. A malformed payload does the same, because the
        // parse exception is caught and printed. Routing then falls back to MAIN with no extra.
        val notificationExtra =
            intent.getStringExtra(StringDecoder.decode(""))
        var notificationCustomBean: NotificationCustomBean? = null
        try {
            notificationCustomBean =
                GsonUtils.fromJson<NotificationCustomBean>(notificationExtra, NotificationCustomBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val page: PageTag = notificationCustomBean?.getTargetPage() ?: PageTag.MAIN
        val extra = notificationCustomBean?.extra ?: ""
        // When MAIN is the target and the main activity is already active, the existing main
        // activities are refreshed before the new start.
        if (page === PageTag.MAIN && MainActivity.activityAccess.isActive()) {
            PushMessageHandler.refreshMainActivities()
        }
        val startIntent = PageIntentFactory.createIntent(activity, page.id)
        startIntent.putExtra(IS_PUSH_EXTRA, true)
        startIntent.putExtra(StringDecoder.decode(""), true)
        startIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (!TextUtils.isEmpty(extra)) {
            startIntent.putExtra(StringDecoder.decode(""), extra)
        }
        activity.startActivity(startIntent)
    }

    /**
     * 所有的消息都为[NotificationCustomBean]类型
     */
    @SuppressLint("RemoteViewLayout")
    fun onMessage(context: Context, content: String) {

        // Unlike openTargetPage, a parse failure here is not caught and propagates to the caller.
        val notificationCustomBean =
            GsonUtils.fromJson<NotificationCustomBean>(content, NotificationCustomBean::class.java)
        //监听服务器下发的自定义透传消息,然后通过 notification 显示出来,
        val contentView =
            RemoteViews(context.packageName, R.layout.custom_push_layout_1)

        //设置文本
        contentView.setTextViewText(
            R.id.copywritingContent,
            notificationCustomBean.copywritingContent
        )


        // The notification is posted only after the background step and then the first image both
        // finish. With an empty imageArrList, or with neither a background color nor an image set,
        // nothing is shown.
        setRemoteViewBg(notificationCustomBean, contentView) {
            //加载图片
            if (notificationCustomBean.imageArrList.size > 0) {
                loadImage(
                    R.id.copywritingImage,
                    notificationCustomBean.imageArrList[0],
                    contentView
                ) {
                    showNotification(contentView, content)
                }
            }

        }
    }

    /**
     * Color takes precedence over image. The callback runs synchronously after the color is set,
     * after the load when an image is used, and not at all when both are empty. Color.parseColor
     * throws IllegalArgumentException on a string it cannot parse.
     */
    private fun setRemoteViewBg(
        notificationCustomBean: NotificationCustomBean,
        contentView: RemoteViews,
        function: () -> Unit
    ) {
        if (!TextUtils.isEmpty(notificationCustomBean.backgroundColor)) {
            //背景颜色
            contentView.setInt(
                R.id.pusRooView,
                StringDecoder.decode(""),
                Color.parseColor(notificationCustomBean.backgroundColor)
            )
            function()
        } else if (!TextUtils.isEmpty(notificationCustomBean.backgroundImage)) {
            loadImage(
                R.id.layoutBackground,
                notificationCustomBean.backgroundImage,
                contentView
            ) { function() }
        }
    }

    /**
     * Loads the URL as a bitmap with corners rounded by 20dp converted to pixels, writes it into
     * the given view id, then runs the callback; only onResourceReady invokes the callback here.
     */
    private fun loadImage(
        id: Int,
        url: String,
        contentView: RemoteViews,
        function: () -> Unit
    ) {
        ImageLoader2
            .with(MainApplication.getCurrentApplication())
            .asBitmap()
            .load(url)
            .apply(RequestOptions.bitmapTransform(RoundedTransform(SizeUtils.dp2px(20f))))
            .into(object : ResourceTargetBase<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    contentView.setImageViewBitmap(id, resource)
                    function()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }


    private fun showNotification(contentView: RemoteViews, content: String) {
        val manager =
            AnalyticsConfig.context.getSystemService(StringDecoder.decode("")) as NotificationManager

        // Builds an auto-cancelling, vibrating, max-priority public notification. On Android O and
        // later a high-importance channel is created and assigned on every call, since a channel
        // is required there.
        val mBuilder = NotificationCompat.Builder(AnalyticsConfig.context)
        mBuilder.setSmallIcon(R.mipmap.icon)
        mBuilder.setAutoCancel(true)
        mBuilder.priority = NotificationCompat.PRIORITY_MAX
        mBuilder.setCategory(StringDecoder.decode(""))
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        mBuilder.setCategory(StringDecoder.decode(""))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = StringDecoder.decode("")
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            manager.createNotificationChannel(channel)
            mBuilder.setChannelId(CHANNEL_ID)
        }

        mBuilder.setContent(contentView)
        mBuilder.setCustomBigContentView(contentView)

        setContentIntent(mBuilder, content)
        // The fixed id 101 means each new push replaces the previous notification rather than
        // stacking.
        manager.notify(101, mBuilder.build())

        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")
            )
        )
    }
}
