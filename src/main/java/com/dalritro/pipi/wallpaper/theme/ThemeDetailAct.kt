/*
 * Shows one theme's detail screen and lets the user install it as wallpaper. The presenter loads
 * the theme from the source key in the launching Intent and calls showTheme back, which fills the
 * header preview, the background picker, the counts, the author and the title. Tapping install may
 * first pass a VIP check or a rewarded ad, then opens ThemeSetDialog, whose callback applies the
 * currently selected wallpaper as static or live. Success arrives through onActivityResult,
 * EventBus events or the broadcast receiver; each path reports and refreshes the set dialog. The
 * EventBus, shortcut and receiver registrations made in initParams are undone in onDestroy, and
 * every view lookup goes through the memoizing getView cache.
 */
package com.dalritro.pipi.wallpaper.theme

import android.animation.Animator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeDetailsHintDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionCallback
import unnamed.AdContainer
import unnamed.AdListener6
import unnamed.AdShowController
import unnamed.AnalyticsConfig
import unnamed.AppSettings
import unnamed.Consumer2
import unnamed.DownloadCallback2
import unnamed.EventTracker
import unnamed.GuideHelper
import unnamed.ImageLoader
import unnamed.PageTagHelper
import unnamed.PayCallback2
import unnamed.Popup
import unnamed.attach
import unnamed.Prefs
import unnamed.RefreshEvent4
import unnamed.StringDecoder
import unnamed.ThemeDetailView
import unnamed.ThemeEvent
import unnamed.ThemeHintHelper
import unnamed.ThemeReportEvent
import unnamed.WidgetFileHelper
import unnamed.WidgetPresenter2

/**
 * Implements ThemeDetailView so the attached presenter can hand the loaded theme back through
 * showTheme.
 */
class ThemeDetailAct : BaseActivity(), ThemeDetailView {

    companion object {
        /**
         * Extra key under which the ThemeBean is passed to ThemePreViewAct.
         */
        var themeExtraKey: String = StringDecoder.decode("")
        var pageSourceExtraKey: String = StringDecoder.decode("")

        /**
         * Puts the source key and the VIP flag into the Intent and attaches the page tag; the tag
         * defaults to UNKNOWN when the caller gives none.
         */
        fun launch(context: Context, pageSource: String, isVipTheme: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val it = Intent(context, ThemeDetailAct::class.java)
            it.putExtra(pageSourceExtraKey, pageSource)
            it.putExtra(StringDecoder.decode(""), isVipTheme)
            PageTagHelper.putPageTag(it, pageTag)
            context.startActivity(it)
        }
    }

    /**
     * 配置主题的弹窗
     */
    private var setDialog: ThemeSetDialog? = null
    /**
     * Null until showTheme runs, so every click handler that reads it does nothing when tapped
     * before the theme has loaded.
     */
    private var theme: ThemeBean? = null
    private var headerView: ThemeDetailHeaderView? = null
    /**
     * The wallpaper that preview, apply and onActivityResult act on; showTheme sets it to the
     * first wallpaper, and picks from the background view replace it.
     */
    private var currentWallpaper: ThemeWallpaperBean? = null

    /**
     * When true, install skips the ad and VIP gate and opens the set dialog directly.
     */
    var fromOutside: Boolean = false
    /**
     * Keyed by view id; getView stores only views that were found, so a missing id is searched
     * again on every call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Created once per activity so that the same instance is registered in initParams and
     * unregistered in onDestroy.
     */
    private val addWidgetReceiver: AddWidgetBroadcastReceiver = AddWidgetBroadcastReceiver()

    /**
     * Built on first use in requestData; attach binds this activity as the presenter's view.
     */
    private val presenterLazy by lazy {
        WidgetPresenter2().attach(this@ThemeDetailAct)
    }

    /**
     * Read from the Intent and sent as contentId in reports; calling toString on a null value
     * gives the text "null".
     */
    private var pageSource: String? = ""

    /**
     * Receives the theme's carousel list in bindCarousels.
     */
    private var headerListAdapter = ThemeDetailHeaderListAdapter()

