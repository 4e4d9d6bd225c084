/*
 * Renders a home-screen widget by inflating an off-screen layout, filling it with device status
 * and colours, drawing it to a bitmap, and pushing that bitmap in a RemoteViews through
 * AppWidgetManager. onUpdate must run first, because it sets context and rootView, which
 * refreshWidget and every update method read. Until then the update methods do nothing and
 * refreshWidget returns early. The EventBus handler fetches fresh status, re-applies only the
 * reported changes to rootView and re-renders. The widget code picks the 4x4, 4x2 or 2x2 layouts,
 * with 2x2 as the fallback for any other code.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AbstractWidget
import unnamed.BackgroundColorUpdater
import unnamed.DeviceStatusMessage
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2
import unnamed.WidgetInfo

/**
 * XPanel 宇航员桌面组件适配器
 */
class XPanelAstronautAdapter(appWidgetId: Int, config: WidgetConfig2) : AbstractWidget(appWidgetId, config) {

  /**
   * Built from the constructor's widget code and shadows that parameter. It serves as the fallback
   * whenever parseConfig returns null, and its colours are used when a bound colour cannot be
   * applied.
   */
  private val config: XPanelConfig = XPanelConfig.fromCode(config.code)

  private var rootView: View? = null
  private lateinit var context: Context

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onDeviceStatusChangeMsg(ap: DeviceStatusMessage) {
    // Logs the change list joined into one string before any view is touched.
    Tag.printTagged("${StringDecoder.decode("")}${ap.changeList.joinToString(StringDecoder.decode(""))}", StringDecoder.decode(""))
    // 更新组件UI - 根据具体变化类型进行优化更新
    val newDeviceStatus = NewAppWidgetManager.getStorageSettings()

    // Each change key is compared against the decoded constants in order. A key that matches none
    // is ignored, and a key listed twice repeats its update.
    for (change in ap.changeList) {
      when (change) {
        StringDecoder.decode("") -> {
          updateWifi(newDeviceStatus)
        }

        StringDecoder.decode("") -> {
          updateBatteryAndStorage(newDeviceStatus)
        }

        StringDecoder.decode("") -> {
          updateBluetooth(newDeviceStatus)
        }

        StringDecoder.decode("") -> {
          updateBrightness(newDeviceStatus)
        }

        StringDecoder.decode("") -> {
          updateCellular(newDeviceStatus)
        }
      }
    }
    // Re-renders once after all changes are applied, not once per change, so one event costs one
    // bitmap.
    refreshWidget()
  }

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetInfo: WidgetInfo, widgetConfig: WidgetConfig2) {
    // Each layout choice here must match the layer2 layout and bitmap size chosen in refreshWidget
    // for the same code.
    val layoutResId = widgetConfig.code.let { code ->
      when (code) {
        WidgetType.XPanel_Astronaut_44.code -> R.layout.view_xpanel_astronaut_44_1_layer1  // 4*4
        WidgetType.XPanel_Astronaut_42.code -> R.layout.view_xpanel_astronaut_42_1_layer1  // 4*2
        else -> R.layout.view_xpanel_astronaut_22_1_layer1  // 2*2
      }
    }
    // Inflated with a null parent, so the view is never attached to a window and serves only as
    // the source for the bitmap.
    val view: View = View.inflate(context, layoutResId, null)

    // 解析组件配置，解析失败时使用默认配置
    val parsedConfig = widgetData.parseConfig(XPanelConfig::class.java) ?: config

    // Saved for refreshWidget, which runs later from event callbacks that receive no Context.
    this.context = context

    // 应用文本颜色 - 使用递归方式处理所有TextView
    val textViews = arrayListOf<TextView>()
    // Gathers every TextView in the inflated tree so the configured text colour reaches all of
    // them.
    collectTextViews(view, textViews)
    textViews.forEach { textView ->
      TextColorBinder.bindTextColor(textView, parsedConfig.textColor) {
        // Fallback to default configuration
        textView.setTextColor(config.textColor.color)
      }
    }

    // 应用背景颜色
    val imgBg = view.findViewById<ImageView>(com.evnenor.mk.R.id.imgBg)
    // If the configured background cannot be applied, the callback parses the default config's
    // colour string instead.
    BackgroundColorUpdater.updateBackgroundColor(context, imgBg, parsedConfig.backgroundColor) {
      // Fallback to default color background
      imgBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
    }

    // Assigned only after colours are applied, so the update methods below draw onto an already
    // coloured view.
    rootView = view

    // Must follow the rootView assignment, otherwise every update method returns early and the
    // bitmap shows empty status.
    updateSystemInfo()

    refreshWidget()
  }

  /**
   * 更新数据
   */
  private fun refreshWidget() {
    // Returns when onUpdate has not run yet; this also keeps the lateinit context from being read
    // uninitialised.
    val rootView = rootView ?: return

    // Parsed again on every refresh, so a config change is picked up without a new onUpdate.
    val configStr = widgetData.parseConfig(XPanelConfig::class.java) ?: config
    
    var views: RemoteViews
    // The bitmap size must match the layout. For example, the 4x4 layout renders at the pixel
    // sizes of dimens pipi_dp_305 by pipi_dp_320.
    if (widgetData.code == WidgetType.XPanel_Astronaut_44.code) {
      views = createRemoteViews(context, R.layout.view_xpanel_astronaut_44_1_layer2)
      val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
      val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
      val bitmap = WidgetHelper2.createViewBitmap(rootView, width, height)
      views.setImageViewBitmap(com.evnenor.mk.R.id.bg, bitmap)
      
      // 设置44宽度的日期字体颜色
      views.setTextColor(R.id.tvDate2, configStr.textColor.color)
    } else if (widgetData.code == WidgetType.XPanel_Astronaut_42.code) {
      views = createRemoteViews(context, R.layout.view_xpanel_astronaut_42_1_layer2)
      val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
      val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
      val bitmap = WidgetHelper2.createViewBitmap(rootView, width, height)
      views.setImageViewBitmap(com.evnenor.mk.R.id.bg, bitmap)
    } else {
      views = createRemoteViews(context, R.layout.view_xpanel_astronaut_22_1_layer2)
      val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
      // The 2x2 bitmap is square, using the pipi_dp_140 size for both width and height.
      val bitmap = WidgetHelper2.createViewBitmap(rootView, height, height)
      views.setImageViewBitmap(com.evnenor.mk.R.id.bg, bitmap)
    }

    // 通用文本颜色设置（所有尺寸都需要）
    views.setTextColor(com.evnenor.mk.R.id.tvTime, configStr.textColor.color)
    // Colours are set on the RemoteViews layout that sits over the bitmap, which is separate from
    // the coloured inflated view.
    views.setTextColor(R.id.tvWeek, configStr.textColor.color)
    views.setTextColor(com.evnenor.mk.R.id.tvDate, configStr.textColor.color)
    views.setTextColor(R.id.tvDate2, configStr.textColor.color)
    views.setTextColor(R.id.tvAP, configStr.textColor.color)

    // 设置蜂窝点击事件
    views.setOnClickPendingIntent(R.id.clickCellular, PendingIntent.getActivity(context, 100, WidgetHelper2.getHomeIntent(), PendingIntent.FLAG_UPDATE_CURRENT))
    // 设置wifi点击事件
    views.setOnClickPendingIntent(R.id.clickWifi, PendingIntent.getActivity(context, 100, WidgetHelper2.getNewTaskIntent(), PendingIntent.FLAG_UPDATE_CURRENT))

    // The root click target uses the base class's pending intent for this widget id.
    views.setOnClickPendingIntent(com.evnenor.mk.R.id.rootView, createPendingIntent(context, appWidgetId))

    // 通知系统更新小部件
    val appWidgetManager = AppWidgetManager.getInstance(context)
    // Replaces the whole RemoteViews for this widget id with the one just built.
    appWidgetManager.updateAppWidget(appWidgetId, views)
  }

  /**
   * 更新系统信息（设备状态）
   */
  private fun updateSystemInfo() {
    // Fetched once and shared by all five updates, so they all reflect the same status snapshot.
    val newDeviceStatus = NewAppWidgetManager.getStorageSettings()

    updateWifi(newDeviceStatus)
    updateCellular(newDeviceStatus)
    updateBatteryAndStorage(newDeviceStatus)
    updateBrightness(newDeviceStatus)
    updateBluetooth(newDeviceStatus)

    // Checked only after the updates, each of which checks rootView on its own.
    val rootView = rootView ?: return

    // 更新系统和设备类型（仅4x2和4x4尺寸）
    if (widgetData.code == WidgetType.XPanel_Astronaut_42.code || widgetData.code == WidgetType.XPanel_Astronaut_44.code) {
      val tvSystemType = rootView.findViewById<TextView>(R.id.tvSystemType)
      tvSystemType?.text = WidgetHelper2.getRomVersion()

      val tvDeviceType = rootView.findViewById<TextView>(R.id.tvDeviceType)
      tvDeviceType?.text = DeviceUtils.getModel()
    }
  }

  /**
   * 更新蜂窝信号状态
   */
  private fun updateCellular(newDeviceStatus: StorageSettings) {
    val rootView = rootView ?: return
    // findViewById returns null when the current layout has no such view, and the ?. calls below
    // then skip it.
    val ivCellular = rootView.findViewById<ImageView>(R.id.ivCellular)
    val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)

    // Cellular state is taken from the active flag.
    if (newDeviceStatus.active) {
      //蜂窝已打开
      ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
      tvCellular?.text = StringDecoder.decode("")
    } else {
      //蜂窝未开启
      ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
      tvCellular?.text = StringDecoder.decode("")
    }
  }

  /**
   * 更新蓝牙状态
   */
  private fun updateBluetooth(newDeviceStatus: StorageSettings) {
    val rootView = rootView ?: return
    val ivBluetooth = rootView.findViewById<ImageView>(R.id.ivBluetooth)
    val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)

    // Bluetooth state is taken from the locked flag.
    if (newDeviceStatus.locked) {
      //蓝牙已打开
      ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
      tvBluetooth?.text = StringDecoder.decode("")
    } else {
      //蓝牙未开启
      ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
      tvBluetooth?.text = StringDecoder.decode("")
    }
  }

  /**
   * 更新WiFi状态
   */
  private fun updateWifi(newDeviceStatus: StorageSettings) {
    val rootView = rootView ?: return
    val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)
    val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)

    // WiFi state is taken from the enabled flag.
    if (newDeviceStatus.enabled) {
      //wifi已打开
      ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
      tvWifi?.text = StringDecoder.decode("")
    } else {
      //wifi未安链接
      ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
      tvWifi?.text = StringDecoder.decode("")
    }
  }

  /**
   * 更新电池和存储状态
   */
  private fun updateBatteryAndStorage(newDeviceStatus: StorageSettings) {
    val rootView = rootView ?: return

    val pbBattery = rootView.findViewById<ProgressBar>(com.evnenor.mk.R.id.pbBattery)
    // mode is used directly as a percentage. For example, mode 57 sets progress to 57 and the text
    // to "57%".
    pbBattery?.progress = newDeviceStatus.mode
    val tvBattery = rootView.findViewById<TextView>(com.evnenor.mk.R.id.tvBattery)
    tvBattery?.text = StringBuilder().apply {
      append(newDeviceStatus.mode)
      append("%")
    }.toString()

    // 更新存储空间
    val pbStorage = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
    // Used size as a float percentage. For example, 32 GB used of 128 GB gives 32×100/128 = 25f.
    pbStorage?.progress = newDeviceStatus.sdCardStats.usedSize * 100f / newDeviceStatus.sdCardStats.totalSize

    val tvLastStorage = rootView.findViewById<TextView>(R.id.tvLastStorage)
    // Both storage labels are a decoded prefix followed by the formatted byte size.
    tvLastStorage?.text = StringBuilder().apply {
      append(StringDecoder.decode(""))
      append(WidgetHelper2.formatFileSize(newDeviceStatus.sdCardStats.usedSize))
    }
      .toString()
    val tvTotalStorage = rootView.findViewById<TextView>(R.id.tvTotalStorage)
    tvTotalStorage?.text = StringBuilder().apply {
      append(StringDecoder.decode(""))
      append(WidgetHelper2.formatFileSize(newDeviceStatus.sdCardStats.totalSize))
    }
      .toString()
  }

  /**
   * 更新亮度状态
   */
  private fun updateBrightness(newDeviceStatus: StorageSettings) {
    val rootView = rootView ?: return
    val ivBrightness = rootView.findViewById<ImageView>(R.id.ivBrightness)
    val tvBrightness = rootView.findViewById<TextView>(R.id.tvBrightness)

    // Any level above 0 counts as on; only exactly 0 shows the off icon.
    if (newDeviceStatus.level > 0) {
      //亮度已打开
      ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
      tvBrightness?.text = StringDecoder.decode("")
    } else {
      //亮度为0
      ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
      tvBrightness?.text = StringDecoder.decode("")
    }
  }

  /**
   * 递归收集所有TextView
   */
  private fun collectTextViews(view: View?, textViews: ArrayList<TextView>): Int {
    // Returns the number of non-ViewGroup views in the tree. For example, a group holding two
    // TextViews, one ImageView and a nested group with one TextView returns 4 and collects 3
    // TextViews.
    if (view == null) return 0
    if (view !is ViewGroup) {
      if (view is TextView) {
        textViews.add(view)
      }
      return 1
    }

    val childCount = view.childCount
    var childCount1 = 0
    for (i in 0 until childCount) {
      val child = view.getChildAt(i)
      if (child is ViewGroup) {
        // Nested groups recurse and add their own leaf count, while the groups themselves are
        // never counted.
        childCount1 += collectTextViews(view.getChildAt(i), textViews)
      } else {
        if (child is TextView) {
          textViews.add(child)
        }
        childCount1++
      }
    }
    return childCount1
  }
}
