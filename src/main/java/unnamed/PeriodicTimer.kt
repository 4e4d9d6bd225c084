/*
 * Calls the listener's onTick repeatedly through MainThreadExecutor, waiting intervalMillis (1000
 * by default) before the first tick and between ticks. start and stop are no-ops when the timer is
 * already in that state.
 */
package unnamed

/**
 * 间隔一定时间 循环计时器的工具类
 */
class PeriodicTimer(private val listener: TickListener) {
    private var running: Boolean = false

    interface TickListener {
        fun onTick()
    }

    private var task: Runnable? = null
    private var intervalMillis: Long = 1000L

    fun stop() {
        if (running) {
            running = false
            // Removes the pending tick; the next start builds a new Runnable.
            MainThreadExecutor.removeCallbacks(task)
        }
    }

    fun start() {
        if (!running) {
            running = true
            task = object :Runnable {
                override fun run() {
                    listener.onTick()
                    // Checks running after onTick, so calling stop inside onTick ends the loop.
                    if (running) MainThreadExecutor.postDelayed(this, intervalMillis)
                }
            }
            MainThreadExecutor.postDelayed(task, intervalMillis)
        }
    }

    /**
     * Takes effect at the next reschedule; a tick already posted keeps its old delay.
     */
    fun setIntervalMillis(intervalMillis: Long) {
        this.intervalMillis = intervalMillis
    }
}
