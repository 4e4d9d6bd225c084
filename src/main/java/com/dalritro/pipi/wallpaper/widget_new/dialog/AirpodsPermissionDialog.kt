/*
 * Bottom popup that guides the user through two grants, Bluetooth access and drawing over other
 * apps, before confirming through a callback. A lifecycle observer is added in onAttachedView and
 * removed in onPopupDismiss. Each time the host activity starts, it restyles both rows through
 * updateStatusView. Tapping a row opens the matching system screen. The setting button reports 0
 * to the callback only after the overlay grant exists. Showing, dismissing and row taps are each
 * recorded through logEvent.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.BluetoothHelper
import unnamed.Consumer2
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.Navigator
import unnamed.StringDecoder

/**
 * Rows refresh only when the Context is an AppCompatActivity. title, message and buttonText are
 * used only inside logged events, and callback receives 0 when the user confirms.
 */
@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,
    private val title:String = "",
    private val message: String = "",
    private val buttonText: String ="",
    private val callback: Consumer2<Int>
) : BaseBottomPopupView(context) {

    // Refreshes both permission rows whenever the host activity starts again
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart(){
            updateBluetoothState()
            updateWindowState()
        }
    }

    /**
     * Below API 31 the Bluetooth row counts as already satisfied, and tapping its open button does
     * nothing.
     */
    private val belowAndroid12
            get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    /**
     * True before API 23, where overlays need no runtime grant; otherwise PermissionUtils is asked
     * on every read, so each check sees the current grant.
     */
    private val canDrawOverlays
            get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()

    override fun getImplLayoutId() = R.layout.dialog_airpods_permission

    override fun onAttachedView() {
        (context as? AppCompatActivity)?.lifecycle?.addObserver(observer)
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvBluetoothOpen).setOnClickListener {
            if (belowAndroid12) return@setOnClickListener
            logEvent(StringDecoder.decode(""), result = StringDecoder.decode(""),
                pageType2 = if (canDrawOverlays) StringDecoder.decode("") else "")
            BluetoothHelper.openBluetoothSetting(context, 200)
        }
        findViewById<TextView>(R.id.tvBluetoothGuide).setOnClickListener {
            Navigator.navigateToSettings(context)
        }
        // Acts only once overlays are allowed; updateWindowState also keeps this button hidden
        // until then.
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener{
            if (canDrawOverlays) {
                callback.call(0)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tvWindowOpen).setOnClickListener {
            if (canDrawOverlays) return@setOnClickListener
            logEvent(StringDecoder.decode(""), result = StringDecoder.decode(""),
                pageType2 = if (canDrawOverlays) StringDecoder.decode("") else "")
            // Runs just before the app leaves for the system overlay screen; when the user
            // returns, the activity's ON_START restyles the row.
            ForegroundAdTracker.requestSkip()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback{
                override fun onGranted() {
                }

                // Only a denial gets feedback, as a short toast.
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

            })
        }
    }

    /**
     * Logs the popup being shown, with an empty button label and a marker for whether overlays are
     * already allowed.
     */
    override fun onCreatePopup() {
        super.onCreatePopup()
        logEvent("", StringDecoder.decode(""), StringDecoder.decode(""),
            if (canDrawOverlays) StringDecoder.decode("") else "")
    }

    override fun onPopupDismiss() {
        (context as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
        super.onPopupDismiss()
        logEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            if (canDrawOverlays) StringDecoder.decode("") else "")
    }

    /**
     * Sends one event through EventTracker. The constructor's buttonText, title and message go
     * into every event, while btnText names the button involved.
     */
    private fun logEvent(btnText: String, pageType: String = StringDecoder.decode(""),
                         result: String = "", pageType2: String = "",
                         action: String = StringDecoder.decode("")) {
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                action,
                btnText,
                pageType,
                result,
                buttonText,
                title = title,
                pageType2 = pageType2,
                message = message
        ))
    }
    /**
     * Below API 31 the row gets the ready style and the guide link is hidden. From API 31 on, the
     * row always shows its open button, and the guide link is visible.
     */
    private fun updateBluetoothState(){
        val isBluetooth = belowAndroid12
        val tvBluetoothOpen = findViewById<TextView>(R.id.tvBluetoothOpen)
        updateStatusView(isBluetooth, tvBluetoothOpen)
        val tvBluetoothGuide = findViewById<TextView>(R.id.tvBluetoothGuide)
        tvBluetoothGuide.visibility = if (isBluetooth) View.GONE else View.VISIBLE
    }

    /**
     * With overlays allowed, the row gets the ready style and the confirm button appears;
     * otherwise the button stays gone.
     */
    private fun updateWindowState(){
        val isWindow = canDrawOverlays
        val tvWindowOpen = findViewById<TextView>(R.id.tvWindowOpen)
        updateStatusView(isWindow, tvWindowOpen)
        val abSetting = findViewById<AddWidgetButton>(R.id.abSetting)
        abSetting.visibility = if (isWindow) View.VISIBLE else View.GONE
    }


    /**
     * True gives the plain style, with no background and white text. False sets the bg_white_c14
     * background and a text colour parsed from a decoded string.
     */
    private fun updateStatusView(boolean: Boolean,textView: TextView){
        if(boolean){
            textView.text = StringDecoder.decode("")
            textView.setBackground(null)
            textView.setTextColor(Color.WHITE)
        }else{
            textView.text = StringDecoder.decode("")
            textView.setBackgroundResource(R.drawable.bg_white_c14)
            textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
