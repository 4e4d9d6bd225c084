/*
 * Pins home-screen shortcuts for a queue of apps one at a time, each shortcut using the app's
 * label and icon. Callers call register first, so a context is held and the result receiver is
 * listening. Then enqueuePin or enqueuePins fill pendingBeans and start the chain. Each pin
 * request carries a broadcast PendingIntent for receiverAction, and ShortcutsManagerReceiver
 * answers that broadcast by pinning the next bean. scheduleNextPin also arms a 1500 ms handler
 * timeout that only shows a toast. When nothing more can be pinned, a toast is shown and
 * PinShortcutsDoneEvent is posted.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct

import java.lang.ref.WeakReference
import java.util.Collections

import org.greenrobot.eventbus.EventBus

import unnamed.PinShortcutsDoneEvent
import unnamed.StringDecoder

@SuppressLint("NewApi")
object ShortcutsManager {
    private val receiverAction = StringDecoder.decode("")

    /**
     * FIFO queue of apps still to pin; pinNextShortcut takes from index 0, and every enqueue call
     * clears it first.
     */
    private val pendingBeans = Collections.synchronizedList(mutableListOf<AppInfoBean>())

    // Runs when no pin result broadcast arrived within the delay
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only shows a toast while a context is still referenced; it does not take the next
            // bean, so the queue waits for a broadcast or a new enqueue.
            showToastIfAttached()
        }
    }

    /**
     * Held weakly so the manager does not keep the registering context alive; null before register
     * and after unregister, and then pinNextShortcut reports nothing pinned.
     */
    private var contextRef: WeakReference<Context>? = null

    private val filterLazy = lazy { getIntentFilter() }
    private fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(receiverAction)
        return intentFilter
    }

    /**
     * Lazy so register and unregister act on the same receiver instance.
     */
    private val receiverLazy = lazy { getReceiver() }

    private fun getReceiver(): BroadcastReceiver {
        return ShortcutsManagerReceiver()
    }

    /**
     * Compared against each requested permission name in loadInstalledApps, and only below API 26.
     */
    var pendingTag = StringDecoder.decode("")

    /**
     * Pins the head of the queue; a false result (empty queue or no context) ends the run.
     * Otherwise any earlier timeout is cleared first, so at most one timeout message is pending.
     */
    private fun scheduleNextPin() {
        val hasPending = pinNextShortcut()
        if (!hasPending) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventBus.getDefault().post(PinShortcutsDoneEvent())
        } else {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(4096, 1500L)
        }
    }

    private fun showToastIfAttached() {
        val ctx = contextRef?.get() ?: return
        ToastUtils.showShort(StringDecoder.decode(""))
    }

     /**
      * Returns the class name of the last listed activity whose package equals packageName, or an
      * empty string if none matches or the query throws.
      */
     @SuppressLint("WrongConstant")
     fun findLauncherActivity(context: Context, packageName: String): String {
        var launcherName = ""
        try {
            val intent = Intent()
            intent.action = StringDecoder.decode("")
            intent.addCategory(StringDecoder.decode(""))
            val list = context.packageManager.queryIntentActivities(
                intent,
                1
            )
            for (ri in list) {
                if (TextUtils.equals(ri.activityInfo.packageName, packageName)) {
                    launcherName = ri.activityInfo.name
                }
            }
        } catch (e: Exception) {
        }
        return launcherName
    }


    /**
     * A system package is skipped only when it also has no launch intent. Below API 26, a package
     * is kept only if its requested permissions include pendingTag, and a null permission array
     * counts as no match. On API 26 and above, every package that was not skipped is kept.
     */
    fun loadInstalledApps(context: Context): List<AppInfoBean> {
        val appList = mutableListOf<AppInfoBean>()
        val pm = context.packageManager
        val installed =
            pm.getInstalledPackages(0)

        for (pkg in installed) {
            val appInfo = pkg.applicationInfo

            // 过滤系统应用：系统应用且没有启动入口 -> 跳过
            if ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 && pm.getLaunchIntentForPackage(
                    appInfo.packageName
                ) == null
            ) {
                continue
            }

            val permission =
                pm.getPackageInfo(pkg.applicationInfo.packageName, PackageManager.GET_PERMISSIONS)

            var hasHome = true

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                hasHome = permission.requestedPermissions?.any { p ->
                    pendingTag == p
                }?:false
            }

            if (hasHome) {
                val bean = AppInfoBean(
                    label = pm.getApplicationLabel(pkg.applicationInfo).toString(),
                    packageName = pkg.applicationInfo.packageName,
                    icon = pkg.applicationInfo.loadIcon(pm)
                )
                appList.add(bean)
            }
        }
        return appList
    }


    /**
     * Replaces rather than appends, so beans left from an earlier run are dropped.
     */
    fun enqueuePins(beans: List<AppInfoBean>) {
        pendingBeans.clear()
        pendingBeans.addAll(beans)
        scheduleNextPin()
    }

    fun enqueuePin(bean: AppInfoBean) {
        pendingBeans.clear()
        pendingBeans.add(bean)
        scheduleNextPin()
    }

    /**
     * The shortcut id is themeId followed directly by packageName, so one app gets a separate
     * shortcut per theme; for example, themeId 7 and package "a.b" give "7a.b". If pinning is
     * unsupported, no request is made and no result broadcast will come.
     */
    @SuppressLint("NewApi")
    private fun createPinShortcut(context: Context, bean: AppInfoBean) {
        val launcherActivity = findLauncherActivity(context, bean.packageName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = context
                .getSystemService(ShortcutManager::class.java)

            if (shortcutManager!!.isRequestPinShortcutSupported()) {
                // On API 26 and above, the shortcut opens ShortcutsTransitAct, which receives the
                // target package and launcher class as extras.
                val pinIntent = Intent(context, ShortcutsTransitAct::class.java)
                pinIntent.setAction(StringDecoder.decode(""))
                pinIntent.addCategory(StringDecoder.decode(""))
                pinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                pinIntent.putExtra(StringDecoder.decode(""), bean.packageName)
                pinIntent.putExtra(StringDecoder.decode(""), launcherActivity)


                val pinShortcutInfo = ShortcutInfo.Builder(context, "${bean.themeId}${bean.packageName}")
                    .setShortLabel("${bean.label}")
                // On Vivo ROMs no activity is set on the shortcut; on any other ROM it is
                // attributed to NullIcon4ThemeAct.
                if (RomUtils.isVivo()) {
                } else {
                    pinShortcutInfo.setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                }
                pinShortcutInfo.setIcon(Icon.createWithBitmap(ConvertUtils.drawable2Bitmap(bean.icon)))
                    .setIntent(pinIntent)

                // The IntentSender is fired when the launcher has pinned the shortcut. Request
                // code 1000 with FLAG_UPDATE_CURRENT makes every request reuse one PendingIntent.
                shortcutManager.requestPinShortcut(
                    pinShortcutInfo.build(),
                    PendingIntent.getBroadcast(
                        context, 1000, Intent(receiverAction),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    ).intentSender
                )

            }
        } else {
            if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) return
            val pinIntent = Intent()
            pinIntent.setAction(StringDecoder.decode(""))
            // Below API 26 the shortcut launches the app's launcher activity directly; an empty
            // class name from findLauncherActivity is passed through unchanged.
            pinIntent.setClassName(bean.packageName, launcherActivity)
            pinIntent.addCategory(StringDecoder.decode(""))
            pinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            pinIntent.putExtra(StringDecoder.decode(""), false)
            val pinShortcutInfo =
                ShortcutInfoCompat.Builder(context, "${bean.themeId}${bean.packageName}")
                    .setShortLabel(" ${bean.label} ")
                    .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                    .setIcon(IconCompat.createWithBitmap(ConvertUtils.drawable2Bitmap(bean.icon)))
                    .setIntent(pinIntent)
                    .build()


            val pendingIntent = PendingIntent.getBroadcast(
                context, 1000, Intent(receiverAction),
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Failures are swallowed, so the queue moves on only when a later broadcast arrives or
            // the timeout fires.
            try {
                ShortcutManagerCompat.requestPinShortcut(
                    context, pinShortcutInfo,
                    pendingIntent.intentSender
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returns true whenever a bean was dequeued and passed on, even if no pin request was actually
     * made.
     */
    fun pinNextShortcut(): Boolean {
        val ctx = contextRef?.get() ?: return false
        if (pendingBeans.size > 0) {
            val next = pendingBeans[0]
            pendingBeans.removeAt(0)
            createPinShortcut(ctx, next)
            return true
        }
        return false
    }

    /**
     * Must precede any enqueue call, or pinNextShortcut finds no context and the run ends at once.
     */
    fun register(context: Context) {
        this.contextRef = WeakReference(context)
        context.registerReceiver(
            receiverLazy.value,
            filterLazy.value
        )
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(receiverLazy.value)
        contextRef = null
    }

    /**
     * Exposed so the result receiver can cancel the pending timeout.
     */
    fun getHandler(): Handler {
        return handler
    }
}