    /**
     * Registers with EventBus, shortcuts and the broadcast receiver here; onDestroy undoes all
     * three, so any registration added here needs a matching release there.
     */
    override fun initParams() {
        super.initParams()
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)
        registerAddWidgetReceiver()
        // Null when the extra is missing, in which case requestData loads nothing.
        pageSource = intent.getStringExtra(pageSourceExtraKey)
        fromOutside = intent.getBooleanExtra(StringDecoder.decode(""), false)
    }

    /**
     * Loads the native ad into its container before applying the optional style.
     */
    override fun initData() {
        super.initData()
        loadNativeAd()
        applyNatureStyle()
    }

    override fun initListener() {
        super.initListener()
        (getView(R.id.imgClose) as ImageView).setOnClickListener { onCloseClick(it) }
        (getView(R.id.tvPreView) as TextView).setOnClickListener { onPreviewClick(it) }
        (getView(R.id.tvInstallTheme) as TextView).setOnClickListener { onInstallClick(it) }
        (getView(R.id.tvIconNum) as TextView).setOnClickListener { onIconNumClick(it) }
        (getView(R.id.tvImgNum) as TextView).setOnClickListener { onImgNumClick(it) }
        (getView(R.id.tvDownloadResource) as TextView).setOnClickListener { onDownloadResourceClick(it) }
        (getView(R.id.tvGuide) as TextView).setOnClickListener { onGuideClick(it) }
    }

    /**
     * No request is made for an empty or null source, so the screen keeps its layout defaults.
     */
    override fun requestData() {
        super.requestData()
        if (!TextUtils.isEmpty(pageSource)) {
            presenterLazy.requestTheme(pageSource!!)
        }
    }

    /**
     * Called by the presenter with the loaded theme; it stores the theme first because the bind
     * helpers below read the field rather than the parameter.
     */
    override fun showTheme(theme: ThemeBean) {
        this.theme = theme
        val wps = theme.wps
        if (!wps.isNullOrEmpty()) {
            val firstWp = wps[0]
            // Marks the first wallpaper as type 1, so applyCurrentWallpaper takes the live path
            // and a result with request code 100 counts as success.
            firstWp.wpType = 1
            // The header bind is posted to the preview view and runs after this method returns,
            // when headerView below already exists; a direct call here would find headerView null
            // and draw nothing.
            setCurrentWallpaperAndBind(firstWp)
        }
        // 顶部预览界面
        headerView = ThemeDetailHeaderView(this, getView(R.id.includePreView)!!, theme)
        // 背景
        ThemeBgView(
            this,
            getView(R.id.cluBg)!!,
            theme,
            object : Consumer2<ThemeWallpaperBean> {
                // Each wallpaper picked in the background view becomes the current one and is
                // redrawn in the header.
                override fun call(element: ThemeWallpaperBean) {
                    setCurrentWallpaperAndBind(element)
                }
            }
        )
        // 图标数量
        val iconSize = StringDecoder.decode("") + (theme.apps?.size ?: StringDecoder.decode("")).toString() + StringDecoder.decode("")
        (getView(R.id.tvIconNum) as TextView?)?.let {
            // The text joins a decoded prefix, the app count (or a decoded fallback when apps is
            // null) and a decoded suffix.
            it.text = iconSize
        }
        // 图片数量
        val wpNum = (theme.widgets?.size ?: 0) + (theme.wps?.size ?: 0)
        val wallpaperSize = StringDecoder.decode("") + wpNum + StringDecoder.decode("")
        (getView(R.id.tvImgNum) as TextView?)?.let {
            it.text = wallpaperSize
        }
        //头像
        bindAuthor()
        //轮播图
        bindCarousels()
        // 主题名称
        (getView(R.id.tvThemeName) as TextView?)?.let {
            // Falls back to a decoded default when the theme has no title.
            it.text = theme.themeTitle ?: StringDecoder.decode("")
        }
        // vip标记
        if (theme.vipFeatures == 1) {
            (getView(R.id.imgVipTag) as ImageView?)?.let {
                // Only ever made visible here; nothing in this class hides it again.
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 点击图标
     */
    private fun onIconNumClick(view: View) {
        // Reports the tap with pageSource as contentId, then opens ThemeDownloadDialog in its
        // default mode, the same dialog the download button opens.
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.build(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = pageSource.toString()
            )
        )
        theme?.let {
            Popup.DialogBuilder(this).attach(ThemeDownloadDialog(this, it)).show()
        }
    }

    /**
     * 点击图片
     */
    private fun onImgNumClick(view: View) {
        // Same as the icon count tap, except the dialog is created with the extra argument 1.
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.build(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = pageSource.toString()
            )
        )
        theme?.let {
            Popup.DialogBuilder(this).attach(ThemeDownloadDialog(this, it, 1)).show()
        }
    }

    /**
     * 点击预览
     */
    private fun onPreviewClick(view: View) {
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.build(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = pageSource.toString()
            )
        )
        // Needs both a theme and a selected wallpaper; both are passed to ThemePreViewAct as
        // Intent extras.
        theme?.let { t ->
            currentWallpaper?.let { w ->
                val intent = Intent(this, ThemePreViewAct::class.java)
                intent.putExtra(themeExtraKey, t)
                intent.putExtra(StringDecoder.decode(""), w)
                startActivity(intent)
            }
        }
    }

    /**
     * 点击安装
     */
    private fun onInstallClick(view: View) {
        // Reports the tap together with the page tag's info as source.
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.build(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = pageSource.toString(), source = pageTag().info
            )
        )
        // The gate applies only when ads are enabled, the feature is not off, this theme id is not
        // marked seen and the screen was not opened from outside; otherwise the set dialog is
        // posted with no delay.
        theme?.let { themeBean ->
            if (AdManager.isAdEnabled() && !AppSettings.isFeatureOff() && !isThemeSeen() && !fromOutside) {
                // VIP themes go through the VIP check: success shows the dialog after 300 ms, and
                // failure falls back to the rewarded ad only if the app allows unlocking by ad,
                // otherwise nothing opens.
                if (themeBean.vipFeatures == 1) {
                    WallPaperModuleHelper.checkVipBeforeSet(this, EventHelper().apply {
                        // This sets beanType on the theme bean itself; the plain beanType two
                        // lines down is the EventHelper's own field.
                        themeBean.beanType = BeanType.THEME
                        bean = themeBean
                        actionType = 9
                        beanType = StringDecoder.decode("")
                        fromPage = StringDecoder.decode("")
                    }, object : PayCallback2<Int, Int> {
                        override fun onSuccess(result: Int) {
                            showSetDialogDelayed(300L)
                        }

                        override fun onFail(result: Int) {
                            if (AppSettings.canWatchAdToUnlock()) {
                                requestRewardAd()
                            }
                        }
                    })
                } else {
                    // Non-VIP themes that are not yet seen go straight to the rewarded ad flow.
                    requestRewardAd()
                }
            } else {
                showSetDialogDelayed()
            }
        }
    }

    /**
     * 点击下载资源
     */
    private fun onDownloadResourceClick(view: View) {
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.build(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = pageSource.toString()
            )
        )
        // Opens the same download dialog as the icon count tap.
        theme?.let {
            Popup.DialogBuilder(this).attach(ThemeDownloadDialog(this, it)).show()
        }
    }

    /**
     * 点击关闭
     */
    private fun onCloseClick(view: View) = finish()

    /**
     * 作者
     */
    private fun bindAuthor() {
        // The name is set whenever an author exists; the avatar is loaded only when it has a head
        // URL.
        theme?.author?.let {
            it.headUrl?.let { headUrl ->
                ImageLoader.with(this).load(headUrl).into(getView(R.id.imgAuthor) as CircleImageView)
            }
            (getView(R.id.tvAuthorName) as TextView).text = it.name
        }
    }

    /**
     * 轮播图
     */
    private fun bindCarousels() {
        // Hands the carousel list to the adapter; this does nothing when the theme is not loaded.
        theme?.let {
            headerListAdapter.setList(it.carousels)
        }
    }

    private fun bindHeaderWallpaper(wallpaperBean: ThemeWallpaperBean) {
        headerView?.showWallpaper(wallpaperBean)
    }

    /**
     * The key is a decoded prefix plus the theme id, so when theme is null the key ends in "null";
     * saveThemeSeen writes the same key, so the ad gate is passed once per theme id.
     */
    private fun isThemeSeen(): Boolean {
        return Prefs.sp().getBoolean(StringDecoder.decode("") + theme?.id, false)
    }

    private fun onGuideClick(view: View) {
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.build(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = pageSource.toString()
            )
        )
        // Opens the guide, passing true as its second argument.
        GuideHelper.open(this, true)
    }

    /**
     * 主题详情页引导
     */
    private fun loadTutorial() {
        // The hint dialog cannot be dismissed by touching outside; its callback shows and plays
        // the Lottie view.
        if (ThemeHintHelper.shouldShow()) {
            //主题详情页的引导页UI
            Popup.DialogBuilder(this).setDismissOnTouchOutside(false)
                .attach(ThemeDetailsHintDialog(this) {
                    (getView(R.id.guideEndAnimation) as LottieAnimationView).visibility = View.VISIBLE
                    (getView(R.id.guideEndAnimation) as LottieAnimationView).addAnimatorListener(object :
                        Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        // Hides the Lottie view again once it has played through.
                        override fun onAnimationEnd(animation: Animator) {
                            (getView(R.id.guideEndAnimation) as LottieAnimationView).visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                    })
                    (getView(R.id.guideEndAnimation) as LottieAnimationView).playAnimation()
                })
                .show()
        }
    }

    /**
     * Request code 200 matches the start calls in applyStaticWallpaper; 100 is treated as success
     * only while the current wallpaper is of live type 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (currentWallpaper?.wpType == 1) {
                    onThemeApplied()
                }
            }

            200 -> {
                // For 200, the result counts only when a video wallpaper is active and the current
                // wallpaper is of static type 0.
                if (WallPaperModuleHelper.isVideoWallpaperActive(this) && currentWallpaper?.wpType == 0) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    clearDialogState()
                    refreshSetDialog()
                }
            }
        }
    }

    /**
     * 主题应用成功
     */
    private fun onThemeApplied() {
        // Shared success path for live wallpapers and request code 100: toast, report, then
        // re-enable the set button.
        ToastUtils.showShort(StringDecoder.decode(""))
        clearDialogState()
        refreshSetDialog()
    }

    /**
     * Despite its name, this only sends a tracking event with pageSource as contentId and changes
     * no dialog state.
     */
    fun clearDialogState() {
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.build(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = pageSource.toString()
            )
        )
    }

    /**
     * 是vip主题而用户不是vip时，显示开通vip弹窗
     *
     * @return true，表示可以继续
     */
    private fun showVipDialogIfNeeded(theme: ThemeBean): Boolean {
        // Shows the VIP dialog and returns false for a VIP theme while the feature is on; returns
        // true otherwise.
        if (theme.vipFeatures == 1 && !AppSettings.isFeatureOff()) {
            Popup.DialogBuilder(this).attach(OpenVip4ThemeDialog(this, theme)).show()
            return false
        }
        return true
    }

    /**
     * 配置主题的弹窗
     */
    private fun getOrCreateSetDialog(theme: ThemeBean): ThemeSetDialog {
        // Built once with the theme passed on the first call and reused after that; its callback
        // applies the current wallpaper only when it receives 100.
        if (setDialog == null) {
            setDialog = ThemeSetDialog(
                this,
                theme,
                object : Consumer2<Int> {
                    override fun call(element: Int) {
                        if (element == 100) {
                            applyCurrentWallpaper()
                        }
                    }
                }
            )
        }
        return setDialog!!
    }

    /**
     * 刷新配置弹窗
     */
    private fun refreshSetDialog() {
        // Does nothing if the set dialog was never created.
        setDialog?.updateSetWallpaperButton(true)
    }

    private fun setCurrentWallpaperAndBind(wallpaperBean: ThemeWallpaperBean) {
        // Stored at once so that preview and apply use the new choice even before the posted
        // header redraw runs.
        this.currentWallpaper = wallpaperBean
        getView(R.id.includePreView)?.post {
            bindHeaderWallpaper(wallpaperBean)
        }
    }

    private fun showSetDialog() {
        theme?.let {
            // Attaches the same cached dialog instance each time, so its state carries over
            // between openings.
            Popup.DialogBuilder(this).setAutoDismiss(true).attach(getOrCreateSetDialog(it)).show()
        }
    }

    /**
     * 注册添加widget接收器
     */
    private fun registerAddWidgetReceiver() {
        // Listens for a single decoded action; the receiver's reaction ignores the Intent's
        // contents.
        val filter = IntentFilter()
        filter.addAction(StringDecoder.decode(""))
        registerReceiver(addWidgetReceiver, filter)
    }

    private fun loadNativeAd() {
        // Loads ad slot AD_33023 into the imgAd frame, bypassing the show limit.
        AdShowController.Builder(AdTag.AD_33023)
            .setBypassLimit()
            .withAdContainer(AdContainer().apply {
                setContainer(getView(R.id.imgAd) as FrameLayout)
            })
            .build()
            .loadAd(this)
    }

    private fun applyNatureStyle() {
        // Leaves the default look unless the nature style is on.
        if (!AppSettings.isNatureStyle()) {
            return
        }
        (getView(R.id.tvInstallTheme) as TextView).background = getDrawable(R.drawable.nature_bg_button)
        (getView(R.id.tvGuide) as TextView).background = getDrawable(R.drawable.nature_bg_theme_guide_btn)
        val guideView = getView(R.id.tvGuide) as TextView
        // The guide button's text color changes and its compound drawables are removed only for
        // one decoded channel.
        if (StringDecoder.decode("") == AnalyticsConfig.getChannel()) {
            guideView.setTextColor(getColor(R.color.theme_color_nature))
            guideView.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * 请求激励视频广告
     */
    private fun requestRewardAd() {
        // Shows the support-author dialog first; the rewarded ad loads only when the user acts on
        // that dialog, with a loading indicator shown meanwhile.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = theme
            actionType = 9
            fromPage = StringDecoder.decode("")
        }, object : ActionCallback {
            override fun onAction() {
                AppSettings.showLoading(StringDecoder.decode(""), 1)
                // Loads rewarded slot AD_44019 with an empty container and the show limit
                // bypassed.
                AdShowController.Builder(AdTag.AD_44019)
                    .setBypassLimit()
                    .withAdContainer(AdContainer())
                    .withListener(object : AdListener6() {
                        // 激励达到时已显示配置dialog，关闭时不再重复显示
                        private var applied = false

                        override fun onRewardEarned(controller: AdShowController) {
                            // 激励达到
                            EventTracker.report(
                                StringDecoder.decode(""), EventTracker.build(
                                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), StringDecoder.decode("")
                                )
                            )
                            // Marks the theme seen before opening the dialog, so later install
                            // taps skip the gate for this theme id.
                            saveThemeSeen()
                            applied = true
                            showSetDialogDelayed(300L)
                        }

                        // A failed ad still opens the set dialog, so the user is not blocked from
                        // installing.
                        override fun onAdFailed(controller: AdShowController) {
                            // 广告加载失败
                            showSetDialogDelayed(300L)
                        }

                        override fun onAdClicked(controller: AdShowController) {
                            // Refreshes the app config after a click, and again on close below.
                            AppSettings.refreshConfig()
                        }

                        override fun onAdClosed(controller: AdShowController) {
                            AppSettings.refreshConfig()
                            // 广告关闭后，显示配置dialog
                            if (!applied) showSetDialogDelayed(300L)
                        }

                        override fun onAdImpression(controller: AdShowController) {
                            // 展现
                            EventTracker.report(
                                StringDecoder.decode(""), EventTracker.build(
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    state = StringDecoder.decode(""), extra = StringDecoder.decode("")
                                )
                            )
                        }

                    })
                    .build()
                    .loadAd(this@ThemeDetailAct)
            }
        })
    }

    /**
     * Posts through the install button, so even a zero delay runs on a later main-loop pass; if
     * the button is missing, no dialog opens.
     */
    private fun showSetDialogDelayed(delayMillis: Long = 0L) {
        (getView(R.id.tvInstallTheme) as TextView?)?.postDelayed({ showSetDialog() }, delayMillis)
    }

    /**
     * 添加widget的广播接收器
     */
    inner class AddWidgetBroadcastReceiver : BroadcastReceiver() {
        /**
         * Toasts and reports on any matching broadcast; the context and Intent are not read.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.build(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    contentId = pageSource.toString()
                )
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(s: ThemeEvent) {
        // Only a successful theme event toasts and refreshes the set dialog.
        if (s.isSuccess) {
            ToastUtils.showShort(StringDecoder.decode(""))
            clearDialogState()
            refreshSetDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent4) {
        ToastUtils.showShort(StringDecoder.decode(""))
        clearDialogState()
        refreshSetDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ThemeReportEvent) {
        // Any exception thrown while reporting is caught and dropped.
        try {
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.build(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    contentId = pageSource.toString()
                )
            )
        } catch (e: Exception) {
        }
    }

    private fun saveThemeSeen() {
        // Writes the same key that isThemeSeen reads.
        Prefs.sp().put(StringDecoder.decode("") + theme?.id, true)
    }

    override fun getLayoutId(): Int = R.layout.activity_theme_detail
    override fun isTitleBarEnabled(): Boolean = false
    override fun onStart() {
        super.onStart()
        // Reports each time the screen starts; unlike the click reports, a null pageSource becomes
        // an empty contentId here.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.build(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode(""),
                contentId = pageSource ?: "",
                source = pageTag().info
            )
        )
    }
    /**
     * Releases what initParams registered and frees the header view.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        headerView?.release3()
        ShortcutsManager.unregister(this)
        unregisterReceiver(addWidgetReceiver)
    }
    /**
     * Status changes are ignored on this screen.
     */
    override fun onStatusChanged(status: Int) {
    }
    /**
     * Type 0 applies as static and type 1 as live; any other type, or no current wallpaper, does
     * nothing.
     */
    private fun applyCurrentWallpaper() {
        currentWallpaper?.let { wallpaper ->
            when (wallpaper.wpType) {
                0 -> {
                    applyStaticWallpaper(wallpaper)
                }
                1 -> {
                    applyLiveWallpaper(wallpaper)
                }
            }
        }
    }

    private fun applyStaticWallpaper(wallpaper: ThemeWallpaperBean) {

        // A custom wallpaper starts from its local URL with flag 1 and request code 200; any other
        // is first downloaded to a path built from the theme id and the wallpaper id.
        if (wallpaper.isCustom) {
            WallPaperModuleHelper.start(WallPaperBean().apply {
                id = wallpaper.wpId
                localPathBean = LocalPathBean(wallpaper.wpUrl, 1)
            }, this@ThemeDetailAct, 200)
        } else {
            AppSettings.showLoading(StringDecoder.decode(""), context = this@ThemeDetailAct)
            val dstPath = WidgetFileHelper.buildQrCodeFilePath(
                this, (theme?.id ?: StringDecoder.decode("")).toString(), wallpaper.wpId.toString()
            )
            DownloadHelper.download(wallpaper.wpUrl, dstPath, object : DownloadCallback2<String> {
                // On a failed download the loading indicator is hidden and no message is shown.
                override fun onFail() {
                    AppSettings.hideLoading(this@ThemeDetailAct)
                }

                override fun onProgress(current: Int, total: Int) = Unit

                override fun onSuccess(t: String) {
                    AppSettings.hideLoading(this@ThemeDetailAct)

                    val wallPaperBean = WallPaperBean().apply {
                        id = wallpaper.wpId
                        localPathBean = LocalPathBean(t)
                    }

                    // The downloaded file path is handed on with request code 200, so the outcome
                    // arrives in onActivityResult.
                    WallPaperModuleHelper.start(wallPaperBean, this@ThemeDetailAct, 200)
                }
            })
        }

    }
    private fun applyLiveWallpaper(wallpaper: ThemeWallpaperBean) {
        // A custom live wallpaper is set directly from its URL path with flag 1; any other is
        // downloaded to a cache path first.
        if (wallpaper.isCustom) {
            val wallPaperBean = WallPaperBean().apply {
                localPathBean = LocalPathBean(wallpaper.wpUrl, 1)
            }
            if (WallPaperModuleHelper.setWallpaperFromPath(this@ThemeDetailAct, wallPaperBean.localPathBean?.path ?: "", 1)) {
                onThemeApplied()
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } else {
            //下载
            val dstPath = WidgetFileHelper.buildCachePath(
                this, (theme?.id ?: StringDecoder.decode("")).toString(), wallpaper.wpId.toString()
            )
            DownloadHelper.download(wallpaper.wpUrl, dstPath, object : DownloadCallback2<String> {
                override fun onFail() {
                    AppSettings.hideLoading(this@ThemeDetailAct)
                    // Hides the loading indicator and toasts when the download fails.
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onProgress(current: Int, total: Int) = Unit

                override fun onSuccess(t: String) {
                    AppSettings.hideLoading(this@ThemeDetailAct)
                    // Sets the wallpaper only if the downloaded file exists; both a missing file
                    // and a failed set end in a toast.
                    if (File(t).exists()) {
                        val wallpaperBean = WallPaperBean().apply {
                            localPathBean = LocalPathBean(t)
                        }
                        val result = WallPaperModuleHelper.setWallpaperFromPath(
                            this@ThemeDetailAct,
                            wallpaperBean.localPathBean?.path ?: ""
                        )
                        if (result) {
                            onThemeApplied()
                        } else {
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }
                    } else {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                }
            })
        }
    }
    /**
     * Emptying the cache makes the next getView calls search the layout again.
     */
    override fun clearViewCache() { viewCache.clear() }
    /**
     * The first lookup searches the layout and caches a found view; later calls return the cached
     * view without searching again.
     */
    override fun getView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
