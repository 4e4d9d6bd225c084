/*
 * Keeps home-screen dynamic wallpaper widgets in step with one shared settings bean and a saved
 * list of their widget ids. The settings are stored as JSON by saveWidgetBean and read back by
 * loadWidgetBean. The ids are stored as a JSON array of strings, added by addWidget and dropped by
 * removeWidget. An in-memory map from widget id to BaseRemoteViews holds the live views, filled by
 * addWidget or by restoreWidgets after a restart, and rebuilt by updateWidget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import unnamed.EventTracker
import unnamed.Navigator
import unnamed.RemoteViewsFactory
import unnamed.StringDecoder
import java.util.Collections
import java.util.HashMap

/**
 * 动态壁纸管理器
 * **/
object Widget4DynamicWallpaperManager {
    /** 动态壁纸实体**/
    @JvmField
    val widgetBeanKey = StringDecoder.decode("")
    /** 动态壁纸标示**/
    @JvmField
    val idListKey = StringDecoder.decode("")
    /**
     * Shared by every widget id and wrapped in synchronizedMap so that single get, put and remove
     * calls don't interleave; it is empty after process start until addWidget or restoreWidgets
     * fills it.
     */
    private val remoteViewsMap: MutableMap<Int, BaseRemoteViews> =
        Collections.synchronizedMap(HashMap())

    private fun updateAllWidgets(context: Context) {
        Navigator.updateWidgets(context)
    }

    /**
     * 保存每个item id
     **/
    private fun saveWidgetId(id: Int) {
        val idString = id.toString()
        val idStr = SPUtils.getInstance().getString(idListKey)
        if (!TextUtils.isEmpty(idStr)) {
            val idList = GsonUtils.fromJson<ArrayList<String>>(
                idStr,
                GsonUtils.getListType(String::class.java)
            )
            // Duplicate ids are ignored: with ["3","5"] saved, saving 5 returns without writing,
            // while saving 7 writes ["3","5","7"].
            if (idList.contains(idString)) {
                return
            }
            idList.add(idString)
            val ids = GsonUtils.toJson(idList)
            SPUtils.getInstance().put(idListKey, ids)
        } else {
            // Nothing saved yet, so a one-element list is started, e.g. id 4 is stored as ["4"].
            val idList = ArrayList<String>()
            idList.add(idString)
            val ids = GsonUtils.toJson(idList)
            SPUtils.getInstance().put(idListKey, ids)
        }
    }


    /**
     * 获取默认实体
     * **/
    fun loadWidgetBean(): WidgetBean {
        // Each call returns a separate instance, so callers can set appWidgetId on it without
        // touching other widgets' beans; unparsable JSON only logs and falls back to the default
        // bean.
        var widgetBean = WidgetBean()
        val widgetBeanStr = SPUtils.getInstance().getString(widgetBeanKey)
        if (!TextUtils.isEmpty(widgetBeanStr)) {
            try {
                widgetBean = GsonUtils.fromJson(widgetBeanStr, WidgetBean::class.java)
            } catch (e: Exception) {
                Tag.printDefault(StringDecoder.decode(""))
            }
        }
        return widgetBean
    }

