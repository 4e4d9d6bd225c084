/*
 * Keeps one ongoing, custom-layout notification that shows four wallpaper preview images, a sound
 * toggle and a background, with each tappable area sending a broadcast to
 * OperateNotificationBroadcast. setData stores the item list and background choice, and
 * updatePreviews rebuilds the RemoteViews and loads the next four items' images asynchronously,
 * posting the notification as each image arrives when show is true. The constructor builds the
 * notification builder once and schedules a one-shot alarm 30 minutes ahead that fires a
 * time-switch broadcast. remoteViews and builder are shared by every method, and refreshViews
 * replaces remoteViews, so later image loads write into whichever instance is current when they
 * finish.
 */
package unnamed

import android.app.AlarmManager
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

import com.blankj.utilcode.util.RomUtils
import com.bumptech.glide.request.transition.Transition
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

class WallpaperNotification(val context: Context) {

    /**
     * The same id is used when creating the channel and on the builder in showNotification, so the
     * two stay matched.
     */
    private val channelId = StringDecoder.decode("")
    private var remoteViews: RemoteViews? = null
    private var builder: NotificationCompat.Builder? = null
    private val items = ArrayList<WallpaperItem>()
    /**
     * Position of the next item nextItem returns; setData resets it to 0 and nextItem wraps it
     * back to 0 past the end.
     */
    private var currentIndex: Int = 0

