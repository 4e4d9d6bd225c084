/*
 * Wires a view as the points entrance: a click opens MoveIntegralDialog, and an endless scale
 * animation keeps it pulsing.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog

/** 详情页的积分兑换入口: 呼吸动画, 点击打开兑换弹窗 */
object IntegralManager {
    fun bindEntrance(view: View?) {
        view ?: return
        view.setOnClickListener {
            // The dialog needs an Activity; when the view's context is not one, the click does
            // nothing.
            val activity = it.context as? Activity ?: return@setOnClickListener
            DialogFactory.DialogBuilder(activity).asCustom(MoveIntegralDialog(activity)).show()
        }
        // Scales from 100% to 110% around the view's center; with REVERSE and INFINITE, each 600
        // ms growth is followed by a 600 ms shrink, forever.
        view.startAnimation(ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }
}
