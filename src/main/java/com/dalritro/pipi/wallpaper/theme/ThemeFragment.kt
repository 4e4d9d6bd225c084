/*
 * Shows a set of theme tabs, each page a ThemeItemFragment in a ViewPager2 joined to a
 * MinAbleTabLayout, along with an avatar and entries for icon customizing and a tutorial. loadData
 * asks the presenter to load, and the presenter has this fragment as its view. showTabs, a
 * ThemeView method, rebuilds the tab beans and page fragments, hands them to the adapter and
 * attaches the mediator, which inflates a custom view for each tab. The tab listener restyles tabs
 * and resumes the selected page. The avatar comes from the cached config in initPager and from
 * LoginEvent posts, received between EventBus registration in initEvents and unregistration in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.Document
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LoginEvent
import unnamed.Navigator
import unnamed.StringDecoder
import unnamed.ThemeView
import unnamed.WidgetPresenter2

class ThemeFragment : BaseFragment(), ThemeView {
    /**
     * Kept parallel to tabBeans: index i holds the page built for tabBeans[i], and
     * refreshSelectedPage indexes it by the selected tab position.
     */
    private var fragments = mutableListOf<Fragment>()

    val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }


    /**
     * Being lazy, setView(this) runs once, on first use in loadData.
     */
    private val themePresenter by lazy {
        WidgetPresenter2().also {
            it.setView(this)
        }
    }


    /**
     * Read by the mediator's tab callback, so it is filled in showTabs before attach is called.
     */
    private var tabBeans = arrayListOf<ThemeTabBean>()

    /**
     * The lazy initializer calls requireView, so it must first be touched once the view exists,
     * which showTabs does.
     */
    val mediator by lazy {

        TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme),
            requireView().findViewById<ViewPager2>(R.id.vpTheme)
        ) { tab, position ->
            if (position < tabBeans.size && context != null) {
                val mTabName: String = tabBeans[position].name
                tab.customView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_new_homt_tab_item, null)?.also {
                        it.findViewById<TextView>(R.id.tvTabItem)?.text = mTabName
                        it.tag = position
                        // the first tab starts out selected
                        if (position == 0) {
                            // Uses the same background and white text that onTabSelected applies,
                            // so tab 0 shows the selected style when its view is first inflated.
                            it.findViewById<TextView>(R.id.tvTabItem)
                                ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                            it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(), R.color.white
                                )
                            )
                        }
                    }
            }
        }
    }




    /**
     * Runs on the main thread because it touches views; a logged-out event restores the default
     * head picture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLoggedIn()) {
            loadAvatar(event.document)
        }else{
            ImageLoader2.with(this).load(R.mipmap.ic_mine_default_head_pic)
                .into(requireView().findViewById<CircleImageView>(R.id.imgThemePhoto))
        }

    }

    override fun initEvents() {
        super.initEvents()
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPageShow() {
        super.onPageShow()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            null, StringDecoder.decode("")))
    }

    override fun refreshSelectedPage() {
        // Any exception, such as a missing view, is swallowed, so the refresh is best-effort.
        try {
            val index =
                requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme).selectedTabPosition
            // With 3 pages a position of 3 returns here; a position of -1, which TabLayout reports
            // when no tab is selected, throws and is caught below.
            if (index >= fragments.size) {
                return
            }
            val fragment = fragments[index]
            // Only BaseFragment pages have onFragmentResume, so other page types are skipped.
            if (fragment is BaseFragment) {
                fragment.onFragmentResume()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Replaces both lists rather than appending, so with 4 beans the pager ends up with exactly 4
     * pages, each carrying its bean in tab.
     */
    override fun showTabs(list: ArrayList<ThemeTabBean>) {
        tabBeans.clear()
        tabBeans.addAll(list)
        fragments.clear()
        tabBeans.forEach {
            fragments.add(ThemeItemFragment().also { f ->
                f.tab = it
            })
        }

        // The adapter gets the fragment list before the mediator attaches, so tabs are built
        // against the new page count.
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
    }

    override fun getLayoutId() = R.layout.fragment_theme
    override fun loadData() {
        super.loadData()
        themePresenter.loadData()

    }

    override fun initPager() {
        super.initPager()
        // A cached config, when present, fills the avatar before any LoginEvent arrives.
        AppSettings.loadCachedConfig()?.let {
            loadAvatar(it)
        }
        requireView().findViewById<ViewPager2>(R.id.vpTheme).adapter = adapter

        // Keeps up to two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.vpTheme).offscreenPageLimit = 2
    }

    /**
     * Does nothing when the document or its item is null; otherwise the item's kind is the image
     * source for the avatar.
     */
    fun loadAvatar(e: Document?) {
        e?.let { data ->

            data.item?.let {
                ImageLoader2.with(this@ThemeFragment).load(it.kind)
                    .into(requireView().findViewById<CircleImageView>(R.id.imgThemePhoto))

            }

        }
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Applies the selected style, then resumes the page for the new position.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.customView?.let {
                        it.findViewById<TextView>(R.id.tvTabItem)
                            ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(), R.color.white
                            )
                        )
                    }
                    refreshSelectedPage()
                }

                // Reverts to the grey background and black text.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.let {
                        it.findViewById<TextView>(R.id.tvTabItem)
                            ?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(), R.color.black
                            )
                        )
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })

        // Records the click before opening the icon-customizing screen.
        requireView().findViewById<FrameLayout>(R.id.srlCustomize).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""))
            )
            startActivity(
                Intent(
                    requireContext(),
                    UserCustomizeQuickIconActivity::class.java
                )
            )
        }
        // Records the click, then opens the tutorial through Navigator with true as its flag.
        requireView().findViewById<FrameLayout>(R.id.themeUseTheTutorial)
            .setOnClickListener {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")))
                Navigator.launchTutorial(requireContext(), true)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Left empty; page changes are handled through the tab listener.
     */
    override fun onPageSelected(position: Int) {
    }


}