    /**
     * Request codes 101, 100, 99 and 98 keep the four broadcasts distinct PendingIntents even
     * though they share action and target class, since extras do not distinguish them;
     * FLAG_UPDATE_CURRENT replaces the extras of the existing one.
     */
    private fun createSwitchPreviewIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.SwitchPreview.id)
        intent.setClass(AppContextHolder.instance.appContext, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppContextHolder.instance.appContext, 101, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * The sound flag travels as an extra, and FLAG_UPDATE_CURRENT overwrites it on request code
     * 100, so the receiver sees the state from the latest call.
     */
    private fun createSoundIntent(sound: Boolean): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.Sound.id)
        intent.putExtra(StringDecoder.decode(""), sound)
        intent.setClass(AppContextHolder.instance.appContext, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppContextHolder.instance.appContext, 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createTimeSwitchPreviewIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.TimeSwitchPreview.id)
        intent.setClass(AppContextHolder.instance.appContext, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppContextHolder.instance.appContext, 99, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createLayoutBackgroundIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.LayoutBackground.id)
        intent.setClass(AppContextHolder.instance.appContext, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppContextHolder.instance.appContext, 98, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private var backgroundUrl = ""
    private var backgroundColor = ""
    /**
     * Each call starts from a fresh layout, so every button intent and the background must be
     * re-applied here; a non-empty color wins over the URL, e.g. color "#000000" with a URL set
     * applies only the color. Sound starts off while isFirstRun is true.
     */
    private fun refreshViews() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        builder?.setContent(remoteViews)
        if (RomUtils.isVivo()) {
            builder?.setCustomBigContentView(remoteViews)
        }
        val sound = !WallPaperModuleHelper.instance.isFirstRun()
        updateSoundState(sound)
        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, createSwitchPreviewIntent())
        if (!TextUtils.isEmpty(backgroundColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            remoteViews?.setInt(R.id.layoutBackground, StringDecoder.decode(""), Color.parseColor(backgroundColor))
        }else if(!TextUtils.isEmpty(backgroundUrl)) {
            loadPreviewImage(R.id.layoutBackground, backgroundUrl)
        }
    }

    fun setData(items: ArrayList<WallpaperItem>, url: String, color: String) {
        backgroundUrl = url
        backgroundColor = color
        this.items.clear()
        this.items.addAll(items)
        currentIndex = 0
    }

    /**
     * Cycles through items in order; with 6 items the first updatePreviews gets 0 to 3 and the
     * second gets 4, 5, then wraps to 0, 1, leaving currentIndex at 2.
     */
    private fun nextItem(): WallpaperItem? {
        if (isQueueEmpty()) {
            return null
        }
        if (currentIndex >= items.size) {
            currentIndex = 0
        }
        return items[currentIndex++]
    }

    /**
     * Does nothing on an empty list; with fewer than four items the slots repeat, e.g. 2 items
     * fill them as 0, 1, 0, 1. With show true the notification can be posted up to four times,
     * once per image.
     */
    fun updatePreviews(show: Boolean = false) {
        if (items.isEmpty()) return
        Tag.printMessage(StringDecoder.decode(""))
        refreshViews()
        loadPreviewImage(R.id.wallpapersPreview1, nextItem()?.imgUrl ?: "", show)
        loadPreviewImage(R.id.wallpapersPreview2, nextItem()?.imgUrl ?: "", show)
        loadPreviewImage(R.id.wallpapersPreview3, nextItem()?.imgUrl ?: "", show)
        loadPreviewImage(R.id.wallpapersPreview4, nextItem()?.imgUrl ?: "", show)
    }

    /**
     * Loading is asynchronous, and only onResourceReady touches the view, so a slot keeps its
     * previous content until its bitmap arrives.
     */
    private fun loadPreviewImage(resId: Int, url: String, show: Boolean = false) {
        Tag.printMessage(StringDecoder.decode(""))
        ImageLoader.with(context)
                .asBitmap()
                .load(url)
                .into(object : ResourceTargetBase<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) { }

                    override fun onResourceReady(loadedBitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        Tag.printMessage(StringDecoder.decode(""))
                        remoteViews?.setImageViewBitmap(resId, loadedBitmap)
                        if (show) {
                            showNotification()
                        }
                    }
                })
    }

    /**
     * Chooses the icon from the flag, mkoq when sound is true and mk1j otherwise, and rebinds the
     * click so the broadcast carries that same flag; refreshViews calls it with show false.
     */
    fun updateSoundState(sound: Boolean, show: Boolean = false) {
        if (sound) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.mkoq)
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.mk1j)
        }
        remoteViews?.setOnClickPendingIntent(R.id.wallpaperSound, createSoundIntent(sound))
        if (show) {
            showNotification()
        }
    }

    /**
     * Builds an ongoing, non-auto-cancelling, maximum-priority, publicly visible notification
     * whose body tap sends the LayoutBackground broadcast. It is not posted here; showNotification
     * must be called.
     */
    private fun initNotification() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        builder = NotificationCompat.Builder(context)
        builder?.setSmallIcon(R.mipmap.igzz)
        builder?.setAutoCancel(false)
        builder?.priority = NotificationCompat.PRIORITY_MAX
        builder?.setCategory(StringDecoder.decode(""))
        builder?.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder?.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        builder?.setCategory(StringDecoder.decode(""))
        builder?.setOngoing(true)
        builder?.setContentIntent(createLayoutBackgroundIntent())
        refreshViews()
        //启动定时任务更新广播
        scheduleAlarm()
        Tag.printMessage(StringDecoder.decode(""))
    }

    fun isQueueEmpty(): Boolean {
        return items.isEmpty()
    }

    /**
     * Cancels any pending alarm for the same PendingIntent before setting a single one 1,800,000
     * ms (30 × 60 × 1000) ahead, so repeated calls never stack alarms; repeating needs another
     * call. From M on, setExactAndAllowWhileIdle also fires during Doze.
     */
    fun scheduleAlarm() {
        val periodic = 30 * 60 * 1000L
        val nextScheduledTime = System.currentTimeMillis() + periodic
        val alarmManager = AppContextHolder.instance.hostContext.getSystemService(StringDecoder.decode("")) as AlarmManager
        val pendingIntent = createTimeSwitchPreviewIntent()
        alarmManager.cancel(pendingIntent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextScheduledTime, pendingIntent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextScheduledTime, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextScheduledTime, pendingIntent)
        }
    }

    /**
     * The fixed id 201 makes every call replace the previous notification rather than add one. On
     * O and later the channel is created on each call, and recreating an existing id keeps its
     * importance.
     */
    fun showNotification() {
        val notificationManager = context.getSystemService(StringDecoder.decode("")) as NotificationManager
        //只在Android O之上需要渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(channelId, StringDecoder.decode(""), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
            builder?.setChannelId(channelId)
        }
        val notification = builder?.build()
        notificationManager.notify(201, notification)
        Tag.printMessage(StringDecoder.decode(""))
    }

    /**
     * Init blocks and property initializers run in source order, so placing this last ensures
     * backgroundUrl, backgroundColor and items are set before initNotification and refreshViews
     * read them.
     */
    init {
        initNotification()
    }
}
