/*
 * Renders a quick-start app grid widget. It inflates an off-screen View chosen by the widget code,
 * paints the configured background and fills its RecyclerView with the saved app list. It then
 * draws that View into a bitmap and places the bitmap on a RemoteViews layout chosen by widget
 * code and column count. Each app's click area gets a launch intent, and the result is pushed
 * through AppWidgetManager. onUpdate must run first, because it sets the context and the View that
 * every other method reads.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AbstractWidget
import unnamed.BackgroundColorUpdater
import unnamed.DeviceStatusMessage
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2
import unnamed.WidgetInfo
import unnamed.StringDecoder

// 快捷开始小组件（网格）
internal class QuickStartGridAdapter(id: Int, config: WidgetConfig2) : AbstractWidget(id, config) {


    /**
     * The inflated off-screen grid. It stays null until onUpdate runs, and updateWidget does
     * nothing while it is null.
     */
    private var widgetView: View? = null


    // 网格配置，iconColumnNum.curNum 为图标列数
    var config2: QuickStartGridConfig? = widgetData.parseConfig(QuickStartGridConfig::class.java)

    private val xPanelConfig: XPanelConfig = XPanelConfig.fromCode(config.code)

    // 各应用图标对应的点击区域
    private val tvIndexIds: List<Int> = listOf(
        R.id.tvIndex1, R.id.tvIndex2, R.id.tvIndex3, R.id.tvIndex4, R.id.tvIndex5,
        R.id.tvIndex6, R.id.tvIndex7, R.id.tvIndex8, R.id.tvIndex9, R.id.tvIndex10,
        R.id.tvIndex11, R.id.tvIndex12, R.id.tvIndex13, R.id.tvIndex14, R.id.tvIndex15,
        R.id.tvIndex16, R.id.tvIndex17, R.id.tvIndex18, R.id.tvIndex19, R.id.tvIndex20,
        R.id.tvIndex21, R.id.tvIndex22, R.id.tvIndex23, R.id.tvIndex24, R.id.tvIndex25
    )


    /**
     * Set only in onUpdate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context


    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetConfig: WidgetConfig2
    ) {
        this.context = context
        // Re-parsed so that edits saved since construction show up in this update.
        this.config2 = widgetData.parseConfig(QuickStartGridConfig::class.java)


        // 创建自定义视图
        val view: View = when (widgetConfig.code) {
            WidgetType.Quick_Start_Grid_22.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_22_layer1, null)
            }
            WidgetType.Quick_Start_Grid_42.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_42_layer1, null)
            }
            else -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_44_layer1, null)
            }
        }

        // 设置背景颜色
        config2?.backgroundColor?.let {
            val imgBgView = view.findViewById<ImageView>(R.id.imgBg)
            // White is passed as the fallback lambda for when the configured colour is not
            // applied.
            BackgroundColorUpdater.applyBackground(this.context, imgBgView, it,
                fallback = { imgBgView.setBackgroundColor(Color.WHITE) })
        }

        widgetView = view

        // The list must be filled before updateWidget snapshots the View, or the bitmap would be
        // taken before the grid has its data.
        setupRecyclerView()
        updateWidget()
    }

    //更新RemoteViews小部件
    private fun updateWidget() {
        widgetView?.let {
            val remoteViews = getRemoteViews()
            // The first two entries are used as the bitmap width and height.
            val dimensions = WidgetHelper2.getWidgetDimensions(context, widgetData)
            val tagged: Bitmap = WidgetHelper2.createViewBitmap(
                it,
                dimensions[0],
                dimensions[1]
            )
            // The whole rendered grid is shown as one image, so the icons themselves carry no
            // click handling.
            remoteViews.setImageViewBitmap(R.id.bg, tagged)

            val itemList = config2?.appList
            bindAppClickIntents(remoteViews, itemList)
            // 设置根布局点击事件
            remoteViews.setOnClickPendingIntent(R.id.rootView,createPendingIntent(context,appWidgetId))

            // 刷新subWidget
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
        }
    }


    /**
     * 绑定应用点击Intent
     */
    private fun bindAppClickIntents(remoteViews: RemoteViews, itemList: List<QuickStartApp4DbBean>?) {
        // With no app list, no per-app areas get intents, but the root click below is still set.
        if (itemList == null) return

        for ((index, item) in itemList.withIndex()) {
            // Apps for which no shortcut intent is returned are skipped, leaving their area
            // without its own click.
            val clickIntent = WidgetHelper2.getShortcutIntent(item.appPackName)
            if (clickIntent != null) {
                val pendingIntent = PendingIntent.getActivity(
                    context, appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                // 设置点击事件
                remoteViews.setOnClickPendingIntent(tvIndexIds[index], pendingIntent)
            }
        }
    }

    // 获取根据不同配置的RemoteViews
    private fun getRemoteViews(): RemoteViews {
        // Example: a 4x2 widget with curNum 5 gets the column5 layout, while curNum 3 falls to
        // column6. A 2x2 widget with curNum 7 gets column4.
        return when (widgetData.code) {
            // 大组件4x4栅格
            WidgetType.Quick_Start_Grid_44.code -> {
                when (config2?.iconColumnNum?.curNum) {
                    5 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
                    else -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
                }
            }

            // 大组件4x2栅格
            WidgetType.Quick_Start_Grid_42.code -> {
                when (config2?.iconColumnNum?.curNum) {
                    4 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column4)
                    5 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column5)
                    6 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column6)
                    else -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column6)
                }
            }

            // 小组件2x2栅格
            else -> {
                when (config2?.iconColumnNum?.curNum) {
                    2 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column2)
                    3 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column3)
                    4 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column4)
                    else -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column4)
                }
            }
        }
    }

    /**
     * Stored beans are converted with toBean into a fresh list. The method returns early if the
     * View has no rcvList.
     */
    private fun setupRecyclerView() {
        config2?.let {
            // 从config获取数据集
            val dataList = ArrayList<QuickStartAppBean>().apply {
                it.appList.forEach {
                    add(it.toBean())
                }
            }
            val recyclerView: RecyclerView = widgetView?.findViewById(R.id.rcvList) ?: return
            Tag.printTagged(StringDecoder.decode("") + it)

            // This value becomes the GridLayoutManager span count. GridLayoutManager rejects a
            // span count below 1 with IllegalArgumentException.
            val columnCount = it.iconColumnNum.curNum  // 设置要显示的列数
            val itemSpacingRadius = it.iconCorner.corner

            // 创建并设置GridLayoutManager
            val layoutManager = GridLayoutManager(context,columnCount)
            recyclerView.layoutManager = layoutManager

            // 创建并设置适配器
            val adapter = QuickStartGridListAdapter(context, widgetData)
            recyclerView.adapter = adapter
            // The adapter receives the column count and corner radius before setList supplies the
            // items.
            adapter.itemSize = columnCount
            adapter.cornerRadius = itemSpacingRadius

            // 更新数据
            adapter.setList(dataList)
        }
    }


    /**
     * Runs on the main thread when a DeviceStatusMessage is posted, and its body takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusMessage) {

    }

}
