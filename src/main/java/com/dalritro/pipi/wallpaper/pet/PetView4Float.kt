/*
 * Shows a pet as a draggable floating window over other apps and moves it with a PetAnimHelper.
 * The helper drives the pet through the PetView1 properties here, which read from one shared
 * WindowManager.LayoutParams, and through setPosition. A touch on the pet cancels the helper's
 * animator and drags the window, clamped to the screen. When the finger lifts, a short press stops
 * all pets and asks the binder held by PetManager to show a dialog for petBean, and a longer press
 * hands back to the helper through onDragEnd.
 */
package com.dalritro.pipi.wallpaper.pet

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimHelper
import unnamed.PetManager
import unnamed.PetView1
import unnamed.StringDecoder

class PetView4Float(var context: Context, var petBean: PetBean) : PetView1 {
    /**
     * The layout is inflated with no parent, so the view gets its size only from the window params
     * passed to addView and updateViewLayout.
     */
    var rootView: ViewGroup =
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, null) as ViewGroup
    /**
     * Lazy, so the system service is looked up only on first use and then cast to WindowManager.
     */
    private val windowManager: WindowManager by lazy {
        context.getSystemService(StringDecoder.decode("")) as WindowManager
    }

    /** WindowManager 的参数对象 */
    private val wmParams: WindowManager.LayoutParams by lazy {
        // Built on first access, which may be a drag, show or an interface getter. It reads
        // PetManager.layoutDimens and the screen size at that moment and never again.
        createWmParams()
    }

    /** 宠物控制 Helper */
    private val petController: PetAnimHelper = PetAnimHelper(this)

    /**
     * Runs after rootView and petController are set, because property initializers run in order
     * before this block.
     */
    init {
        setupTouchListener()
    }

    /** 点击宠物时 通知外部 */
    private fun notifyPetBinder() {
        // All pets are stopped before the dialog is asked for, and the dialog appears only if the
        // weak binder reference is still set.
        PetManager.stopPets()
        val petBinder = PetManager.binderRef?.get()
        petBinder?.showDialog(petBean)
    }

    /** 触摸时间, 用于判断是点击事件 还是长按事件 */
    var touchDownTime: Long = 0L

    private fun setupTouchListener() {
        rootView.setOnTouchListener(object : View.OnTouchListener {
            // Last raw screen position, kept so each move applies only the change since the
            // previous event.
            var lastRawX = 0f
            var lastRawY = 0f
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownTime = System.currentTimeMillis()
                        // 拖拽开始, 移除动画
                        petController.animator?.cancel()
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                    }
                    MotionEvent.ACTION_MOVE -> {
                        event.run {
                            val currentRawX = rawX
                            val currentRawY = rawY
                            // Raw coordinates are used because the window itself moves under the
                            // finger, so view-relative coordinates would stay nearly fixed.
                            val dx = currentRawX - lastRawX
                            val dy = currentRawY - lastRawY
                            lastRawX = currentRawX
                            lastRawY = currentRawY
                            var wx = wmParams.x + dx.toInt()
                            var wy = wmParams.y + dy.toInt()
                            // 边界控制
                            if (wx < 0) {
                                // X is kept in [0, screenWidth - pet width]: with a 1080 screen
                                // and a 200 pet, a wx of -30 becomes 0 and 950 becomes 880.
                                wx = 0
                            } else if (wx > ScreenUtils.getScreenWidth() - PetManager.layoutDimens.width) {
                                wx = ScreenUtils.getScreenWidth() - PetManager.layoutDimens.width
                            }
                            // Y is kept between minY and screenHeight - height - bottomMargin:
                            // with 1920, 200 and 100, any wy above 1620 becomes 1620.
                            if (wy < PetManager.layoutDimens.minY) {
                                wy = PetManager.layoutDimens.minY
                            } else if (wy > ScreenUtils.getScreenHeight() - PetManager.layoutDimens.height - PetManager.layoutDimens.bottomMargin) {
                                wy = ScreenUtils.getScreenHeight() - PetManager.layoutDimens.height - PetManager.layoutDimens.bottomMargin
                            }
                            wmParams.x = wx
                            wmParams.y = wy
                            // The clamped offsets are written into the shared params, so curX and
                            // curY read by the helper follow the drag.
                            windowManager.updateViewLayout(rootView, wmParams)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // 区分点击事件和长按动作，如果是点击事件，就通知宠物Binder
                        if (System.currentTimeMillis() - touchDownTime < 200) {
                            notifyPetBinder()
                        } else {
                            petController.onDragEnd()
                        }
                    }
                }
                // The listener reports every event as unconsumed.
                return false
            }
        })
    }

    /** WindowManager 参数对象的创建 */
    private fun createWmParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // From API 26 the overlay type is used, and older versions fall back to TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        // Not focusable and not touch modal, so touches outside the pet and key input still reach
        // the app underneath.
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_FULLSCREEN
                or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        params.format = PixelFormat.RGBA_8888
        params.alpha = 1.0f
        params.width = PetManager.layoutDimens.width
        params.height = PetManager.layoutDimens.height
        params.gravity = Gravity.TOP or Gravity.START

        // 初始时 宠物居中放置
        params.x = ScreenUtils.getScreenWidth() / 2 - PetManager.layoutDimens.width / 2
        // Starts centred: with a 1080 by 1920 screen and a 200 by 200 pet, x is 540 - 100 = 440
        // and y is 960 - 100 = 860.
        params.y = ScreenUtils.getScreenHeight() / 2 - PetManager.layoutDimens.height / 2
        return params
    }

    /** 显示宠物 到屏幕上 */
    fun show(): PetView4Float {
        try {
            // The helper is told the pet is shown only after addView returns, and show returns
            // this either way, so a call can be chained.
            windowManager.addView(rootView, wmParams)
            petController.onShown()
        } catch (e: Exception) {
        }
        return this
    }

    /** 从屏幕移除 宠物 */
    fun hide() {
        try {
            // 停止已有的动画
            val animator: ValueAnimator? = petController.animator
            animator?.cancel()

            // The animator is cancelled first, so it stops calling setPosition on a view that is
            // leaving the window.
            windowManager.removeView(rootView)
        } catch (e: Exception) {
        }
    }

    // region 接口实现

    override val petWidth: Int
        get() = wmParams.width

    override val petHeight: Int
        get() = wmParams.height

    override val curX: Int
        get() = wmParams.x

    override val curY: Int
        get() = wmParams.y

    /**
     * The border is the whole screen, unlike the drag clamp, which also uses minY and
     * bottomMargin.
     */
    override val borderWidth: Int
        get() = ScreenUtils.getScreenWidth()

    override val borderHeight: Int
        get() = ScreenUtils.getScreenHeight()

    /**
     * The path is the pet's cache directory joined directly to the animation file name, with no
     * separator added.
     */
    override fun getAnimationPath(lottie: PetAnimLottie): String =
        PetManager.getPetCacheDir(petBean) + PetManager.getAnimationName(lottie)

    /**
     * Looked up again on each access instead of being cached.
     */
    override val lottieView: LottieAnimationView
        get() = rootView.findViewById<View>(R.id.lottiePet) as LottieAnimationView

    /**
     * Moves the window without clamping, so the caller must keep x and y inside the screen.
     */
    override fun setPosition(x: Int, y: Int) {
        wmParams.x = x
        wmParams.y = y
        windowManager.updateViewLayout(rootView, wmParams)
    }
// endregion
}
