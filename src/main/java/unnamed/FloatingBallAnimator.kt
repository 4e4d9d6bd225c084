/*
 * Moves a container view around the screen in an endless loop, stepping through a fixed list of
 * positions given as fractions of screen width and height. start3 stores the container and
 * listener, shows the view after 500 ms and runs the first step. Each step in animateToNext either
 * places the view directly at the current position or, after a delay, animates it toward the next
 * position. Each step also posts a main-thread message, and handling that message notifies the
 * listener and runs the next step. stop removes pending messages, which ends the loop, and hides
 * the view.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils

/**
 * 让容器按配置列表依次在屏幕的几个位置之间移动，
 * 每到一个位置就通知监听者
 */
class FloatingBallAnimator() {

    interface MoveListener {
        fun onMove(config: FloatConfig)
    }

    data class FloatConfig(
        val isTouch: Boolean,
        val x: Float,
        val y: Float,
        val radio: Float = 0.28f,
        val speed: Int = 11
    )

    /**
     * The entries come in pairs that share a position: the first of each pair places the view
     * there and the second animates it to the next pair's position.
     */
    private val configs = arrayListOf(
        FloatConfig(true, 0.3f, 0.33f, radio = 0.2f, speed = 15),
        FloatConfig(false, 0.3f, 0.33f),
        FloatConfig(true, 0.7f, 0.50f, radio = 0.2f, speed = 15),
        FloatConfig(false, 0.7f, 0.50f),
        FloatConfig(true, 0.3f, 0.67f, radio = 0.2f, speed = 15),
        FloatConfig(false, 0.3f, 0.67f)
    )
    /**
     * The index keeps growing and is reduced with modulo on every read.
     */
    private var currentIndex: Int = 0
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val config = msg.obj as FloatConfig
            listener?.onMove(config)

            // This keeps the loop going: the first step runs with delay 0, and every later step
            // runs with the 500 ms duration.
            animateToNext(duration)
        }
    }
    private var container: ViewGroup? = null
    private var duration = 500L

    private var listener: MoveListener? = null

    //计算x坐标
    private fun calcX(config: FloatConfig): Float {
        val width = ScreenUtils.getScreenWidth()
        // For example, a screen width of 1080 and x of 0.3 give 324.
        return width * config.x
    }

    //计算y坐标
    private fun calcY(config: FloatConfig): Float {
        val height = ScreenUtils.getScreenHeight()
        return height * config.y
    }

    private fun animateToNext(delay: Long) {
        // For example, currentIndex 7 with six configs gives curIndex 1 and nextIndex 2.
        val curIndex = currentIndex % configs.size
        val curCfg = configs[curIndex]
        currentIndex += 1
        val nextIndex = currentIndex % configs.size
        val nextCfg = configs[nextIndex]

        container?.apply {
            //touch配置直接定位到该坐标，否则延时后以动画移向下一个位置
            if (curCfg.isTouch) {
                this@apply.x = calcX(curCfg)
                this@apply.y = calcY(curCfg)
            } else {
                this@apply.postDelayed({
                    animateTo(this@apply, this@FloatingBallAnimator, nextCfg)
                }, delay)
            }
        }

        val msg = handler.obtainMessage(4096, curCfg)
        handler.sendMessageDelayed(msg, delay)
    }

    //播放动画
    private fun animateTo(container: ViewGroup, ee: FloatingBallAnimator, config: FloatConfig) {
        container.animate()
            .translationX(ee.calcX(config))
            .translationY(ee.calcY(config))
            .setDuration(ee.duration)
            .start()
    }

    fun stop() {
        // Passing null removes every pending message, so no further step is scheduled.
        handler.removeCallbacksAndMessages(null)
        container?.visibility = View.GONE
    }

    fun start3(container: ViewGroup, listener: MoveListener) {
        this.container = container
        this.listener = listener

        //显示容器
        container.postDelayed({
            container.visibility = View.VISIBLE
            animateToNext(0)
        }, 500)
    }

}
