/*
 * Shows one pet, loads it into a pet view, and lets the user add it through the open button,
 * optionally after a rewarded ad. The pet is passed through a static slot in the companion:
 * startPetDetail fills it before launching, initData reads it, and onDestroy clears it. A tap on
 * the open button either unlocks at once or goes through the support-author dialog and a rewarded
 * ad. Both paths end in enterPetDetail, which saves an unlocked flag, reports stats and asks
 * PetManager to add the pet. When the add finishes, the button is disabled, PetPresenter is
 * notified and an interstitial ad is loaded.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.ActionCallback
import unnamed.AdContainer
import unnamed.AdListener6
import unnamed.AdShowController
import unnamed.AnalyticsConfig2
import unnamed.AppSettings
import unnamed.Consumer2
import unnamed.EventBuilder
import unnamed.EventReporter4
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.PayCallback2
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.Prefs
import unnamed.StringDecoder
import unnamed.UserSession

/**
 * 宠物详情页 - 展示宠物信息并提供开启功能
 *
 * 页面布局:
 * - 宠物展示视图
 * - 开启宠物按钮
 * - 关闭按钮
 */
class PetDetailAct : BaseActivity() {

    /**
     * Becomes true only in setPetOpenBackground, when the pet is not yet owned, and false again in
     * disableOpenButton. onOpenClick ignores taps while it is false.
     */
    private var openButtonEnabled = false
    /**
     * Set only in the PetLoader success callback and never reset, so after a failed load the open
     * button stays inert.
     */
    private var petLoaded = false

    /**
     * Because currentPet lives in the companion, there is one value for the whole process.
     * Launching another detail page replaces it, and any instance's onDestroy sets it to null.
     */
    companion object PetDetailLauncher {
        private var currentPet: PetBean? = null

        // ─────────────────────────────────────────────────────────────────
        // 启动入口
        // ─────────────────────────────────────────────────────────────────

        fun startPetDetail(context: Context, bean: PetBean, pageTag: PageTag = PageTag.UNKNOWN) {
            // The pet is stored before startActivity so the new activity's initData can find it;
            // the intent itself carries only the page tag.
            setCurrentPet(bean)
            context.startActivity(
                Intent(context, PetDetailAct::class.java).apply {
                    // The page tag travels inside the intent, unlike the pet, which travels
                    // through the static field.
                    PageTagHelper.putPageTag(this, pageTag)
                }
            )
        }

        /** 获取当前宠物实例 */
        fun getCurrentBean(): PetBean? = currentPet

        fun setCurrentPet(bean: PetBean?) { currentPet = bean }
    }

    // ─────────────────────────────────────────────────────────────────
    // UI 事件处理
    // ─────────────────────────────────────────────────────────────────

    override fun initListeners() {
        super.initListeners()
        // The activity is captured once, so both lambdas hand it to the handlers explicitly.
        val self = this

        findViewById<TextView>(R.id.tvOpenPet).setOnClickListener { v ->
            self.onOpenClick(self, v)
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v ->
            self.onCloseClick(self, v)
        }
    }

