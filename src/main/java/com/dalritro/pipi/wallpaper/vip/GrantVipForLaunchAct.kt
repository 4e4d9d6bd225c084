/*
 * Runs the launch-time VIP offer screen, which leads either to a purchase or, through a retention
 * popup and an ad, on to MainActivity. Choosing a product goes through the open-VIP callback, an
 * optional login and startPurchase, which hands a configured VipPayPresenter to PayManager. A
 * successful payment ends in dismissPopupAndFinish, which waits one second and then routes back
 * through onBackPressed. The flags mainLaunched and exiting make the exit path and the
 * MainActivity start run at most once. helperHolder.eventHelper must be set by launch before the
 * activity starts, because every event and helper here reads it.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import unnamed.AdContainer
import unnamed.AdListener6
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.ConfigLoader
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.NewUserGiftHelper
import unnamed.PayCallback2
import unnamed.VipHost
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import unnamed.VipPresenter

class GrantVipForLaunchAct : BaseVipActivity(), VipHost {

    /**
     * Guards openMainActivity so MainActivity starts at most once, even though both the ad exit
     * path and the AliPay done callback call it.
     */
    private var mainLaunched = false
    /**
     * Set only by exitAfterAd; once true, exitAfterAd returns early and onBackPressed ignores
     * further presses.
     */
    private var exiting = false
    /**
     * Shows the popup when a product is chosen and the retention popup when the user presses back.
     */
    var popupHelper: VipPresenter = VipPresenter(this)
    /**
     * Shared across the lifecycle: attached in initData, given auto-renew products in
     * startPurchase and destroyed in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)


    /**
     * Reads the pay type chosen in the product view and reports it, then builds a VipPayPresenter
     * with that pay type, the event helper, the AliPay helper and the agreement checkbox, and
     * passes it to PayManager.startPay.
     */
    private fun startPurchase(bean: VipProductBean) {
        val payType = findViewById<VipProductView>(R.id.vipProductView).payType
        Tag.log(StringDecoder.decode("") + payType.des)
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageId = StringDecoder.decode(""),
                moduleId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                elementId = StringDecoder.decode(""),
                goodsName = bean.showGoodsName.toString(),
                fromPage = helperHolder.eventHelper?.fromPage.orEmpty(),
                payType = payType.code
            )
        )

        // Only auto-renew products are registered with aliPayHelper; its done callback from
        // initData then closes this screen and opens MainActivity.
        if (PayManager.isAutoRenewProduct(bean)) {
            aliPayHelper.setProduct(bean)
        }
        val presenter = VipPayPresenter(
            this, bean
        )
        presenter.sizeListener = object : PayCallback2<Int, Int> {
            override fun onSuccess(result: Int) {
                // The success result is ignored, and every success leads to the same finish path
                // with code 0; onFailure does nothing.
                dismissPopupAndFinish(0)
            }

            override fun onFailure(errorCode: Int) {
            }
        }
        presenter.payType = payType
        val eventHelper = helperHolder.eventHelper
        // The safe call skips this when launch supplied no helper; the helper is updated before it
        // is handed to the presenter.
        eventHelper?.payMode = payType
        presenter.setEventHelper(eventHelper)
        presenter.aliPayHelper = aliPayHelper
        // The agreement checkbox lives inside the product view, so it is looked up through that
        // view rather than the activity.
        presenter.checkBox = findViewById<VipProductView>(R.id.vipProductView)
            .findViewById<CheckBox>(R.id.cbAgree)
        PayManager.startPay(
            presenter
        )
    }

    private fun showRetainDialog(bean: VipProductBean) {
        // The first callback does nothing; the second restarts the purchase with whatever product
        // the dialog returns.
        RetainVipDialog(this, bean, {}, { vipBean ->
            startPurchase(vipBean)
        }).let {
            DialogFactory.DialogBuilder(this).setContent(it).show()
        }
    }

    private fun openMainActivity() {
        if (mainLaunched) return
        mainLaunched = true
        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * Reports the exit event, then shows an ad and, when it ends or fails, closes the activity
     * through the base class and opens MainActivity; exceptions there are only printed.
     */
    private fun exitAfterAd() {
        if (exiting) return

        exiting = true
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageId = StringDecoder.decode(""),
                moduleId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                elementId = StringDecoder.decode(""),
                fromPage = helperHolder.eventHelper?.fromPage.orEmpty()
            )
        )
        showAdThen {
            try {
                // Calls the base implementation, not this class's override, so the retention popup
                // is not shown a second time.
                super.onBackPressed()
                openMainActivity()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads the AD_11003 ad during initData; showAdThen uses the same tag later.
     */
    private fun loadLaunchAd() {
        val tag = AdTag.AD_11003
        AdShowController.Builder(tag).build().loadAd(this)
    }

    /**
     * Shows a progress bar, then after 1000 ms on the main looper removes it and runs the
     * back-press flow.
     */
    private fun finishAfterDelay() {
        AppSettings.showProgressBar(StringDecoder.decode(""), activity = this)
        Handler(Looper.getMainLooper()).postDelayed({ closeAfterAgreement() }, 1000)
    }

    private fun showAgreement() {
        AppSettings.removeProgressBar(this)
    }

    private fun closeAfterAgreement() {
        showAgreement()
        onBackPressed()
    }

    // Back press goes through the retention popup; the activity only closes once the user confirms.
    override fun onBackPressed() {
        if (exiting) return
        // CLOSE starts the ad exit, PAY_SUCCESSFUL runs the purchase finish path, and any other
        // scene leaves the screen open.
        popupHelper.showDetain(helperHolder.eventHelper) { scene ->
            when (scene) {
                Detain4ClickBackScene.CLOSE -> {
                    exitAfterAd()
                }

                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    dismissPopupAndFinish(0)
                }

                else -> {}
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call allows for the view not being found; release runs after super.onDestroy.
        findViewById<VipProductView>(R.id.vipProductView)?.release()
        aliPayHelper.destroy()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the event is reported each time the screen becomes visible,
        // not once per launch.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageId = StringDecoder.decode(""),
                moduleId = StringDecoder.decode(""),
                elementId = StringDecoder.decode(""),
                fromPage = helperHolder.eventHelper?.fromPage.orEmpty()
            )
        )
    }

    override fun initVipView() {
        super.initVipView()
        findViewById<VipProductView>(R.id.vipProductView).setScene(VipProductView.Scene.LAUNCH_VIP)
    }

    override fun initEvent() {
        super.initEvent()

        // The close icon goes through the same retention flow as the system back button.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }

        // Shows the popup, reports the chosen product and pay type, then either asks for a login
        // or starts the purchase directly.
        findViewById<VipProductView>(R.id.vipProductView).setOpenVipCallback { bean ->
            popupHelper.show()

            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    pageId = StringDecoder.decode(""),
                    moduleId = StringDecoder.decode(""),
                    actionId = StringDecoder.decode(""),
                    elementId = StringDecoder.decode(""),
                    goodsName = bean.showGoodsName.toString(),
                    fromPage = helperHolder.eventHelper?.fromPage.orEmpty(),
                    payType = findViewById<VipProductView>(R.id.vipProductView).payType.code
                )
            )

            // A login is required before paying, so ask for it first.
            if (ConfigLoader.isLoaded() && !AppSettings.hasCachedConfig()) {
                // Not cancelable, so the purchase only proceeds from the login success callback.
                DialogFactory.DialogBuilder(this).setCancelable(false).setContent(
                    LoginDialog(
                        this
                    ).withLoginSuccessCallBack {
                        startPurchase(bean)
                    }
                ).show()
            } else {
                startPurchase(bean)
            }
        }
    }

    override fun initData() {
        super.initData()
        loadLaunchAd()
        aliPayHelper.attach(helperHolder.eventHelper)
        // Runs when aliPayHelper reports it is done: it closes through the base back press, so no
        // retention popup, and opens MainActivity.
        aliPayHelper.setOnDone {
            super.onBackPressed()
            openMainActivity()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_for_launch

    /**
     * Ignores code; it shows the new-user gift popup, dismisses any popup WallPaperModuleHelper
     * still holds, and then closes after a delay.
     */
    override fun dismissPopupAndFinish(code: Int) {
        NewUserGiftHelper.showGiftPopup()
        WallPaperModuleHelper.getPopupRef()?.get()?.dismiss()
        finishAfterDelay()
    }

    companion object Launcher {
        fun launch(context: Context, helper: EventHelper) {
            // Stores the helper in shared state before starting the activity, because the new
            // instance reads it instead of taking it from the Intent.
            helperHolder.eventHelper = helper
            context.startActivity(Intent(context, GrantVipForLaunchAct::class.java))
        }
    }

    /**
     * Shows a progress bar and loads an ad into flLaunch4Ad, making llLaunchAd visible. next runs
     * on failure, error, skip or close; onAdShown only removes the progress bar, so next waits
     * until the ad closes.
     */
    fun showAdThen(next: () -> Unit) {
        AppSettings.showProgressBar(StringDecoder.decode(""), activity = this)
        val tag = AdTag.AD_11003
        AdShowController.Builder(tag).withListener(object : AdListener6() {
            override fun onAdLoaded(controller: AdShowController) {
                val container = AdContainer().apply {
                    attach(findViewById<FrameLayout>(R.id.flLaunch4Ad))
                }
                findViewById<LinearLayout>(R.id.llLaunchAd)?.visibility = View.VISIBLE
                controller.showAd(this@GrantVipForLaunchAct, container)
            }

            override fun onAdFailed(controller: AdShowController) {
                showAgreement()
                next()
            }

            override fun onAdError(controller: AdShowController) {
                showAgreement()
                next()
            }

            override fun onAdSkipped(controller: AdShowController) {
                showAgreement()
                next()
            }

            override fun onAdShown(controller: AdShowController) {
                showAgreement()
            }

            override fun onAdClosed(controller: AdShowController) {
                showAgreement()
                next()
            }


        }).build().loadAd(this)
    }
}
