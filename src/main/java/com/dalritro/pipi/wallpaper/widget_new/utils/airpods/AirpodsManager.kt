/*
 * Shows a full-screen overlay view when a Bluetooth device connects, styled and named from an
 * AirpodsConfig stored as JSON in SPUtils under CONFIG_KEY. The single INSTANCE tracks its one pop
 * view through popViewRef. showPopView adds a view only while that reference is empty, and the
 * view's dismiss listener removes it from the WindowManager and clears the reference again.
 * saveConfig stores the config and then starts AirpodsService, clearConfig removes it and then
 * stops the service, and startIfConfigured starts the service only when a stored config string
 * exists. onDeviceConnected reads the battery level by reflection and passes it to showPopView.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import unnamed.StringDecoder

/**
 * AirPods 动效气泡 管理类
 */
class AirpodsManager private constructor() {

    /**
     * A live referent means a pop view is currently added to the window. A null reference, or a
     * cleared one, lets the next showPopView add a new view.
     */
    private var popViewRef: WeakReference<AirpodsPopView?>? = null

    /**
     * INSTANCE is created once on first access, and SYNCHRONIZED mode guards that creation across
     * threads.
     */
    companion object {
        // AirPods 动效气泡 配置信息存储的key
        @JvmField
        val CONFIG_KEY = StringDecoder.decode("")

        // 单例
        val INSTANCE: AirpodsManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AirpodsManager() }
    }

    /**
     * 设置动效气泡布局的 WindowManager.LayoutParams
     */
    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // Android O and later only accept TYPE_APPLICATION_OVERLAY for app overlays, so the older
        // TYPE_PHONE is used only below O. In both cases adding the view needs the
        // draw-over-other-apps permission.
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // The window never takes key focus, and SHOW_WHEN_LOCKED plus TURN_SCREEN_ON let it appear
        // over the lock screen and wake the display.
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        params.format = PixelFormat.RGBA_8888
        // The overlay covers the full screen size, anchored at the top-left corner with no offset.
        params.width = ScreenUtils.getScreenWidth()
        params.height = ScreenUtils.getScreenHeight()
        params.gravity = Gravity.START or Gravity.TOP
        params.x = 0
        params.y = 0
        return params
    }

    /**
     * 停止 AirPods 动效气泡 服务
     */
    private fun stopAirpodsService() {
        val context = MainApplication.getCurrentApplication()
        // If getCurrentApplication returns null, the !! throws NullPointerException before the
        // service is stopped.
        context!!.stopService(
            Intent(
                context,
                AirpodsService::class.java
            )
        )
    }

    /**
     * 开启 AirPods 动效气泡 服务
     */
    private fun startAirpodsService() {
        val context = MainApplication.getCurrentApplication()
        context!!.startService(
            Intent(
                context,
                AirpodsService::class.java
            )
        )
    }

    /**
     * 显示动效气泡
     */
    private fun showPopView(battery: Int, deviceName: String) {
        // This early return keeps at most one pop view on screen; repeated connect events while
        // one is shown are ignored.
        val savedWindow = popViewRef?.get()
        if (savedWindow != null) {
            return
        }
        val context = MainApplication.getCurrentApplication()
        // 获取窗口管理器
        val windowManager =
            context!!.getSystemService(StringDecoder.decode(""))
                    as WindowManager
        // 获取布局参数
        val params = createLayoutParams()

        // 创建动效气泡
        val popView =
            AirpodsPopView(context.applicationContext)
        // 获取配置信息
        val config = getConfig()
        // 设置动效气泡的样式
        popView.setAirpodsStyle(config.widgetCode)
        // 获取AirPods 耳机名称 默认连接的TWS设备名称
        val airpodsDeviceName: String =
            if (config.customName.isNotEmpty()) config.customName else deviceName
        // 设置AirPods耳机名称 默认连接的TWS设备名称
        popView.setDeviceName(airpodsDeviceName)
        // 耳机电量没有获取到赋值默认 100
        val batteryNum =
            if (battery == -1) {
                // A reflected level of -1 is shown as 100, while any other value passes through
                // unchanged: for example, -1 becomes 100 and 45 stays 45.
                100
            } else {
                battery
            }
        // 设置电量
        popView.setBattery(batteryNum, false)

        // 动效气泡点击监听
        popView.setAirpodsViewClickListener {
            // 移出动效气泡
            updatePopView(true)
            // 显示AirPods管理控制面板
            AirpodsMainAct.start(context.getApplicationContext(), config.widgetCode);
        }

        // The listener reads popViewRef before removing anything, so a second dismiss after
        // cleanup returns early and removeView runs once. Clearing the reference afterwards is
        // what lets showPopView display a new view later.
        popView.onDismissListener = object : AirpodsPopView.OnDismissListener {
            override fun onDismiss() {
                // 已经销毁过了
                val view = popViewRef?.get() ?: return

                windowManager.removeView(view)

                popViewRef = null
            }
        }

        // 显示动效气泡
        windowManager.addView(popView, params)
        popView.playEnterAnimation()

        // 全局变量持有动效气泡
        popViewRef = WeakReference(popView)
    }

    /**
     * 移出动效气泡
     */
    private fun updatePopView(animate: Boolean = false) {
        // 获取动效气泡的PopView
        val popView = popViewRef?.get() ?: return
        // Removing the view from the window and clearing popViewRef are not done here but in the
        // onDismissListener that showPopView installs.
        popView.dismiss(animate)
    }

    /**
     * 清空 AirPods 动效气泡 配置信息
     */
    fun clearConfig() {
        // The stored key is removed before the service is stopped, so a later hasConfig() returns
        // false.
        SPUtils.getInstance().remove(CONFIG_KEY)
        // 停止 AirPods 动效气泡 服务
        stopAirpodsService()
    }

    /**
     * 是否配置过动效气泡信息
     */
    fun hasConfig(): Boolean {
        val airpodsConfig: String = SPUtils
            .getInstance()
            .getString(CONFIG_KEY)

        // SPUtils.getString returns an empty string for a missing key, so "no config" and "stored
        // empty string" both give false.
        return airpodsConfig.length > 0
    }

    /**
     * 通过反射获取蓝牙设备电量并显示动效气泡
     */
    fun onDeviceConnected(device: BluetoothDevice) {
        try {
            // A missing method throws NoSuchMethodException, and a non-Int result fails the cast.
            // A null device name can also fail when passed as a non-null String. All of these are
            // caught below, so no pop view is shown in those cases.
            val batteryLevelMethod: Method =
                device.javaClass.getMethod(StringDecoder.decode(""))
            val battery = batteryLevelMethod.invoke(device) as Int
            Tag.printLog(StringDecoder.decode("") + device.name + StringDecoder.decode("") + battery)

            showPopView(battery, device.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 存在动效气泡配置信息开启服务
     */
    fun startIfConfigured() {
        if (hasConfig()) {
            startAirpodsService()
        }
    }

    /**
     * 获取动效气泡配置信息
     */
    fun getConfig() : AirpodsConfig {
        // 获取SP已经配置过的AirPods动效气泡信息
        val airpodsConfigJson: String = SPUtils
            .getInstance()
            .getString(CONFIG_KEY)
        // An empty string falls back to a default AirpodsConfig(). Stored text that does not parse
        // as JSON makes GsonUtils.fromJson throw, and nothing here catches it.
        if (airpodsConfigJson.length > 0) {
            val config = GsonUtils.fromJson(airpodsConfigJson, AirpodsConfig::class.java)
            return config
        } else {
            return AirpodsConfig();
        }
    }

    /**
     * 更新动效气泡配置信息
     */
    fun saveConfig(cfg: AirpodsConfig) {
        // The config is written before the service start, so the service sees the new value.
        // Calling startService on a running service delivers a new start command rather than a
        // second instance.
        val config: String? = GsonUtils.toJson(cfg)
        // 记录当前配置
        SPUtils
            .getInstance()
            .put(
                CONFIG_KEY,
                config
            )
        // 重新开启AirPods 动效气泡 服务
        startAirpodsService();
    }

    fun release() {

    }
}
