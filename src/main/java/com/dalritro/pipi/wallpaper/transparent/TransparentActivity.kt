/*
 * Screen that sets the app's transparent live wallpaper. A tap on the setup layout stores a
 * preference, records a tracking event, then checks three VIP flags. Without any flag it shows a
 * toast and routes elsewhere through ActionRouter, and a later VipPageEvent from EventBus resumes
 * the flow. With a flag it requests a permission. On grant it either shows the success screen, if
 * TransparentWallpaperService2 is already the active wallpaper, or launches an intent naming that
 * service with request code 100, and onActivityResult re-checks the wallpaper afterwards.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionRouter
import unnamed.AdPopupHelper
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.FromPageEvent
import unnamed.PageTagHelper
import unnamed.StringDecoder
import unnamed.VipPageEvent

class TransparentActivity : BaseActivity() {
    companion object {
        /**
         * Attaches the page tag to the intent so that pageTag() can later read it for tracking and
         * the success screen; it defaults to UNKNOWN.
         */
        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            val starter = Intent(context, TransparentActivity::class.java)
            PageTagHelper.putPageTag(starter, tag)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_transparent

    override fun initView() {
        super.initView()
        findViewById<RelativeLayout>(R.id.transparent_screen_setup).setOnClickListener {

            // The preference is written before the access check, so it is stored even when the
            // user is then routed away.
            SPUtils.getInstance().put(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            checkAccessAndSetup()
        }
    }


    private fun checkAccessAndSetup() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageTagId = StringDecoder.decode(""),
                pageTagName = StringDecoder.decode(""),
                pageType = pageTag().info
            )
        )
        // Access needs at least one of the three VIP flags. Otherwise the toast and route below
        // run, and the method returns without requesting the permission.
        if (!AppSettings.hasType1Vip() && !AppSettings.hasType2Vip() && !AppSettings.hasPremiumVip()
        ) {
            ToastUtils.showShort(StringDecoder.decode(""))
            val helper = EventHelper()
            // Marks this screen as the origin, so a later FromPageEvent carrying the same des
            // reaches the ad popup check in onMessageEvent(FromPageEvent).
            helper.fromPage = PageTag.TRANSPARENT.des
            ActionRouter.navigate(
                this@TransparentActivity,
                helper
            )
            return
        }

        requestPermissionThenApply()
    }

    override fun initData() {
        super.initData()
        // Registration here is paired with unregister in onDestroy. Both subscriber methods run on
        // the main thread.
        EventBus.getDefault().register(this)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createParams(
                eventName = StringDecoder.decode(""),
                url = StringDecoder.decode(""),
                pageTagName = StringDecoder.decode(""),
                pageType = pageTag().info
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A VipPageEvent goes straight to the permission request and skips the VIP check done in
     * checkAccessAndSetup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VipPageEvent) {
        requestPermissionThenApply()
    }

    // 先请求权限，成功后再进行下一步
    private fun requestPermissionThenApply() {
        PermissionUtils.permission(StringDecoder.decode(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    applyWallpaper()
                }

                // 权限拒绝后的处理
                override fun onDenied() {
                    ToastUtils.showShort(
                        StringDecoder.decode(""))
                }
            }).request()
    }

    // 权限授予后的下一步操作
    private fun applyWallpaper() {
        // If this app's service is already the live wallpaper, no picker is launched and the
        // success screen is shown directly.
        val isWallpaperActive = isWallpaperActive()
        if (isWallpaperActive) {
            WallPaperModuleHelper.showSetSuccess(
                mContext = this,
                scene = SetSuccessScene.TRANSPARENT_WALLPAPER,
                from = pageTag()
            )
            return
        }
        val intent = Intent(StringDecoder.decode(""))
        intent.putExtra(
            StringDecoder.decode(""),
            ComponentName(applicationContext, TransparentWallpaperService2::class.java)
        )
        // Runs just before leaving for the external activity. Request code 100 is matched again in
        // onActivityResult.
        ForegroundAdTracker.requestSkip()
        startActivityForResult(intent, 100)
    }

    /**
     * True only when wallpaperInfo names TransparentWallpaperService2 and this app's package, both
     * compared ignoring case. A non-live wallpaper gives null wallpaperInfo and so false.
     */
    private fun isWallpaperActive(): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(applicationContext)
        if (wallpaperManager == null) {
            return false
        }
        val wallpaperInfo = wallpaperManager.wallpaperInfo ?: return false
        var active = false
        if (applicationContext != null && TransparentWallpaperService2::class.java.name.equals(wallpaperInfo.serviceName, true) && applicationContext.packageName.equals(wallpaperInfo.packageName, true)
        ) {
            active = true
        }
        return active
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FromPageEvent) {
        if (event.des == PageTag.TRANSPARENT.des) {
            // The popup needs AdPopupHelper's approval and no type-1 VIP; the other two VIP types
            // do not suppress it.
            if (AdPopupHelper.canShow() && !AppSettings.hasType1Vip()) {
                AdPopupHelper.show(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored, and success depends only on whether the service became active. A
        // cancelled picker therefore shows nothing.
        if (requestCode == 100) {
            if (isWallpaperActive()) {
                WallPaperModuleHelper.showSetSuccess(
                    mContext = this,
                    scene = SetSuccessScene.TRANSPARENT_WALLPAPER,
                    from = pageTag()
                )
            }
        }
    }
}