    /** 打开按钮点击事件 */
    private fun onOpenClick(act: PetDetailAct, view: View) {
        // Both conditions must hold: the pet view has loaded, and the pet was not already owned
        // when initData ran.
        if (!act.openButtonEnabled || !act.petLoaded) return

        // 上报点击埋点
        val ec = EventTracker
        ec.track(
            StringDecoder.decode(""), ec.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), currentPet?.wallpaperName ?: "",
                statInfo = act.pageTag().info,
            )
        )

        // 检查是否需要展示广告才能领取
        val shouldShowAd = AdManager.shouldShowAd() && !AppSettings.hasType1Vip()
        // Reads the per-pet flag written by savePetUnlocked, so a pet unlocked earlier skips the
        // ad even when ads are on.
        val isAlreadyUnlocked = act.isPetUnlocked()

        // An ad is needed only when AdManager allows ads, the user lacks the type-1 VIP, and the
        // pet is not yet unlocked. For example, ads on, no VIP and not unlocked goes to
        // unlockWithAd; if any of the three differs, the flow goes straight to enterPetDetail.
        if (!shouldShowAd || isAlreadyUnlocked) {
            // 直接进入宠物解锁流程
            act.enterPetDetail()
        } else {
            // 弹出广告引导弹窗
            act.unlockWithAd()
        }
    }

    /** 关闭按钮点击事件 */
    private fun onCloseClick(act: PetDetailAct, view: View) {
        act.finish()
    }

    // ─────────────────────────────────────────────────────────────────
    // 数据加载
    // ─────────────────────────────────────────────────────────────────

    override fun initData() {
        super.initData()
        // With no stored pet nothing loads, both flags stay false, and the open button does
        // nothing.
        currentPet?.let { bean ->
            // 上报宠物详情统计事件
            AppSettings.logEvent(StringDecoder.decode(""))

            // 构建宠物加载器，加载成功后展示宠物视图
            PetLoader(bean, object : PayCallback2<PetBean, PetBean> {
                override fun onSuccess(result: PetBean) {
                    // The pending event is cleared on both success and failure, so a load result
                    // of either kind ends it.
                    AppSettings.clearPendingEvent()

                    // 标记宠物已加载
                    petLoaded = true

                    // 布局就绪后显示宠物视图
                    findViewById<PetView4Act>(R.id.petView).post {
                        findViewById<PetView4Act>(R.id.petView).visibility = View.VISIBLE
                        findViewById<PetView4Act>(R.id.petView).setPet(result)
                    }
                }

                // Failure only shows a toast; petLoaded stays false, so opening remains blocked.
                override fun onFailure(reason: PetBean) {
                    AppSettings.clearPendingEvent()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).load()

            // 如果宠物已存在，禁用开启按钮避免重复添加
            if (PetManager.hasPet(bean)) {
                disableOpenButton()
            } else {
                setPetOpenBackground()
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // 解锁 / 广告流程
    // ─────────────────────────────────────────────────────────────────

    private fun setPetOpenBackground() {
        // This is the only place the button becomes usable; the pet still has to finish loading
        // before a tap goes through.
        openButtonEnabled = true
        findViewById<TextView>(R.id.tvOpenPet).setBackgroundResource(R.mipmap.img_open_pet)
    }

    /** 通过观看广告解锁宠物 */
    private fun unlockWithAd() {
        val helper = WallPaperModuleHelper
        // The helper carries the current pet, an action type and a source page into the dialog.
        val eventHelper = EventHelper().apply {
            bean = currentPet
            actionType = 10
            fromPage = StringDecoder.decode("")
        }

        // The unlock flow continues only if the dialog calls onAction; otherwise nothing further
        // happens on this tap.
        helper.showSupportAuthorDialog(this, eventHelper, object : ActionCallback {
            override fun onAction() {
                // 用户同意观看广告，上报广告展示事件
                AppSettings.logEvent(StringDecoder.decode(""), 1)

                // 构建并加载广告
                AdShowController.Builder(AdTag.AD_44020)
                    .setBypassLimit()
                    .withAdContainer(AdContainer())
                    .withListener(object : AdListener6() {
                        // 奖励时已完成解锁，关闭时不再重复
                        private var applied = false

                        override fun onAdShown(ad: AdShowController) {
                            // 广告展示回调，清除待上报事件
                            AppSettings.clearPendingEvent()
                        }

                        override fun onAdRewarded(ad: AdShowController) {
                            // 广告奖励回调，上报解锁事件
                            val ec = EventTracker
                            ec.track(
                                StringDecoder.decode(""),
                                ec.buildEvent(
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                            // Set before enterPetDetail so the later onAdClosed skips a second
                            // call. Without it, a reward followed by a close would save the flag
                            // and request the add twice.
                            applied = true
                            enterPetDetail()
                        }

                        override fun onAdClosed(ad: AdShowController) {
                            // 关闭回调，清除待上报事件
                            AppSettings.clearPendingEvent()
                            // Closing without a reward also reaches enterPetDetail, so every close
                            // leads to exactly one unlock.
                            if (!applied) enterPetDetail()
                        }

                        override fun onAdFailed(ad: AdShowController) {
                            // 加载失败，直接完成解锁
                            enterPetDetail()
                        }

                        override fun onAdClicked(ad: AdShowController) {
                            // 广告点击回调，上报广告交互事件
                            val ec = EventTracker
                            ec.track(
                                StringDecoder.decode(""),
                                ec.buildEvent(
                                    StringDecoder.decode(""), StringDecoder.decode(""), null,
                                    StringDecoder.decode(""), StringDecoder.decode("")
                                )
                            )
                        }
                    })
                    .build().loadAd(this@PetDetailAct)
            }
        })
    }

    /** 查询宠物是否已解锁 */
    private fun isPetUnlocked(): Boolean {
        // The key is the decoded prefix followed by the pet id, and it must match the key built in
        // savePetUnlocked. With no pet, Kotlin string concatenation appends the text "null".
        return Prefs.spUtils.getBoolean(StringDecoder.decode("") + currentPet?.id, false)
    }

    /** 完成解锁，进入宠物详情 */
    private fun enterPetDetail() {
        // Posts to the UI thread, so finishUnlock and the view changes it leads to run there,
        // whichever thread invoked the callback.
        runOnUiThread {
            finishUnlock(this)
        }
    }

    /** 展示插屏广告 */
    private fun showInterstitialAd() {
        // The listener is empty, so the interstitial result has no effect on this page; it is
        // simply loaded with this activity.
        val adShowController = AdShowController.Builder(AdTag.AD_22012)
            .setBypassLimit()
            .withAdContainer(AdContainer())
            .withListener(object : AdListener6() {
                override fun onAdShown(ad: AdShowController) {}
                override fun onAdRewarded(ad: AdShowController) {}
                override fun onAdClosed(ad: AdShowController) {}
                override fun onAdFailed(ad: AdShowController) {}
            })
            .build()
        adShowController.loadAd(this)
    }

    /** 完成宠物解锁流程：记录状态并保存 */
    private fun finishUnlock(act: PetDetailAct) {
        // The flag is saved first, then the view stats are reported and the add request is sent.
        act.savePetUnlocked()
        // 跟踪并上报宠物详情展示事件
        act.trackPetView()
    }

    /** 保存已解锁状态 */
    private fun savePetUnlocked() {
        val prefs = Prefs.spUtils
        val key = StringDecoder.decode("") + currentPet?.id
        prefs.put(key, true)
    }

    /** 跟踪并上报宠物详情展示埋点 */
    private fun trackPetView() {
        val statsReporter = EventReporter4
        // The first argument is the pet id as a string, or "" with no pet. This report uses appId,
        // the add callback uses channelId, and onStart uses versionName.
        val statsEvent = EventBuilder(
            "" + (currentPet?.id ?: ""),
            UserSession.userId,
            AnalyticsConfig2.appId
        ).apply {
            setFirstDayFlag(AppSettings.getFirstDayFlag().toString())
            setSex(AppSettings.getSex().toString())
        }
        statsReporter.report(statsEvent)

        // 请求添加宠物
        currentPet?.let { bean ->
            PetManager.requestAddPet(this, bean, object : Consumer2<Int> {
                override fun call(result: Int) {
                    val ec = EventTracker
                    ec.track(
                        StringDecoder.decode(""), ec.buildEvent(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), currentPet?.wallpaperName ?: "",
                            statInfo = pageTag().info,
                        )
                    )

                    // Reads currentPet again, so if onDestroy has already run, the id falls back
                    // to "" and the name to "".
                    val reporter = EventReporter4
                    val event = EventBuilder(
                        "" + (currentPet?.id ?: ""),
                        UserSession.userId,
                        AnalyticsConfig2.channelId
                    ).apply {
                        setFirstDayFlag(AppSettings.getFirstDayFlag().toString())
                        setSex(AppSettings.getSex().toString())
                    }
                    reporter.report(event)

                    // 禁用按钮防止重复点击
                    disableOpenButton()

                    // 通知宠物展示管理器刷新
                    PetPresenter.notifyPetAdded(bean)

                    // 展示插屏广告
                    showInterstitialAd()
                }
            })
        }
    }

    /** 禁用开启按钮 */
    private fun disableOpenButton() {
        openButtonEnabled = false
        findViewById<TextView>(R.id.tvOpenPet).setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    // ─────────────────────────────────────────────────────────────────
    // 页面生命周期
    // ─────────────────────────────────────────────────────────────────

    override fun onStart() {
        // onStart runs every time the page returns to the foreground, so these two reports are
        // sent each time, not once per page.
        super.onStart()

        val ec = EventTracker
        ec.track(
            StringDecoder.decode(""), ec.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), null,
                StringDecoder.decode(""), currentPet?.wallpaperName ?: "",
                statInfo = pageTag().info,
            )
        )

        val reporter = EventReporter4
        val event = EventBuilder(
            "" + (currentPet?.id ?: ""),
            UserSession.userId,
            AnalyticsConfig2.versionName
        ).apply {
            setFirstDayFlag(AppSettings.getFirstDayFlag().toString())
            setSex(AppSettings.getSex().toString())
        }
        reporter.report(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared pet, so any callback that runs afterwards sees null and falls back to
        // empty id and name.
        currentPet = null
    }

    override fun onInitView() {
        super.onInitView()
    }

    /**
     * The layout must provide tvOpenPet, imgClose and petView, because the handlers look them up
     * by id.
     */
    override fun getLayoutId(): Int = R.layout.activity_pet_detail
}
