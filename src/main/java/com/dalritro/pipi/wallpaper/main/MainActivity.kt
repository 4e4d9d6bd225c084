/*
 * Hosts the app's main screen: a bottom TabLayout bound to a ViewPager2 whose pages are the
 * fragments of the tab list from NatureTabProvider, plus desk banners, a feedback entry and a
 * ringtone button. initData builds the ad manager and tab manager, fills `fragments` from the tab
 * list and registers for EventBus, and initViews hands that list to the pager adapter. The tab
 * list is loaded once, and a pager position is used directly as an index into it. The companion's
 * selectedTabIndex and resumed are shared with other pages, and EventBus events drive tab
 * switching, pop-ups and banner visibility.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityHost
import unnamed.AdPlacementInfo
import unnamed.AnalyticsConfig
import unnamed.AppInfoReporter
import unnamed.AppSettings
import unnamed.ActionRouter
import unnamed.DeviceInfo
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.MainEnterEvent
import unnamed.NatureTabProvider
import unnamed.NewUserGiftHelper
import unnamed.StickyEvent
import unnamed.StringDecoder
import unnamed.SwitchTabEvent
import unnamed.TabItem
import unnamed.TabManager
import unnamed.ThemeHintHelper
import unnamed.UserInfoEvent

class MainActivity : BaseActivity(), ActivityHost {

    /**
     * Created in initData and only held by this activity.
     */
    private var adManage: MainActivityAdManage? = null

    /**
     * 是否在前台
     */
    var mIsStart = false
    /**
     * Title text of the most recently selected tab; it becomes the string "null" if that tab's
     * view has no title TextView, because toString is called on a nullable value.
     */
    private var currentTabName: String? = null

    private var tabManager: TabManager? = null

    /**
     * Set once the user closes either desk banner, so later UserInfoEvents do not show it again.
     */
    var deskBannerDismissed = false

    /**
     * Fragments of the tabs in tab order, filled by collectTabFragments; tabs with no fragment are
     * skipped.
     */
    val fragments = mutableListOf<Fragment>()

    override fun onPageChangedIndex(position: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }


    /**
     * Only BaseFragment pages get the show callback; other fragments are ignored.
     */
    private fun showFragment(fragment: Fragment) {
        if (fragment is BaseFragment) {
            fragment.dispatchShow()
        }
    }

    /**
     * Runs from a posted task after the views are set up, so the tab chosen by NatureTabProvider
     * replaces the default selection of tab 0.
     */
    private fun restoreSelectedTab() {
        val selectIndex = NatureTabProvider.findSelectedTabIndex(getTabBeans())
        Tag.printLog(StringDecoder.decode("") + selectIndex)
        val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(selectIndex)
        tab?.select()
    }

    /**
     * Reads the shared selectedTabIndex; an index that no longer fits the tab list throws, and the
     * exception is caught and printed, so nothing is shown.
     */
    private fun showSelectedFragment() {
        try {
            val selectFragment = getTabBeans().get(selectedTabIndex).getFragment()
            if (selectFragment != null) {
                showFragment(selectFragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The button stays hidden unless the device brand equals one of two decoded brand names and
     * the natureEnable switch is not 0.
     */
    private fun setupNatureRingtoneButton() {
        val selectedCheck = (DeviceInfo.getBrand() == StringDecoder.decode("") || DeviceInfo.getBrand() == StringDecoder.decode(""))

        if (!selectedCheck) {
            return
        }
        if (AppSettings.getSwitchConfig().natureEnable == 0) {
            return
        }
        val btnNatureRingtone = findViewById<ImageView>(R.id.iv_btn_nature_video_ringtone)
        btnNatureRingtone.visibility = View.VISIBLE
        // The URL is read from the config at click time, with an empty string when the config has
        // none.
        btnNatureRingtone.setOnClickListener(View.OnClickListener { v ->
            WebViewActivity.start(
                btnNatureRingtone.context, AppSettings.getSwitchConfig().videoRingtoneUrl ?: ""
            )
        })
    }

    private fun collectTabFragments() {
        for (tabItem in getTabBeans()) {
            val fragment = tabItem.getFragment() ?: continue

            fragments.add(fragment)
        }
    }

    /**
     * Only logged-in users see the feedback entry.
     */
    override fun initViews() {
        var feedbackVisible: Boolean = false
        if ((AppSettings.isLoggedIn())) {
            feedbackVisible = (true)
        }

        val rlFeedback: RelativeLayout = findViewById(R.id.rlFeedback)
        rlFeedback.setVisibility(if (feedbackVisible) View.VISIBLE else View.GONE)

//2. 初始化ViewPager;（使用ViewPager2）
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val adapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)

        // Swiping is disabled, so pages change only through tab selection or a SwitchTabEvent; the
        // offscreen limit keeps up to 10 neighbouring pages alive on each side instead of
        // recreating them.
        viewPager.adapter = adapter
        viewPager.isUserInputEnabled = false
        viewPager.offscreenPageLimit = 10

//3. 初始化Tablayout;
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)

        // Logged-in users get the themed colour resource; other users get white.
        tabLayout.setBackgroundColor(
            if ((AppSettings.isLoggedIn())) ColorUtils.getColor(
                R.color.nature_main_tab_layout_background
            ) else Color.WHITE
        )

        val tabLayoutMediator =
            TabLayoutMediator(tabLayout, viewPager, object : TabLayoutMediator.TabConfigurationStrategy {
                // The tab at a pager position is built from the TabItem at the same index; the
                // TabItem is stored as the view's tag so the selection listeners can read it back.
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    val tabItem = getTabBeans()[position]
                    //设置自定义tab
                    val inflater = LayoutInflater.from(this@MainActivity)
                    val tabView = inflater.inflate(
                        if ((AppSettings.isLoggedIn())) R.layout.nature_main_tab_item else R.layout.main_tab_item,
                        null
                    )
                    val ivItemIcon = tabView.findViewById<ImageView>(R.id.main_iv_item_icon)
                    val tvTabName = tabView.findViewById<TextView>(com.evnenor.mk.R.id.main_tv_item_name)
                    ivItemIcon.setImageResource(tabItem.getIconRes())
                    tvTabName.text = tabItem.getTitle()
                    tabView.tag = tabItem

                    tab.setCustomView(tabView)

                    //设置自定义样式
                    if (position == 0) {
                        if ((AppSettings.isLoggedIn())) {
                            tvTabName.setTextColor(
                                ColorUtils.getColor(
                                    R.color.nature_main_tab_text_color_selected
                                )
                            )
                        } else {
                            tvTabName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            tvTabName.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        }
                    } else {
                        if ((AppSettings.isLoggedIn())) {
                            tvTabName.setTextColor(
                                ColorUtils.getColor(
                                    R.color.nature_main_tab_text_color_unselect
                                )
                            )
                        } else {
                            tvTabName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            tvTabName.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        }
                    }
                }
            })

//4. 设置监听事件;
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // Tabs without a custom view are ignored. Otherwise the pager jumps to the page
            // without animation, the index is saved in the companion for showSelectedFragment, and
            // the page gets onTabClick and then dispatchShow.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView == null) return

                val viewPager = findViewById<ViewPager2>(R.id.viewPager)
                viewPager.setCurrentItem(tab.position, false)

                selectedTabIndex = tab.position

                val tabItem = customView.getTag() as TabItem
                val fragment = tabItem.getFragment()
                if (null != fragment) {
                    if (fragment is BaseFragment) {
                        fragment.onTabClick()
                    }
                    showFragment(fragment)
                }

                val tvTabName = tab.customView?.findViewById<TextView?>(com.evnenor.mk.R.id.main_tv_item_name)
                currentTabName = tvTabName?.text.toString()

                tab.customView?.findViewById<ImageView?>(R.id.main_iv_item_icon)
                    ?.setImageResource(tabItem.getSelectedIconRes())
                val selectedColor = if ((AppSettings.isLoggedIn())) ColorUtils.getColor(
                    R.color.nature_main_tab_text_color_selected
                ) else Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView?>(R.id.main_tv_item_name)
                    ?.setTextColor(selectedColor)
                tab.customView?.findViewById<TextView?>(R.id.main_tv_item_name)
                    ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

                // Opening the theme tab hides its hint for good through ThemeHintHelper; the
                // widget page is told it is visible.
                if (tabItem.getFragment() is ThemeFragment) {
                    val ivThemeHint = findViewById<ImageView>(R.id.themeHint)
                    ivThemeHint.visibility = View.GONE
                    ThemeHintHelper.hide()
                } else if (tabItem.getFragment() is WidgetFragment) {
                    (tabItem.getFragment() as WidgetFragment).onHiddenChanged(false)
                }

                val fragmentType = tabItem.getFragment()
                // Any tab other than the two mine pages triggers the new-user gift click, while
                // the mine pages hide the gift pop-up.
                if (fragmentType !is MineFragment &&
                    fragmentType !is NatureMineFragment
                ) {
                    NewUserGiftHelper.clickGift()
                } else {
                    NewUserGiftHelper.hideGiftPopup()
                }
            }

            // Assumes the tab has the custom view with a TabItem tag set in onConfigureTab; a null
            // view fails the cast. Restores the unselected icon, colour and normal weight, and
            // tells a widget page it is hidden.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabItem = tab.customView?.getTag() as TabItem
                tab.customView?.findViewById<ImageView?>(R.id.main_iv_item_icon)
                    ?.setImageResource(tabItem.getIconRes())
                val unselectColor = if ((AppSettings.isLoggedIn())) ColorUtils.getColor(
                    R.color.nature_main_tab_text_color_unselect
                ) else Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView?>(R.id.main_tv_item_name)
                    ?.setTextColor(unselectColor)
                tab.customView?.findViewById<TextView?>(R.id.main_tv_item_name)
                    ?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                if (tabItem.getFragment() is WidgetFragment) {
                    (tabItem.getFragment() as WidgetFragment).onHiddenChanged(true)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

//5. 绑定Tablayout;
        tabLayoutMediator.attach()


//6. 设置默认显示;
        val tabAt = tabLayout.getTabAt(0)
        tabAt?.select()

        // Posted so the pop-up and the restored tab selection run after the pending layout pass.
        viewPager.post {
            popHelper.showMainPop()
            restoreSelectedTab()
        }

//7. 初始化新用户福利引导;
        if (!(AppSettings.needsAdGate())) {
            // The gift view is attached only when needsAdGate returns false.
            NewUserGiftHelper.attachGiftView(findViewById(R.id.free_and_promotional))
        }

//8. 设置视频铃声按钮;
        setupNatureRingtoneButton()
    }

    /**
     * Created on first use, whether from initViews or from an EventBus handler.
     */
    private val popHelperLazy = lazy { MainPopHelper(this) }

    private val popHelper: MainPopHelper
        get() = popHelperLazy.value

    /**
     * Loaded once per activity, so every getTabBeans call returns the same list and the same
     * TabItem instances.
     */
    private val tabBeanListLazy = lazy { NatureTabProvider.getTabs() }

    private val tabBeanList: ArrayList<TabItem>
        get() = tabBeanListLazy.value

    fun getTabBeans(): ArrayList<TabItem> {
        return tabBeanList
    }

    /**
     * Shows the exit dialog instead of the default back behaviour, so back never finishes the
     * activity from here.
     */
    override fun onBackPressed() {
        DialogFactory.DialogBuilder(this)
            .setDialog(ExitDialog(this))
            .show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        Tag.printLog(StringDecoder.decode(""))
        super.onCreate(savedInstanceState)
    }


    /**
     * Pairs with the register call in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 黏性事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StickyEvent) {
        Tag.printLog(StringDecoder.decode("") + event)
        // The sticky event is removed at once so it is handled only once, even if another
        // subscriber registers later.
        EventBus.getDefault().removeStickyEvent(event)
        when (event.key) {
            StringDecoder.decode("") -> {
                val state = event.state
                // Only states 0 and 1 for the matching key tell the pop-up helper that resume is
                // ready; any other key or state is ignored.
                if (state == 0 || state == 1) {
                    Tag.printLog(StringDecoder.decode("") + state)
                    popHelperLazy.value.onResumeReady()
                }
            }
        }
    }

    /**
     * Each return to the foreground re-shows the selected page and reports the payment app status
     * again. A widget page on the current tab is told it is visible, which undoes the hidden call
     * it got when its tab was unselected.
     */
    override fun onStart() {
        super.onStart()

        mIsStart = true
        showSelectedFragment()
        reportPayStatus()
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val oldTabPosition = tabLayout.selectedTabPosition
        val newTabPosition = tabLayout.getTabAt(oldTabPosition)
        val tabItem = newTabPosition?.getCustomView()?.tag as? TabItem
        val fragment = tabItem?.getFragment()
        if (fragment is WidgetFragment) {
            fragment.onHiddenChanged(false)
        }
    }


    /**
     * 上报支付是否安装
     */
    private fun reportPayStatus() {
        // The install check picks which decoded value goes into the last field of the tracked
        // event.
        val aliInstalled = PayManager.isAliInstalled()

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(if (aliInstalled) "" else "")
            )
        )
    }

    override fun onStop() {
        super.onStop()
        mIsStart = false
    }

    /**
     * Only gaining focus is reported, and super is not called here.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            AnalyticsConfig.reportFocus(this)
        }
    }

    override fun initData() {
        // Sets the shared flag read by ActivityAccess; it is not reset in this class.
        resumed = true
//1. 初始化MainActivityAdManage;
        this.adManage = MainActivityAdManage(this)

// 3. 初始化TabList;
        tabManager = TabManager()
        // TabManager.setup runs before the fragments are collected and before EventBus
        // registration, so events cannot arrive before the tab list and fragments exist.
        tabManager?.setup(this)

//5. 收集需要添加的Fragment, 即被ViewPager使用的Fragment;
        collectTabFragments()

//9. 注册EventBus;
        EventBus.getDefault().register(this)
    }

    /**
     * Finds the first tab whose page is a MainFragment and does nothing if there is none (index
     * -1). Otherwise it selects that tab and resets the home page's inner tab.
     */
    private fun selectMainFragmentTab() {
        val tabs = getTabBeans()
        val tabIndex = tabs.indexOfFirst { it.getFragment() is MainFragment }
        if (tabIndex < 0) return
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val tab = tabLayout.getTabAt(tabIndex)
        tab?.select()
        val fragment = tabs[tabIndex].getFragment()
        if (fragment is MainFragment) {
            fragment.resetHomeTab()
        }
    }

    /** Shows the selected tab's page again (a push that opens the main page). */
    fun refresh() {
        // Goes through showSelectedFragment, so it uses the index saved by the last tab selection.
        showSelectedFragment()
    }

    /**
     * 选择 mainFragment tab
     */
    fun selectMainTab() {
        // Posted so the selection runs after pending work on the TabLayout, for example when
        // called right after the activity was brought forward.
        findViewById<TabLayout>(R.id.tabLayout).post {
            selectMainFragmentTab()
        }
    }

    /**
     * 切换到事件指定的页面，并关闭本页面之上的页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(xa: SwitchTabEvent) {
        // Sets the page on the pager directly; the attached TabLayoutMediator moves the tab
        // selection to match. A bad index is swallowed, and all activities above this one are
        // finished either way.
        try {
            val tabIndex = xa.index
            findViewById<ViewPager2>(R.id.viewPager)
                .setCurrentItem(tabIndex, false)
        } catch (_: Exception) {

        }
        ActivityUtils.finishToActivity(this, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ba: AdPlacementInfo) {
        // Ad placement events are passed to the pop-up helper as page changes.
        popHelper.onPageChanged(ba)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ca: MainEnterEvent) {
        popHelper.maybeShowInsertAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(aa: UserInfoEvent) {
        // Banners are never shown after the user closed one or while logged in.
        if ((deskBannerDismissed) || (AppSettings.isLoggedIn())) {
            return
        }

        val innerAdConfigBean = AdManager.adConfig
        // The ad config must exist with customerSwitch 1 and the event must carry user info. For
        // example, vip 0 shows the normal desk banner, and any other value, such as 2, shows the
        // VIP banner; only one of the two is visible at a time.
        if (innerAdConfigBean != null && innerAdConfigBean.customerSwitch == 1) {
            val userInfo = aa.userInfo
            if (userInfo != null) {
                if (userInfo.vip == 0) {
                    findViewById<ConstraintLayout>(R.id.clDesk).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clDeskVip).visibility = View.GONE
                } else {
                    findViewById<ConstraintLayout>(R.id.clDesk).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.clDeskVip).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // Users without VIP are routed through ActionRouter with a new EventHelper, while VIP
        // users go straight to DeskAct.
        findViewById<ImageView>(R.id.imgDesk4NoVip).setOnClickListener(View.OnClickListener { v: View? ->
            ActionRouter.route(
                this, EventHelper()
            )
        })
        findViewById<ImageView>(R.id.imgDesk4Vip).setOnClickListener(View.OnClickListener { v: View? ->
            DeskAct.start(
                this
            )
        })
        // Both close buttons set the dismissed flag before hiding their banner, which is what
        // stops later UserInfoEvents from showing either banner again.
        findViewById<ImageView>(R.id.imgDeskClose).setOnClickListener(View.OnClickListener { v: View? ->
            deskBannerDismissed = (true)
            findViewById<ConstraintLayout>(R.id.clDesk).visibility =
                View.GONE
        })

        findViewById<ImageView>(R.id.imgDeskVipClose).setOnClickListener(View.OnClickListener { v: View? ->
            deskBannerDismissed = (true)
            findViewById<ConstraintLayout>(R.id.clDeskVip).visibility =
                View.GONE
        })

        // Tapping the feedback entry reports the app info with the app tag.
        findViewById<RelativeLayout>(R.id.rlFeedback).setOnClickListener(View.OnClickListener { v: View? ->
            AppInfoReporter.reportWithAppTag(this)
        })
    }

    /** What other pages ask about the main page: whether it has been started, and whether ads are off. */
    object ActivityAccess {
        /**
         * isActive and isRunning both read the companion's resumed flag, which initData sets.
         */
        fun isActive(): Boolean = resumed

        fun isRunning(): Boolean = resumed

        /**
         * Negation of AdManager.shouldShowAd.
         */
        fun isAdDisabled(): Boolean = !AdManager.shouldShowAd()
    }

    companion object {

        /**
         * Shared by all instances; written by onTabSelected and read by showSelectedFragment, so
         * it can outlive the activity that set it.
         */
        var selectedTabIndex = 0

        var resumed = false

        val activityAccess get() = ActivityAccess
    }
}
