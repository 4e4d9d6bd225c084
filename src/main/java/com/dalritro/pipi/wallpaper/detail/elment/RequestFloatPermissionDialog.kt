/*
 * Shows a centered popup asking the user to enable the floating-window permission. The close icon
 * only dismisses it. The open button dismisses it, plays the FLOAT voice hint, and asks the
 * optional callback to open the float setting. Tracking events are sent on show and on both clicks
 * only when sceneType is 0, so the default of -1 leaves the popup untracked.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.EventTracker
import unnamed.StringDecoder

class RequestFloatPermissionDialog(
    var mContext: Context,
    var callback: FloatCallback? = null,
    private var sceneType: Int = -1
) : BaseCenterPopupView(mContext) {

    /**
     * sceneType only decides whether events are tracked. Set it before show(), because onShow and
     * the click handlers read it when they run.
     */
    fun setSceneType(sceneType: Int) {
        this.sceneType = sceneType
    }

    fun getSceneType(): Int = sceneType

    override fun getImplLayoutId(): Int {
        return R.layout.layout_request_float_permission_dialog
    }

    override fun onCreate() {
        super.onCreate()
        popupContentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Only scene 0 is tracked
            if (sceneType == 0) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }

            dismiss()
        }


        popupContentView.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            if (sceneType == 0) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }

            // The popup is dismissed first, then the voice plays, then the callback runs. With a
            // null callback, only the voice hint happens.
            dismiss()

            VoiceHintHelper.playVoice(context, VoiceHintHelper.SceneType.FLOAT)
            callback?.openFloatSetting()
        }

    }

    /**
     * The shown event is tracked only for scene 0, the same gate used by both buttons.
     */
    override fun onShow() {
        super.onShow()
        if (sceneType == 0) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionName = StringDecoder.decode("")
                )
            )
        }
    }

    interface  FloatCallback{
        fun openFloatSetting()
    }

}
