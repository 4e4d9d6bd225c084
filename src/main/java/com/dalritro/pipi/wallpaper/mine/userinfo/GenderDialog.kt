/*
 * Bottom popup for choosing a gender. On open it writes false to an SPUtils key, tracks an event,
 * and pre-checks the image that matches the gender argument. A tap on either image swaps the
 * images, sets selectedGender and submits at once through ReportSender, with this dialog as the
 * callback. Success refreshes user info and gives listener a decoded label. Failure sets
 * selectedGender to 3 and gives null. Each path dismisses, and onDismiss tracks an event and shows
 * a toast chosen by selectedGender.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.GenderListener
import unnamed.HttpCallbacks
import unnamed.ReportSender
import unnamed.StringDecoder

/**
 * gender only picks the image checked on open. selectedGender still starts at 0, so closing
 * without a tap leaves 0 even when gender is 1 or 2.
 */
class GenderDialog(context: Context, var gender: Int = 0, val listener: GenderListener? = null) :
    BaseBottomPopupView(context), HttpCallbacks.JsonCallback {

    // 0: 未选择, 1: 男, 2: 女, 3: 提交失败
    private var selectedGender: Int = 0
    var mContext: Context = context

    override fun getImplLayoutId(): Int = R.layout.dialog_gender

    override fun onCreate() {
        super.onCreate()
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""),StringDecoder.decode(""),null,StringDecoder.decode(""))
        )
        // 1: 男, 2: 女
        when(gender) {
            1 -> findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
            2 -> findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
        }
        // There is no confirm step. Every tap submits right away, so tapping twice sends two
        // requests.
        findViewById<ImageView>(R.id.boysImge).setOnClickListener { onBoyClick() }
        findViewById<ImageView>(R.id.girlImge).setOnClickListener { onGirlClick() }
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick() }
    }

    private fun onGirlClick() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""))
        )
        // The other image is reset first, so only one image shows checked.
        findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_unselected)
        findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
        selectedGender = 2
        submitGender()
    }

    private fun onBoyClick() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""))
        )
        findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_unselected)
        findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
        selectedGender = 1
        submitGender()
    }

    /**
     * dismiss then runs onDismiss, which shows a second toast. With no tap, selectedGender is 0
     * and that toast comes from the else branch.
     */
    private fun onCloseClick() {
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        listener?.onSelected(null)
        dismiss()
    }

    // 提交所选性别
    fun submitGender() {
        val arg = JSONObject()
        // Sends the number 1 or 2, not a label.
        arg.put(StringDecoder.decode(""), selectedGender)
        ReportSender().reportGender(arg, this)
    }

    override fun onSubmitFailed(args: JSONObject?) {
        // 3 makes onDismiss pick its third toast.
        selectedGender = 3
        listener?.onSelected(null)
        dismiss()
    }


    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""))
        )
        when(selectedGender) {
            1 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            3 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSubmitSuccess(args: JSONObject?) {
        // User info is refreshed before listener is told of the choice.
        AppSettings.refreshUserInfo()
        // A tap always sets 1 or 2 before it submits. Any value other than 1 takes the second
        // label.
        if (selectedGender == 1) {
            listener?.onSelected(StringDecoder.decode(""))
        } else {
            listener?.onSelected(StringDecoder.decode(""))
        }
        dismiss()
    }
}
