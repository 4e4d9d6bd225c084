/*
 * Runs a wallpaper search screen: a text field, a grid of suggested words loaded through
 * HomeDataLoader, a wrapping list of recent searches kept as JSON in SPUtils, and a ViewPager with
 * two tabs that each hold a WallpaperList4SearchFragment for channel 0 or 1. search() sends each
 * keyword to both fragments, and they report back through EventBus as SearchResultEvent.
 * onMessageEvent records each channel's outcome in tabState and picks the tab once both have
 * reported. onCreateData must run before initData, because initData uses the searchGuessPresenter
 * that onCreateData creates.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.HomeDataLoader
import unnamed.IndexRange
import unnamed.SearchGuessCallback
import unnamed.SearchResultEvent
import unnamed.StringDecoder

/**
 * 搜索页
 */
class SearchActivity : BaseActivity(), SearchGuessCallback {

    // 页面搜索状态管理类
    var tabState: IndexRange = IndexRange()

    // ViewPager的Fragment列表
    private val fragments: MutableList<Fragment> = mutableListOf()

    // tab名称
    private val tabTitles: Array<String> = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))

    // 底部推荐列表adapter
    private val guessAdapter: SearchGuessListAdapter by lazy {
        SearchGuessListAdapter()
    }

    // 搜索历史列表adapter
    private val historyAdapter: SearchHistoryListAdapter by lazy {
        SearchHistoryListAdapter()
    }

    // ViewPager适配器
    val pagerAdapter: ViewPagerFragmentAdapter by lazy {
        // Built with this activity as host; its fragment list is only filled when onCreateData
        // calls setFragments.
        ViewPagerFragmentAdapter(this)
    }

    // 底部搜索推荐列表presenter
    private lateinit var searchGuessPresenter: HomeDataLoader

    // TabLayoutMediator
    lateinit var tabLayoutMediator: TabLayoutMediator



    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun onLoadingState(i: Int) {
    }

    override fun initView() {
        super.initView()
        setupRecyclerViews()
        vpSearch.adapter = pagerAdapter
        // There are only two pages, so a limit of 1 keeps the page that is not shown alive too,
        // and search() can reach both fragments.
        vpSearch.offscreenPageLimit = 1
        // The config block runs once per tab and gives each one a custom view tagged with its
        // position; tabTitles must have an entry for every page, or the index lookup fails.
        tabLayoutMediator = TabLayoutMediator(
            tbSearch, vpSearch
        ) { tab, i ->
            val view: View =
                LayoutInflater.from(this@SearchActivity).inflate(R.layout.layout_mine_tab_item, null)
            val tabTitle: String = tabTitles[i]
            view.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
            view.tag = i
            // Tab 0 starts out selected, so it gets the same selected look here that onTabSelected
            // applies later: indicator visible, selected color, bold.
            if (i == 0) {
                view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val selectedTextColor = Color.parseColor(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(selectedTextColor)
                view.findViewById<TextView?>(R.id.tvTabItem)?.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                val unselectedTextColor = Color.parseColor(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(unselectedTextColor)
            }
            tab.customView = view
        }
        tabLayoutMediator.attach()
    }

    override fun initListeners() {
        super.initListeners()
        tvSearchCancel.setOnClickListener { onBackPressed() }
        tbSearch.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left alone, since the styling below looks up
                // child views inside it.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val selectedTextColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(selectedTextColor)
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab keeps the
                    // same size when the selection moves.
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val unselectedTextColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(unselectedTextColor)
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is handled; returning true consumes it, and
                // false lets the system handle any other action as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Spaces at either end are trimmed, so input made only of spaces becomes empty
                    // and search() rejects it with a toast.
                    val keyword: String = edtSearch.text.trim().toString()
                    EventTracker.track(StringDecoder.decode(""),
                            EventTracker.buildParams(StringDecoder.decode(""),
                                    StringDecoder.decode(""),StringDecoder.decode(""),
                                    StringDecoder.decode(""), keyword))
                    search(keyword)
                    return true
                }
                return false
            }
        })
        imgSearchHistoryDelete.setOnClickListener{
            // Stores an empty string under the history preference and hides the history group; the
            // adapter's items stay as they are until the next load.
            SPUtils.getInstance().put(StringDecoder.decode(""), "")
            groupHistory.visibility = View.GONE
        }
        guessAdapter.setOnItemClickListener { adapter, view, position ->
            val item: SearchGuessItem = adapter.data[position] as SearchGuessItem
            val type = item.type
            // An item with a nonzero type opens a screen, but only when isNoValiAd() returns
            // false: type 1 opens TransparentActivity, type 2 opens the touch wallpaper list, and
            // any other nonzero type does nothing. Otherwise the item's word is searched.
            if (type != 0 && AppSettings.isNoValiAd() == false) {
                if (type == 1)  startActivity(Intent(this@SearchActivity, TransparentActivity::class.java))
                else if(type == 2) TouchWallpaperListAct.start(this@SearchActivity, PageTag.SEARCH)
            } else {
                val keyword = item.guessName
                if (! TextUtils.isEmpty(keyword)) {
                    edtSearch.setText(keyword)
                    // The isEmpty check above also rules out null, so the non-null assertion holds
                    // here; the cursor is placed after the last character.
                    edtSearch.setSelection(keyword!!.length)
                    EventTracker.track(StringDecoder.decode(""),
                            EventTracker.buildParams(StringDecoder.decode(""),
                                    StringDecoder.decode(""),StringDecoder.decode(""),
                                    StringDecoder.decode(""), keyword))
                    search(keyword)
                }
            }
        }
        // A tapped history entry fills the field and searches again; saveSearchHistory then moves
        // that entry to the front of the stored list.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val keyword: String = (adapter.data[position] as SearchHistoryBean).name
            if (! TextUtils.isEmpty(keyword)) {
                edtSearch.setText(keyword)
                edtSearch.setSelection(keyword.length)
                search(keyword)
            }
        }
        edtSearch.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clicking the field brings back the cursor that search() hides.
                edtSearch.isCursorVisible = true
            }
        })
        imgSearchInputClear.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                edtSearch.isCursorVisible = true
                edtSearch.setText("")
                KeyboardUtils.showSoftInput(edtSearch)
            }
        })
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // The clear button is shown only while the field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    imgSearchInputClear.visibility = View.GONE
                } else {
                    imgSearchInputClear.visibility = View.VISIBLE
                }
            }
        })
        imgSetTransparentWallpaper.setOnClickListener {
            startActivity(Intent(this@SearchActivity, TransparentActivity::class.java)) }
    }

    override fun initData() {
        super.initData()
        // The suggestions arrive through the onGuessLoaded callback, which this activity registers
        // as the listener in onCreateData.
        searchGuessPresenter.loadSearchGuess()
        loadSearchHistory()
        onDataReady()
        loadAd()
    }

    /**
     * A null bean leaves the views unchanged. An empty tips or placeholder value falls back to a
     * decoded default, and an empty or null hot-word list hides the whole suggestion group.
     */
    override fun onGuessLoaded(bean: SearchGuessParentBean?) {
        bean?.let {
            val tips: String = it.tips
            tvGuessTitle.text = if (TextUtils.isEmpty(tips)) StringDecoder.decode("") else tips
            val hint: String = it.inputPlaceholder
            edtSearch.hint = if (TextUtils.isEmpty(hint)) StringDecoder.decode("") else hint
            val list = it.configHotWords
            if (list != null && list.isNotEmpty()) {
                groupGuessList.visibility = View.VISIBLE
                guessAdapter.setList(list)
            } else {
                groupGuessList.visibility = View.GONE
            }
        }
    }

    override fun onCreateData() {
        super.onCreateData()
        EventTracker.track(StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""),
                        StringDecoder.decode(""), action = StringDecoder.decode("")))
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while the activity exists.
        EventBus.getDefault().register(this)
        searchGuessPresenter = HomeDataLoader()
        searchGuessPresenter.setSearchListener(this)
        // The channel values 0 and 1 are the ones onMessageEvent checks with getChannel, and the
        // list order sets the tab order: channel 0 is page 0.
        fragments.add(WallpaperList4SearchFragment().withChannel(0))
        fragments.add(WallpaperList4SearchFragment().withChannel(1))
        pagerAdapter.setFragments(fragments)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps the EventBus from holding a destroyed activity and sending events to
        // its views.
        EventBus.getDefault().unregister(this)
    }

    // EventBus消息处理（用于跳转到壁纸列表tab用）
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ra: SearchResultEvent) {
        // Channel 0 writes startIndex and channel 1 writes endIndex: 1 means results and 0 means
        // none. A value of -1 means that channel has not reported yet.
        if (ra.getChannel() == 0) {
            if (ra.hasResult()) {
                tabState.startIndex = 1
                Tag.printDefault(StringDecoder.decode(""))
            } else {
                tabState.startIndex = 0
                Tag.printDefault(StringDecoder.decode(""))
            }
        }
        if (ra.getChannel() == 1) {
            if (ra.hasResult()) {
                tabState.endIndex = 1
                Tag.printDefault(StringDecoder.decode(""))
            } else {
                tabState.endIndex = 0
                Tag.printDefault(StringDecoder.decode(""))
            }
        }
        // The tab is chosen only after both channels have reported. Example: channel 0 with no
        // results (0) and channel 1 with results (1) switches to page 1. Any other pair, such as 1
        // and 0, or 1 and 1, stays on page 0.
        if (tabState.startIndex != -1 && tabState.endIndex != -1) {
            if (tabState.startIndex == 0 && tabState.endIndex == 1) {
                vpSearch.setCurrentItem(1, false)
                Tag.printDefault(StringDecoder.decode(""))
            } else {
                vpSearch.setCurrentItem(0, false)
                Tag.printDefault(StringDecoder.decode(""))
            }
            // The progress bar is removed only when both results are in, so a single report leaves
            // it on screen.
            AppSettings.removeProgressBar(this)
        }
    }

    private fun loadAd() {
        // Builds a controller for the AD_55002 placement that renders into flAd and bypasses the
        // limit, then loads the ad with this activity.
        val controller = AdShowController.Builder(AdTag.AD_55002)
                .setBypassLimit()
                .withAdContainer(AdContainer().apply { setContainerView(flAd) })
                .build()
        controller.loadAd(this)
    }

    private fun loadSearchHistory() {
        // The history group stays hidden unless the stored JSON string is non-empty; it is parsed
        // into SearchHistoryBean items for the wrapping list.
        val history: String = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (! TextUtils.isEmpty(history)) {
            groupHistory.visibility = View.VISIBLE
            val list: List<SearchHistoryBean> = GsonUtils.fromJson(
                history, GsonUtils.getListType(SearchHistoryBean::class.java))
            historyAdapter.setList(list.toMutableList())
        }
    }

    /**
     * Keeps recent keywords newest first, with no duplicates and at most 10 entries. Example:
     * stored [a, b, c] and keyword b: b is removed at index 1 and put in front, giving [b, a, c].
     */
    private fun saveSearchHistory(keyword: String) {
        val historyBean = SearchHistoryBean()
        historyBean.name = keyword
        val history: String = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (! TextUtils.isEmpty(history)) {
            val list: MutableList<SearchHistoryBean> = GsonUtils.fromJson<List<SearchHistoryBean>>(
                history, GsonUtils.getListType(SearchHistoryBean::class.java))
                .toMutableList()
            var i = 0
            val size: Int = list.size
            var j = -1
            // Linear scan for an earlier entry with the same name; j stays -1 when there is none,
            // so nothing is removed.
            while (i < size) {
                if (keyword == list[i].name) {
                    j = i
                    break
                }
                i++
            }
            if (j != -1) {
                list.removeAt(j)
            }
            list.add(0, historyBean)
            // With 11 entries after the insert, subList(0, 10) keeps the newest ten and drops the
            // oldest.
            if (list.size > 10) {
                val r = list.subList(0, 10)
                SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(r))
            } else {
                SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(list))
            }
            return
        }
        // With no stored history, the list starts with just this keyword.
        val list: MutableList<SearchHistoryBean> = mutableListOf()
        list.add(historyBean)
        SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(list))
    }

    private fun setupRecyclerViews() {
        // Suggestions are laid out in a two-column vertical grid; history entries flow in rows
        // that wrap, aligned to the start.
        val layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        rcvGuessList.setLayoutManager(layoutManager)
        rcvGuessList.setAdapter(guessAdapter)
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rcvSearchHistoryList.layoutManager = flexboxLayoutManager
        rcvSearchHistoryList.adapter = historyAdapter
    }

    private fun onDataReady() {
    }

    /**
     * An empty keyword only shows a toast. Otherwise settings are loaded, the
     * transparent-wallpaper block is shown when the keyword contains a decoded term and
     * isNoValiAd() is false, and the keyword is passed to every search fragment.
     */
    private fun search(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        AppSettings.loadAppSettings(StringDecoder.decode(""), activity = this)
        if (keyword.contains(StringDecoder.decode(""))
                && AppSettings.isNoValiAd() == false) clTransparent.visibility = View.VISIBLE
        else clTransparent.visibility = View.GONE
        // tabState is reset before the fragments search, so onMessageEvent waits for both channels
        // to report on this keyword before it picks a tab.
        tabState.reset()
        includeSearchPreView.visibility = View.GONE
        KeyboardUtils.hideSoftInput(edtSearch)
        edtSearch.isCursorVisible = false
        // The saved history is written here, but the list on screen is only reloaded by
        // loadSearchHistory in initData.
        saveSearchHistory(keyword)
        for (it in fragments) {
            if (it is WallpaperList4SearchFragment) it.search(keyword)
        }
    }

    override fun finish() {
        super.finish()
        // The transition override comes after super.finish() so that the closing animation uses
        // these enter and exit resources.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    override fun onStop() {
        super.onStop()
        // Hides the soft keyboard whenever the screen stops being visible, so it does not stay
        // open over the next screen.
        KeyboardUtils.hideSoftInput(edtSearch)
    }
}
