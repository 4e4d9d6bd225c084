/*
 * Provides a home-screen widget whose whole surface, when tapped, launches one fixed activity
 * named by package and class. onEnabled and onDisabled register and unregister widget id 9 with
 * MyAppWidgetHelper as the first instance appears and the last one goes. Each onUpdate pass calls
 * the companion's updateWidget, which inflates app_widget9, attaches the click intent from
 * setClickIntent and pushes the views to every instance of this provider at once.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.evnenor.mk.R
import unnamed.StringDecoder

/**
 * 点击后打开指定应用界面的小部件
 */
class AppWidget9 : AppWidgetProvider() {
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        MyAppWidgetHelper.removeWidgetId(9)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // updateWidget addresses the provider's ComponentName rather than appWidgetId, so one
            // call already refreshes all instances and the loop repeats it per id.
            updateWidget(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("")

        private fun setClickIntent(context: Context, updateViews: RemoteViews) {
            // 设置点击跳转到指定应用的指定Activity
            val targetPackageName = StringDecoder.decode("")
            val targetActivityName = StringDecoder.decode("")
            val extraKey = StringDecoder.decode("")

            // The action set inside apply replaces the one passed to the constructor, and the
            // explicit component picks the exact activity class.
            val intent = Intent(StringDecoder.decode("")).apply {
                action = StringDecoder.decode("")
                component = ComponentName(targetPackageName, targetActivityName)
                putExtra(extraKey, true)
                // CLEAR_TOP, when the activity already runs in that task, removes activities above
                // it and hands it this intent.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            // A fixed request code with FLAG_UPDATE_CURRENT makes repeated calls reuse one
            // PendingIntent and overwrite its extras.
            val pendingIntent = PendingIntent.getActivity(
                context,
                10009, // RequestCode
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            updateViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        }

        fun updateWidget(context: Context) {
            // 加载布局资源
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget9)

            // 设置点击执行动作
            setClickIntent(context, views)

            // 当前小部件的组件名
            val widgetId = ComponentName(context, AppWidget9::class.java)

            // 获取当前小部件的AppWidgetManager用于更新小部件
            val appWidgetManager = AppWidgetManager.getInstance(context)

            // 指示widgetManager更新小部件
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }
}