    /**
     *  一键添加道主屏幕
     * **/
    fun addWidgetByApp(context: Context,block:(Int)->Unit={}) {
        // Pinning is only tried on API 26+ and on Huawei, Oppo or one other ROM matched by name;
        // otherwise nothing happens and block is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                // 一键添加
                requestPinWidget(context,block)
            }
        }
    }

    /**
     * android 8 以上实现
     */
    private fun requestPinWidget(context: Context,block:(Int)->Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager: AppWidgetManager = context.getSystemService(
                AppWidgetManager::class.java
            )
            val myProvider =
                ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            val isSupport = appWidgetManager.isRequestPinAppWidgetSupported
            if (isSupport) {
                val requestCode =
                    AddWidgetRequestCode.PUSH
                // Limited to this app's package so only its own receivers get the broadcast sent
                // once the widget is pinned; the request code goes in both as an extra and as the
                // PendingIntent request code.
                val pinnedWidgetCallbackIntent = Intent()
                pinnedWidgetCallbackIntent.setPackage(context.packageName)
                pinnedWidgetCallbackIntent.action = StringDecoder.decode("")
                pinnedWidgetCallbackIntent.putExtra(StringDecoder.decode(""),requestCode.code)
                appWidgetManager.requestPinAppWidget(
                    myProvider,
                    null,
                    PendingIntent.getBroadcast(
                        context,
                        requestCode.code,
                        pinnedWidgetCallbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )

                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEventData(
                        pageName = StringDecoder.decode(""),
                        actionName = StringDecoder.decode(""),
                        eventType = StringDecoder.decode(""),
                        clickButton = requestCode.des
                    )
                )
                // requestPinAppWidget only shows the launcher's dialog and returns, so 200 reaches
                // the caller once the request is sent, not when the widget is actually added.
                block(200)
            }
        }
    }

    fun restoreWidgets(context: Context) {
        loadSavedWidgets(context)
    }

    fun getWidgetName(id: Int): String {
        return remoteViewsMap[id]?.widgetBean?.name ?: ""
    }

    fun removeWidget(id:Int) {
        // Live views go first; the saved list is rewritten only if the id was in it, e.g.
        // ["3","5"] minus 5 becomes ["3"].
        remoteViewsMap.remove(id)
        val idStr = SPUtils.getInstance().getString(idListKey)
        if (!TextUtils.isEmpty(idStr)) {
            val idList = GsonUtils.fromJson<ArrayList<String>>(
                idStr,
                GsonUtils.getListType(String::class.java)
            )
            val item = id.toString()
            if (idList.contains(item)) {
                idList.remove(item)
                val ids = GsonUtils.toJson(idList)
                SPUtils.getInstance().put(idListKey, ids)
            }
        }
    }

    fun updateWidget(context: Context,widgetBean: WidgetBean) {
        // Settings are saved before live widgets are touched, so any widget created later by
        // addWidget or restoreWidgets starts from them.
        Tag.printDefault(StringDecoder.decode(""))
        // 更新设置参数
        saveWidgetBean(widgetBean)
        if (remoteViewsMap.isNotEmpty()) {
            val idSet = remoteViewsMap.keys
            val it = idSet.iterator()
            while (it.hasNext()) {
                val id = it.next()
                Tag.printDefault(StringDecoder.decode("") + id)
                val remoteViews = remoteViewsMap[id] ?: continue
                Tag.printDefault(StringDecoder.decode("") + remoteViews.widgetBean)
                // apply returns the bean the current views already hold, so its other per-widget
                // fields are kept, only customBean comes from the new settings, and appWidgetId is
                // reset to the map key.
                val newBean = remoteViews.widgetBean.apply {
                    appWidgetId = id
                    customBean = widgetBean.customBean
                }
                val newRemoteViews = RemoteViewsFactory.createDynamicRemoteViews(context, newBean)
                newRemoteViews.refreshViews()
                // Replacing the value of an existing key is not a structural change, so the key
                // iterator stays valid while each entry is swapped.
                remoteViewsMap[id] = newRemoteViews
            }
        }
    }

    fun saveWidgetBean(bean: WidgetBean) {
        GsonUtils.toJson(bean).apply {
            SPUtils.getInstance().put(widgetBeanKey, this)
        }
    }

    fun addWidget(context: Context, id: Int) {
        //每个 widget id 对应单独的 RemoteViews
        if (remoteViewsMap.containsKey(id)) {
            // An id already in the map keeps its views and is only redrawn; nothing is reloaded or
            // saved again.
            remoteViewsMap[id]?.refreshViews()
            return
        }
        val widgetBean = loadWidgetBean().apply {
            appWidgetId = id
        }
        Tag.printDefault(StringDecoder.decode("") + widgetBean.appWidgetId)
        val remoteViews = RemoteViewsFactory.createDynamicRemoteViews(context, widgetBean)
        remoteViews.refreshViews()
        remoteViewsMap[id] = remoteViews
        // Saved last so restoreWidgets can rebuild this widget after a process restart.
        saveWidgetId(id)
    }

    /**
     * 重启恢复
     * **/
    private fun loadSavedWidgets(context: Context) {
        // Runs only on an empty map, so calling restoreWidgets while widgets are live leaves their
        // views in place.
        if (remoteViewsMap.isEmpty()) {
            val idStr = SPUtils.getInstance().getString(idListKey)
            Tag.printDefault(StringDecoder.decode("") + idStr)
            if (!TextUtils.isEmpty(idStr)) {
                val ids =
                    GsonUtils.fromJson<ArrayList<String>>(
                        idStr,
                        GsonUtils.getListType(String::class.java)
                    )
                for (idStr in ids) {
                    // Entries are decimal strings as written by saveWidgetId, e.g. "12" becomes id
                    // 12.
                    val id = idStr.toInt()
                    Tag.printDefault(StringDecoder.decode("") + id)
                    val widgetBean = loadWidgetBean().apply {
                        appWidgetId = id
                    }
                    // Views are only created here; for a restored id, a later addWidget call just
                    // runs refreshViews on them.
                    remoteViewsMap[id] =
                        RemoteViewsFactory.createDynamicRemoteViews(context, widgetBean)
                }
            }
        }
    }
}
