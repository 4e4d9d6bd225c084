/*
 * Runs a bound service that shows two overlay windows: a full-screen translucent background layer
 * and a smaller island window near the top of the screen. Clients bind to get a
 * DesktopIslandBinder, which holds the views, the window parameters and a displayState flag.
 * showIsland adds both windows once and sets the flag, removeIsland removes whatever was added and
 * clears it, and onDestroy routes cleanup through the binder. The island's size and position come
 * from computeIslandBean, which scales a base 177x36 dp box around its own centre and adds the
 * offset saved in DesktopIslandManager.
 */
package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

class DesktopIslandServices : Service() {

    /**
     * Set only in onBind and replaced on each bind, so onDestroy cleans up through the most recent
     * binder, and does nothing if the service was never bound.
     */
    var binder: DesktopIslandBinder? = null

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.controller.register(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        binder = DesktopIslandBinder()
        return binder
    }

    /**
     * 全屏窗口参数
     */
    private fun buildWmParams(): WindowManager.LayoutParams {
        // The layer is anchored top-left at (0,0) with alpha 0.8 and sized to the screen at build
        // time. Because the binder builds it lazily once, later screen-size changes are not picked
        // up.
        return WindowManager.LayoutParams().apply {
            type =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
            // NOT_FOCUSABLE | NOT_TOUCHABLE | NOT_TOUCH_MODAL | KEEP_SCREEN_ON | LAYOUT_IN_SCREEN | LAYOUT_NO_LIMITS
            // | FULLSCREEN | LAYOUT_INSET_DECOR | WATCH_OUTSIDE_TOUCH | SHOW_WHEN_LOCKED | TURN_SCREEN_ON
            flags = 2951096
            format = PixelFormat.RGBA_8888
            alpha = 0.8f
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = 0
        }
    }

    /**
     * 岛窗口参数，位置和尺寸在显示时设置
     */
    private fun buildDesktopIslandParams(): WindowManager.LayoutParams {
        // No position or size is set here. showIsland fills x, y, width and height from
        // computeIslandBean before each add.
        return WindowManager.LayoutParams().apply {
            type =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
            // 同上，但可接收触摸
            flags = 2951080
            format = PixelFormat.RGBA_8888
            gravity = Gravity.START or Gravity.TOP
        }
    }

    inner class DesktopIslandBinder : Binder() {

        /**
         * 初始岛背景视图
         */
        private var islandView: ViewGroup? = null

        var wallPaperBean: WallPaperBean? = null

        private var secondaryView: ViewGroup? = null // 第二个 view

        // 0 未显示，1 已显示
        private var displayState = 0

        private val winManager: WindowManager by lazy {
            application.getSystemService(StringDecoder.decode("")) as WindowManager
        }
        private val desktopIslandParams: WindowManager.LayoutParams by lazy {
            buildDesktopIslandParams()
        }
        private val wmParams: WindowManager.LayoutParams by lazy {
            buildWmParams()
        }

        /**
         * 目标最终位置：屏幕水平居中，顶部下移89dp
         */
        private val baseX: Float get() = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(177f)) / 2f
        /**
         * Both base positions are getters that are recomputed on every read. baseX centres a 177
         * dp box: on a 1080 px wide screen at density 3 it is (1080 - 531) / 2 = 274.5 px, and
         * baseY is 89 dp = 267 px.
         */
        private val baseY: Float get() = ConvertUtils.dp2px(89f).toFloat()

        /**
         * 初始尺寸：单位像素
         */
        private val baseWidth: Int get() = ConvertUtils.dp2px(177f)
        /**
         * At density 3 the base box is 531 x 108 px.
         */
        private val baseHeight: Int get() = ConvertUtils.dp2px(36f)

        /**
         * 计算最终的 DesktopIsLandBean
         */
        private fun computeIslandBean(): DesktopIsLandBean {
            // The x and y values are shifted back by half the growth so the box scales around its
            // centre. For scale 1.5 at density 3 the width is 796 px and x = bean.x + 274.5 - 0.5
            // * 531 / 2 = bean.x + 141.75. With no saved bean the defaults are used at scale 1.
            return DesktopIslandManager.getIslandBean()?.let { bean ->
                val xValue = bean.x + (baseX - (bean.scale - 1f) * baseWidth / 2f)
                val yValue = bean.y + (baseY - (bean.scale - 1f) * baseHeight / 2f)
                DesktopIsLandBean(
                    xValue,
                    yValue,
                    (baseWidth * bean.scale).toInt(),
                    (baseHeight * bean.scale).toInt(),
                    bean.scale
                )
            } ?: run {
                // fallback：原始默认值
                DesktopIsLandBean(baseX, baseY, baseWidth, baseHeight, 1f)
            }
        }

        /**
         * Each view is removed only if it is non-null, so calling this with nothing shown just
         * resets the state, and showIsland can then add the views again.
         */
        fun removeIsland() {
            islandView?.visibility = View.GONE
            secondaryView?.visibility = View.GONE
            if (islandView != null) {
                winManager.removeView(islandView)
            }
            if (secondaryView != null) {
                winManager.removeView(secondaryView)
            }
            islandView = null
            secondaryView = null
            displayState = 0
        }

        fun showIsland() {
            try {
                // This guard keeps repeated calls from adding the windows twice.
                if (isShown) return
                Tag.printLog(msg = StringDecoder.decode(""))
                // The flag is set before any addView. If a later step throws, the flag stays 1 and
                // further showIsland calls return early until removeIsland runs.
                displayState = 1
                islandView = DesktopIslandManager.createFloatBackgroundView(applicationContext)
                // The background is added first, so the island window added afterwards stacks
                // above it.
                winManager.addView(islandView, wmParams)

                // 第二个 view
                secondaryView = DesktopIslandManager.createFloatView(applicationContext)
                val wm = winManager
                val lay = desktopIslandParams
                // The bean is recomputed on every show, so the latest saved offset and scale
                // apply. toInt truncates the float coordinates toward zero.
                val islandBean = computeIslandBean()
                lay.x = islandBean.x.toInt()
                lay.y = islandBean.y.toInt()
                lay.width = islandBean.width
                lay.height = islandBean.height
                wm.addView(secondaryView, lay)
            } catch (ex: Exception) {
                return
            }
        }

        /**
         * Gives binder holders direct access to the running service instance.
         */
        val outerService: DesktopIslandServices
            get() = this@DesktopIslandServices

        // 在 Binder 内部添加一个公开方法供外部调用
        fun destroy() {
            removeIsland()
        }

        private val isHidden: Boolean
            get() = displayState == 0

        private val isShown: Boolean
            get() = displayState == 1
    }

    override fun onStartCommand(
        intent: Intent,
        flags: Int,
        startId: Int
    ): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * This removes the overlay windows only if a client has bound and created a binder.
     */
    override fun onDestroy() {
        super.onDestroy()
        binder?.destroy()
    }

}
