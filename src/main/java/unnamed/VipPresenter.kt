/*
 * Decides, each time the user backs out of the VIP page, whether to show the detain dialog or
 * report CLOSE at once; the outcome always comes back through the onScene callback. One flag links
 * the calls: showing the dialog sets it, and any of the pay-click methods clears it.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/**
 * VIP 页的返回挽留：第一次返回时弹出“看广告领免费机会”的挽留弹窗，解锁成功算作
 * [Detain4ClickBackScene.PAY_SUCCESSFUL]，关闭算作 [Detain4ClickBackScene.CLOSE]；
 * 弹过一次后再返回直接 CLOSE。用户又点了支付（[recordPayClick] / [show] / [reset]）后，
 * 下一次返回会再挽留一次。
 */
class VipPresenter(private val activity: Activity) {

    /**
     * True once the dialog has been shown; only recordPayClick, directly or through show and
     * reset, clears it.
     */
    private var detainShown = false

    fun showDetain(eventHelper: EventHelper?, onScene: (Detain4ClickBackScene) -> Unit) {
        // A finishing activity can't host a new dialog, so that case reports CLOSE just as a
        // repeated back press does.
        if (detainShown || activity.isFinishing) {
            onScene(Detain4ClickBackScene.CLOSE)
            return
        }
        detainShown = true
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .asCustom(Detain4GetFreeChanceDialog(activity, eventHelper, object : DialogCallback<Int>() {
                override fun onConfirm() = onScene(Detain4ClickBackScene.PAY_SUCCESSFUL)
                override fun onCancel() = onScene(Detain4ClickBackScene.CLOSE)
            }))
            .show()
    }

    fun handleScene(eventHelper: EventHelper?, onScene: (Detain4ClickBackScene) -> Unit) =
        showDetain(eventHelper, onScene)

    /** 用户点了支付：下一次返回再挽留 */
    fun recordPayClick() {
        detainShown = false
    }

    /**
     * show and reset only clear the flag, exactly as recordPayClick does.
     */
    fun show() = recordPayClick()

    fun reset() = recordPayClick()
}
