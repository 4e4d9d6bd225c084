/*
 * Shows an interactive preview of a touch wallpaper and lets the user apply it. readIntentExtras
 * stores the intent's bean and registers for EventBus events. loadBeanData then loads that bean
 * and, on success, setupDetailView builds a GLSurfaceView whose touches are forwarded to the
 * renderer on the GL thread. The set button either applies the wallpaper directly or goes through
 * a VIP check and a rewarded ad. After a VIP check passes, an ad is closed or a VIP event arrives,
 * refreshAll resets the button and reports the new state.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_touch_wallpaper_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallback
import unnamed.AdListener6
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.PayCallback2
import unnamed.StringDecoder
import unnamed.TouchWallpaperLoader
import unnamed.UserInfoEvent
import unnamed.WallpaperHelper

class TouchWallpaperDetailAct : BaseActivity() {

    /**
     * Created only in initGlView, so it stays null until the bean has loaded; every lifecycle call
     * on it is null-safe.
     */
    private var glView: GLSurfaceView? = null
    /**
     * Assigned inside the apply block before setRenderer. onResume and onPause check it before
     * forwarding to glView.
     */
    private var renderer: TouchWallpaperRenderer? = null
    private var currentBean: TouchWallpaperBean? = null
    /**
     * Counts onStart calls so that only a return to the foreground, not the first start, triggers
     * reportDetailState.
     */
    private var startCount = 0
    /**
     * Read from EXTRA_FROM_PREVIEW; updateCheckMoreView uses it to show or hide tvCheckMore.
     */
    private var showCheckMore = false
    /**
     * True while the guide animation is visible. It is cleared by the first touch or by the 3.5 s
     * timer, whichever comes first.
     */
    private var lottieShowing = false

    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_detail

    @SuppressLint("ClickableViewAccessibility")
    private fun initGlView(bean: TouchWallpaperBean) {
        WallpaperHelper.setPreviewBean(bean)
        val gv = GLSurfaceView(this).apply {
            setEGLContextClientVersion(2)
            renderer = TouchWallpaperRenderer(this@TouchWallpaperDetailAct, TouchWallpaperRenderer.Type.PREVIEW)
            setRenderer(renderer)
        }
        glView = gv
        glContainer.removeView(gv)
        glContainer.addView(gv)
        // Down and move return true so the rest of the gesture keeps arriving; actions other than
        // down, move and up return false.
        gv.setOnTouchListener { _, ev ->
            when (ev.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    if (lottieShowing) {
                        lottieView.visibility = View.GONE
                        lottieShowing = false
                    }
                    // Coordinates are copied into locals because the MotionEvent can be reused
                    // after the listener returns, while the queued runnable runs later on the GL
                    // thread.
                    val x = ev.x
                    val y = ev.y
                    // queueEvent runs the call on the render thread, so renderer touch state is
                    // changed only there.
                    glView!!.queueEvent { renderer?.onTouch(x, y) }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // Reporting and onTouchUp run together on the GL thread, so getReportTag reads
                    // isReady from that thread at release time.
                    glView!!.queueEvent {
                        EventTracker.reportEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                pageTitle = StringDecoder.decode(""),
                                module = StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                adState = getReportTag(),
                                contentId = bean.id,
                                pageInfo = pageTag().info,
                                vipState = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else "")
                            )
                        )
                        renderer?.onTouchUp()
                    }
                    true
                }
                else -> false
            }
        }
    }

    private fun showLottieHint() {
        // The hint appears only when isPreferenceEnabled returns false; showing it also records
        // KEY_GUIDE_SHOWN.
        if (!WallpaperHelper.isPreferenceEnabled()) {
            lottieView?.visibility = View.VISIBLE
            lottieShowing = true
            SPUtils.getInstance().put(KEY_GUIDE_SHOWN, true)
            // 3.5 秒后自动隐藏引导动画
            lottieView?.postDelayed({
                lottieView?.visibility = View.GONE
                lottieShowing = false
            }, 3500L)
        } else {
            lottieView?.visibility = View.GONE
        }
    }

    /**
     * Resets the renderer, sets the button text and may show the guide hint; refreshAll calls this
     * after a successful unlock.
     */
    private fun updateSetButton() {
        renderer?.resetState()
        tvSetWallpaper?.text = StringDecoder.decode("")
        showLottieHint()
    }

    override fun bindListeners() {
        super.bindListeners()
        imgBack.setOnClickListener { finish() }
        // Reports the tap, opens the touch wallpaper list tagged with this page, then closes this
        // screen.
        tvCheckMore.setOnClickListener {
            EventTracker.reportEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    pageTitle = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    status = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    adState = getReportTag(),
                    contentId = currentBean?.id ?: "",
                    pageInfo = pageTag().info,
                    vipState = StringDecoder.decode(if (currentBean?.execVipFeatures == 1) "" else "")
                )
            )
            TouchWallpaperListAct.start(this, PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        }
    }

    override fun loadBeanData() {
        super.loadBeanData()
        // Nothing loads if readIntentExtras found no bean. On failure only a toast is shown, no GL
        // view is built and the set button gets no click listener.
        currentBean?.let { bean ->
            TouchWallpaperLoader(bean, object : PayCallback2<TouchWallpaperBean, TouchWallpaperBean> {
                override fun onSuccess(data: TouchWallpaperBean) {
                    Tag.log(StringDecoder.decode(""))
                    // The loaded data drives the preview, but currentBean is not replaced, so
                    // setWallpaperWithCheck and the reports still use the intent's bean.
                    setupDetailView(data)
                }

                override fun onFailure(data: TouchWallpaperBean) { ToastUtils.showShort(StringDecoder.decode("")) }
            }).load()
        }
    }

    private fun setupDetailView(bean: TouchWallpaperBean) {
        initGlView(bean)
        tvSetWallpaper.setOnClickListener {
            EventTracker.reportEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    pageTitle = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    status = StringDecoder.decode(if (renderer?.isReady() == true) "" else ""),
                    action = StringDecoder.decode(""),
                    contentId = bean.id,
                    pageInfo = pageTag().info,
                    vipState = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else "")
                )
            )
            // 需要广告且资源未就绪时先走会员校验
            if (!AdManager.shouldShowAd() || renderer?.isReady() == true) {
                setWallpaperWithCheck()
            } else {
                checkVipAndSet()
            }
        }

        // renderer was just assigned in initGlView, so isReady() == false means "not ready" rather
        // than "no renderer". Only a non-VIP user who must see ads gets the locked text and the
        // guide attached to rlGuideAnimContainer.
        if (AdManager.shouldShowAd() && !AppSettings.hasAnyVip()) {
            if (renderer?.isReady() == false) {
                tvSetWallpaper.text = StringDecoder.decode("")
                renderer?.attachGuide(rlGuideAnimContainer)
            } else {
                showLottieHint()
                updateSetButton()
            }
        } else {
            showLottieHint()
            updateSetButton()
        }
        reportDetailState()
    }

    private fun checkVipAndSet() {
        // A passed check only refreshes the button; the user must tap again to apply. A failed
        // check offers the reward ad unless the bean has execVipFeatures equal to 1.
        if (currentBean == null) return
        WallPaperModuleHelper.checkVipBeforeSet(this,
            EventHelper().apply {
                bean = this@TouchWallpaperDetailAct.getBean()
                actionType = 13
            }, object : PayCallback2<Int, Int> {
                override fun onSuccess(data: Int) {
                    refreshAll()
                }

                override fun onFailure(data: Int) {
                    if (getBean()?.execVipFeatures != 1) {
                        startRewardAd(getBean()!!)
                    }
                }
            })
    }

    // 看视频享用
    private fun startRewardAd(bean: TouchWallpaperBean) {
        // Shows the support dialog with action type 14. Confirming it loads AD_44035 with its show
        // limit bypassed.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            this.bean = bean
            actionType = 14
        }, object : ActionCallback {
            override fun onAction() {
                AppSettings.reportEvent(StringDecoder.decode(""), 1)
                AdShowController.Builder(AdTag.AD_44035)
                    .setBypassLimit()
                    .withListener(object : AdListener6() {
                        override fun onAdShown(controller: AdShowController) {
                            AppSettings.cachedConfig()
                        }

                        override fun onAdFailed(controller: AdShowController) {
                            AppSettings.cachedConfig()
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }

                        // The unlock takes effect only when the ad is dismissed. Shown and failed
                        // ads just refresh the cached config.
                        override fun onAdDismissed(controller: AdShowController) {
                            refreshAll()
                        }

                        override fun onAdLoaded(controller: AdShowController) {
                            // For the special channel, a second ad, AD_22020, is loaded on the top
                            // activity and shown as soon as it loads.
                            if (AdManager.isSpecialChannel()) {
                                AdShowController.Builder(AdTag.AD_22020)
                                    .setShowWhenLoaded()
                                    .setBypassLimit()
                                    .build()
                                    .loadAd(ActivityUtils.getTopActivity())
                            }
                        }
                    })
                    .build()
                    .loadAd(this@TouchWallpaperDetailAct)
            }
        })
    }

    /**
     * Re-applies the button state, then reports it; it runs after a VIP check succeeds, an ad is
     * dismissed or a VIP user event arrives.
     */
    private fun refreshAll() {
        updateSetButton()
        reportDetailState()
    }

    // 广告资源是否就绪的上报标记，不需要广告时为空
    private fun getReportTag(): String {
        // isReady is read at call time, so each report reflects the renderer state at the moment
        // it is sent.
        return if (!AdManager.shouldShowAd()) "" else {
            StringDecoder.decode(if (renderer?.isReady() == true) "" else "")
        }
    }

    /**
     * Called from setupDetailView, refreshAll and later onStart calls; it sends the same fields as
     * the tap reports.
     */
    private fun reportDetailState() {
        EventTracker.reportEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                pageTitle = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                adState = getReportTag(),
                contentId = currentBean?.id ?: "",
                pageInfo = pageTag().info,
                vipState = StringDecoder.decode(if (currentBean?.execVipFeatures == 1) "" else "")
            )
        )
    }

    private fun setWallpaperWithCheck() {
        // Returns silently without a bean. The success callback reports the touch wallpaper scene
        // with the current page tag.
        val bean = currentBean ?: return
        WallpaperHelper.applyWallpaper(this, bean) {
            WallPaperModuleHelper.onSetSuccess(this, SetSuccessScene.TOUCH_WALLPAPER, bean, pageTag())
        }
    }

    override fun onStart() {
        // Example: the first launch makes startCount 1 and sends no report, because
        // setupDetailView reports on its own. Returning from the home screen makes it 2, which
        // triggers a report.
        startCount++
        super.onStart()
        // 再次回到前台时重新上报按钮状态
        if (startCount > 1) {
            reportDetailState()
        }
    }

    override fun onResume() {
        super.onResume()
        // GLSurfaceView needs the activity to forward resume and pause so it can restart or stop
        // its render thread.
        if (renderer != null) glView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (renderer != null) glView?.onPause()
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        // The safe cast gives null when the extra is missing or of another type, and loadBeanData
        // then does nothing.
        currentBean = intent.getSerializableExtra(EXTRA_BEAN) as? TouchWallpaperBean
        showCheckMore = intent.getBooleanExtra(EXTRA_FROM_PREVIEW, false)
    }

    override fun updateCheckMoreView() {
        tvCheckMore.visibility = if (showCheckMore) View.VISIBLE else View.GONE
    }

    /**
     * Delivered on the main thread; only an event with vip equal to 1 refreshes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        if (event.userInfo?.vip == 1) refreshAll()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With request code 300, success is reported only when WallpaperHelper confirms the
        // wallpaper was actually set.
        if (requestCode == REQUEST_CODE_SET_WALLPAPER && WallpaperHelper.isWallpaperSet(this)) {
            WallPaperModuleHelper.onSetSuccess(this, SetSuccessScene.TOUCH_WALLPAPER, currentBean, pageTag())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases renderer resources after unregistering from EventBus.
        renderer?.release()
    }

    final fun getBean(): TouchWallpaperBean? {
        return currentBean
    }

    /**
     * Replaces the bean used by later set actions, VIP checks and reports; the preview already
     * built is not rebuilt.
     */
    final fun setBean(bean: TouchWallpaperBean?) {
        currentBean = bean
    }

    companion object {
        /**
         * Request code checked in onActivityResult before success is reported.
         */
        const val REQUEST_CODE_SET_WALLPAPER = 300

        @JvmField
        val EXTRA_BEAN: String = StringDecoder.decode("")

        // 引导动画是否展示过
        @JvmField
        val KEY_GUIDE_SHOWN: String = StringDecoder.decode("")

        @JvmField
        val EXTRA_FROM_PREVIEW: String = StringDecoder.decode("")

        /**
         * Adds the page tag, the bean and the from-preview flag to the intent before starting this
         * activity from the given context.
         */
        fun start(context: Context, bean: TouchWallpaperBean, fromPreview: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            intent.putExtra(StringDecoder.decode(""), bean)
            intent.putExtra(StringDecoder.decode(""), fromPreview)
            context.startActivity(intent)
        }
    }
}
