/*
 * Asks for a permission through PermissionUtils and, once it is granted, fetches a location with
 * LocationFetcher. The resulting LocationBean goes to the caller's onLocation callback, and error
 * code 400 goes to onError. If the rationale dialog sends the user to app settings, both callbacks
 * are stored and pendingRequest is set. A lifecycle observer registered in init then retries
 * startLocation on the next resume once the permission is granted. After one successful fetch, the
 * located flag makes later startLocation calls return at once.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.Consumer2
import unnamed.DialogFactory
import unnamed.DimenUtil
import unnamed.StringDecoder

class WidgetDetailLocationHelper(private val context: Context) {

    // Set when the user is sent to the settings page; the request is retried on resume
    private var pendingRequest = false
    /**
     * These two callbacks are kept only while the user is in settings, and the resume retry clears
     * them.
     */
    private var beanCallback: Consumer<LocationBean>? = null
    private var locationCallback: Consumer<Int>? = null
    /**
     * This is set only after a location arrives, and it blocks every later request made through
     * this helper.
     */
    private var located = false

    init {
        // The retry on resume exists only for FragmentActivity contexts. With any other context,
        // coming back from settings never restarts the request.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    // This runs on every resume, so pendingRequest gates the retry. If the
                    // permission is still missing, the flag stays set and the next resume checks
                    // again.
                    if (pendingRequest && PermissionUtils.isGranted(StringDecoder.decode(""))) {
                        pendingRequest = false
                        startLocation(
                            beanCallback ?: return,
                            locationCallback ?: return
                        )
                        // These are cleared after the retry has been started with them.
                        beanCallback = null
                        locationCallback = null
                    }
                }
            })
        }
    }

    fun startLocation(onLocation: Consumer<LocationBean>, onError: Consumer<Int>) {
        if (located) return
        // The hint dialog is shown before the request, and the rationale, granted and denied paths
        // each dismiss it.
        PermissionHintDialog.show(context, StringDecoder.decode(""))
        PermissionUtils.permission(StringDecoder.decode(""))
            .rationale { activity, shouldRequest ->
                PermissionHintDialog.dismiss()
                //1.权限拒绝后弹窗
                DialogFactory.DialogBuilder(activity)
                    .setCancelable(false)
                    .setContent(
                        AreaLocationRationaleDialog(
                            context,
                            object : Consumer2<Int> {
                                override fun call(data: Int) {
                                    //必须调用shouldRequest.again()，否则业务无法继续
                                    shouldRequest.again(false)   //不会弹权限申请框
                                    // Choice 1 opens app settings with request code 200 and arms
                                    // the resume retry. Any other choice reports 400 straight
                                    // away.
                                    if (data == 1) {
                                        //去设置页面
                                        DimenUtil.openAppSettings(context, 200)
                                        pendingRequest = true
                                        beanCallback = onLocation
                                        locationCallback = onError
                                    } else {
                                        onError.accept(400)
                                    }
                                }
                            })
                    )
                    .show()

            }
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    // A failed or null result goes to notifyError instead of onLocation, and
                    // located stays false.
                    LocationFetcher(context).requestLocation { result ->
                        result.getOrNull()?.let {
                            located = true
                            onLocation.accept(it)
                        } ?: notifyError()
                    }
                }

                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    notifyError()
                }

                private fun notifyError() {
                    onError.accept(400)
                }
            }).request()
    }
}
