/*
 * Shows a full-screen popup after a wallpaper, text lock or theme has been set, offering
 * recommendation tabs that each open a fragment page. onCreate first prepares the voice switch,
 * the ViewPager2 and the TabLayoutMediator, then wires the click and tab listeners, and finally
 * asks the repository for tabs keyed by the scene. The repository callback fills tabNames and
 * fragments in matching order, hands the fragments to the adapter and only then attaches the
 * mediator. A click inside any page dismisses the popup before the outer callback is called. Show
 * and dismiss post EventBus events only while DetailActivity reports itself active.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.AdDismissEvent
import unnamed.EventTracker
import unnamed.RecommendClickCallback
import unnamed.RecommendTabRepository
import unnamed.SetSuccessShowEvent
import unnamed.StringDecoder

/**
 * description ： 设置成功推荐弹窗
 */
class SetSuccessRecommendDialog(var activity: FragmentActivity, var setSuccessScene: SetSuccessScene, var bean: BaseBean) :
    BaseFullScreenPopupView(activity) {

    /**
     * Tab labels, kept index-aligned with fragments; both the selection tracker and the mediator
     * lambda read this list by tab position.
     */
    private val tabNames: MutableList<String> = ArrayList()
    /**
     * Pages in the same order as tabNames; addTabs passes the whole list to the adapter at once.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    private val tabRepository: RecommendTabRepository = RecommendTabRepository()
    /**
     * Built in setupViewPager but attached only in addTabs, after the data arrives, so its per-tab
     * lambda sees a filled tabNames.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Lazy, so the adapter is created on first access, which is setupViewPager during onCreate.
     */
    private val vpAdapterLazy: Lazy<ViewPagerFragmentAdapter> =
        lazy { ViewPagerFragmentAdapter(activity) }

    /**
     * Set by the owner of the popup; called after the popup dismisses when a recommendation in any
     * page is clicked. If it is null, a click only closes the popup.
     */
    var setSuccessRecommendClickCallback: RecommendClickCallback? = null

    // 根据设置场景获取推荐类型
    private fun getOptionType(): String {
        // Picks the option type sent to requestTabs; any scene not listed here takes the else
        // branch.
        return when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
            SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    private val vpAdapter: ViewPagerFragmentAdapter
        get() = vpAdapterLazy.value

    private fun setupListeners() {
        // 关闭按钮：关闭弹窗并上报关闭事件
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // The close event is tracked before dismiss() runs.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            dismiss()
        }

        // 推荐列表Tab选择监听：切换Tab时更新UI样式并上报事件
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Styling in this listener only works on tabs that have the custom view the mediator
        // lambda assigns; tabs without one are skipped by the customView null check.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tab未选中状态：恢复默认样式，隐藏指示器
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    tab.customView?.let { customView ->
                        // 恢复选中项文字样式
                        val tvTabItem = customView.findViewById<TextView>(R.id.tvTabItem)
                        tvTabItem?.setTextColor(
                            Color.parseColor(
                                StringDecoder.decode(
                                    ""
                                )
                            )
                        )
                        // 隐藏选中指示器
                        customView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                            View.INVISIBLE
                    }
                }
            }

            // Tab选中状态：
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab is neither reported nor restyled.
                if (tab == null) return
                // 上报Tab点击事件
                reportTabSelected(tab)
                // 更新UI：设置选中文字颜色，显示指示器
                tab.customView?.let {
                    // 设置Tab文字颜色为选中色
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            StringDecoder.decode(
                                ""
                            )
                        )
                    )
                    // 显示选中指示器
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }

            // Tapping the tab that is already selected does nothing and sends no report.
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // 打开声音
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
            // The buttons are restyled first and the choice is then saved for the scene; other
            // scenes only change visuals, and setupViewPager hides the whole switch for them.
            updateVoiceSwitch(true)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setCallVoiceMuted(false)
                SetSuccessScene.TEXT_LOCK -> TextLockManager.openVoice()
                else -> {}
            }
        }

        // 关闭声音
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
            updateVoiceSwitch(false)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setCallVoiceMuted(true)
                SetSuccessScene.TEXT_LOCK -> TextLockManager.closeVoice()
                else -> {}
            }
        }
    }

    /**
     * 加载当前tab下面的子tab列表
     */
    private fun loadRecommendTabs() {
        // 调用Repository获取推荐Tab数据
        tabRepository.requestTabs(getOptionType()) {
            // A null result leaves the popup without tabs, and the mediator is never attached.
            it ?: return@requestTabs
            addTabs(it)
        }
    }

    // 上报 子Tab点击事件
    private fun reportTabSelected(tab: TabLayout.Tab) {
        // The tab position indexes tabNames, which addTabs fills in the same order as the pages it
        // gives the adapter.
        val index = tab.position
        val secondTab = tabNames[index]
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                content = secondTab
            )
        )
    }

    /**
     * 设置ViewPager2相关
     * */
    private fun setupViewPager() {
        // 文字锁屏、动态壁纸设置语音开关
        when (setSuccessScene) {
            // The starting state comes from stored settings: dynamic wallpaper stores a muted
            // flag, so it is negated, while text lock stores an open flag that is used as is.
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                updateVoiceSwitch(!WallPaperModuleHelper.isCallVoiceMuted())
            }

            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                updateVoiceSwitch(TextLockManager.isVoiceOpen())
            }

            else -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.GONE
            }
        }

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = vpAdapter

        // The lambda runs once per page when attach() is called in addTabs, giving each tab an
        // inflated custom view with its name.
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.tabLayout),
            viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            if (position >= tabNames.size) return@TabLayoutMediator
            val tabName = tabNames[position]
            val inflater = LayoutInflater.from(context ?: return@TabLayoutMediator)
            val tabItemView =
                inflater.inflate(R.layout.tab_item_set_success_recommend, null)?.apply {
                    val tabItemTextView = findViewById<TextView>(R.id.tvTabItem)
                    tabItemTextView?.text = tabName
                }
            tab.customView = tabItemView
            // Position 0 is styled as selected right here, to match the first page ViewPager2
            // shows, rather than waiting for the selection listener.
            if (position == 0) {
                // 默认选中第一个tab
                tabItemView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tabItemView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
            }
        }
    }

    // 结构化填充列表数据
    private fun addTabs(list: List<SetSuccessRecommendTabBean>) {
        for (bean in list) {
            // Entries without a code or a name are dropped; for example, three beans where the
            // second has an empty tabName give two tabs at positions 0 and 1.
            if (bean.tabCode.isNullOrEmpty() || bean.tabName.isNullOrEmpty()) continue

            tabNames.add(bean.tabName ?: "")
            fragments.add(SetSuccessRecommendItemFragment().apply {
                pageSource = bean.tabCode ?: ""
                // The loop variable named bean shadows the property, so the label is needed to
                // pass the popup's own bean instead of the tab bean.
                selectedBean = this@SetSuccessRecommendDialog.bean
                scene = setSuccessScene
                clickListener = (object : RecommendClickCallback {
                    override fun onRecommendClick(bean: BaseBean, type: String) {
                        // The popup closes before the outer callback runs, so the owner acts after
                        // the dismissal has started.
                        dismiss()
                        setSuccessRecommendClickCallback?.onRecommendClick(bean, type)
                    }
                })
            })
        }
        // The adapter gets the complete list before attach, so the mediator builds one tab per
        // page it finds in the adapter.
        vpAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator?.attach()
    }

    /**
     * Styles the two buttons as an either-or pair: when open, the open button gets the selected
     * icon, black text and outlined background while the close button gets the plain look; when
     * closed, the styles swap.
     */
    private fun updateVoiceSwitch(isOpen: Boolean) {
        if (isOpen) {
            findViewById<TextView>(R.id.tv21).setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(R.drawable.bg_white_c102)


            findViewById<TextView>(R.id.tv22).setTextColor(
                ContextCompat.getColor(context, R.color.black)
            )
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(R.drawable.bg_white_c102_s1_black)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(
                ContextCompat.getColor(context, R.color.black)
            )
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(R.drawable.bg_white_c102_s1_black)

            findViewById<TextView>(R.id.tv22).setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_success_recommend
    }

    /**
     * Order matters: setupViewPager creates the mediator before loadRecommendTabs, whose callback
     * attaches it; if the load came first and its callback ran at once, tabLayoutMediator would
     * still be null and attach would be skipped.
     */
    override fun onCreate() {
        super.onCreate()
        setupViewPager()
        setupListeners()
        // 加载子列表数据
        loadRecommendTabs()
    }

    override fun onShow() {
        super.onShow()
        // The show event is posted only while DetailActivity is active.
        if (DetailActivity.isActive()) {
            // 抛出弹窗显示事件
            EventBus.getDefault().post(SetSuccessShowEvent())
        }
    }

    /**
     * The dismiss event is posted under the same active check that onShow uses.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (DetailActivity.isActive()) {
            // 抛出弹窗消失事件
            EventBus.getDefault().post(AdDismissEvent())
        }
    }
}
