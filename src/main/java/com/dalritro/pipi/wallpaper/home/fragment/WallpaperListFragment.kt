/*
 * Shows one home tab's wallpaper grid for a category. Pages are requested through HomePresenter
 * and arrive via the HomeHeaderView callbacks performHomeTabListData and onLoadError, where
 * ListDataHelper mixes ad placeholder beans into them before they reach WallPaperListAdapter.
 * withTabType and withCategory must configure the instance before attachSubVar builds the adapter,
 * the optional feature header and the presenter, because the later list, listener and load hooks
 * use those lateinit fields. pageNum and the adapter's load-more state decide which page is
 * requested next. Item clicks are routed by bean type to detail or feature screens, and EventBus
 * events patch like and collect counts in place.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.DetailArgs
import unnamed.DeviceInfo
import unnamed.EventTracker
import unnamed.HomeHeaderView
import unnamed.LoadMoreFooterAdapter
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder
import unnamed.WallPaperEvent

/**
 * Registers with EventBus for its whole lifetime, from onCreate to onDestroy, and implements
 * HomeHeaderView so that the presenter can report list results and errors back to it.
 */
class WallpaperListFragment : BaseFragment()
    , HomeHeaderView {

    var tabIndex = 0

    /**
     * Running sum of vertical scroll deltas since the last jump to top. It is compared against
     * twice rootHeight to toggle the back-to-top button, and it is reset only by that button's
     * click handler.
     */
    var totalScrollY = 0

    /** 滚动距离 */
    var scrollDistance = 0

    /**
     * Created in attachSubVar, so any code that touches it earlier throws. onVisible wraps its use
     * in a try for that reason.
     */
    lateinit var adapter: WallPaperListAdapter

    var category: CategoryBean? = null

    /**
     * 0 and 1 pick different ad ids and tracking tab sources. Any other value gets the second ad
     * ids and an empty tab source. It is passed into the adapter constructor, so it must be set
     * before attachSubVar.
     */
    var tabType = 0

    /**
     * Height of rootView, measured after the first layout pass. It stays 0 until then, so any
     * positive scroll shows the back-to-top button in that window.
     */
    var rootHeight = 0

    /**
     * Next page to request, 1-based. It is reset to 1 by refreshFromStart and incremented only
     * after a full page arrives, so a failed or short page is requested again with the same
     * number.
     */
    var pageNum = 1

    /**
     * Page size sent to the server and also the threshold for "more pages exist". withCategory
     * lowers it to 10 for a defaultShow category. It is copied into preLoadNumber in attachSubVar,
     * so withCategory has to come first.
     */
    var pageSize = 26

    /**
     * Initial backing list handed to the adapter constructor. Later reads go through adapter.data.
     */
    private val wallpaperList = ArrayList<WallPaperBean>()

    /**
     * Holds the ad-insertion state used by processAdContent. It is reset on every page-1 response
     * so that ad slots are recalculated from the top of a fresh list.
     */
    val listDataHelper = ListDataHelper()

    val popSearchDialogDis: Int by lazy {
        SizeUtils.dp2px(18f)
    }

    /**
     * Lazy, so if it is first read while the fragment has no context, null is cached and returned
     * on every later read.
     */
    val searchGuideDialog: SearchGuideDialog? by lazy { SearchGuideDialog(context ?: return@lazy null) }

    // 首屏数据到达后的延迟刷新是否仍需执行
    private var needDelayRefresh = true

    /**
     * Main-thread handler used only for the delayed refresh. onDestroyView and each new schedule
     * clear all of its pending callbacks.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Builder-style setter that returns this for chaining. It must be called before attachSubVar
     * because the adapter reads tabType at construction.
     */
    fun withTabType(type: Int): WallpaperListFragment {
        this.tabType = type
        return this
    }

    fun withCategory(category: CategoryBean?): WallpaperListFragment {
        this.category = category
        // A category shown by default gets 10 per page, any other category 26, and a null category
        // also gets 26. This also changes when load-more ends, because performHomeTabListData
        // compares the page length with pageSize.
        this.pageSize = if (category?.defaultShow == true) 10 else 26
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    lateinit var presenter: HomePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy. Events can therefore arrive while the view is
        // destroyed, and onMessageEvent only edits adapter.data.
        EventBus.getDefault().register(this)
    }

    override fun attachSubVar() {
        super.attachSubVar()
        adapter = WallPaperListAdapter(requireActivity(), wallpaperList, tabType = tabType)
        // Tab type 1 uses one pair of ad ids, every other tab type the other pair. The banner tag
        // below follows the same split.
        adapter.setFreeAdId(
            if (adapter.tabType == 1) AdTag.AD_33009
            else AdTag.AD_33001)
        adapter.setBannerAdTag(
            if (adapter.tabType == 1) AdTag.AD_33010
            else AdTag.AD_33002
        )
        adapter.loadMoreModule.loadMoreView = LoadMoreFooterAdapter(requireContext())
        // Load-more fires once the user is within pageSize items of the end, so a 26-item page
        // prefetches as soon as its first item is near the bottom.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Must follow the adapter assignment above, because addHeaderView attaches the header to
        // that adapter.
        addHeaderView()
        // requestListData needs this instance, so loading can only start after this hook has run.
        presenter = HomePresenter(this)
        // 首次布局完成后初始化rootHeight
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            // The rootView is looked up again inside the post because the layout height is known
            // only after the first measure.
            rootHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    override fun initRecyclerViewIfNeed() {
        super.initRecyclerViewIfNeed()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(
            ClassicsHeader(context))
        val grid = GridLayoutManager(requireContext(), 2)
        grid.spanSizeLookup = object :GridLayoutManager.SpanSizeLookup(){
            // Header rows are subtracted first. With one header, position 3 maps to data index 2.
            // Banner ad placeholders of type 9 and 10 fill both columns and wallpapers take one.
            // Positions past the data, such as the load-more footer, and data items that are not
            // WallPaperBean return 0.
            override fun getSpanSize(position: Int): Int {
                // 调整position（减去头部）
                val adjustedPosition = position - adapter.headerLayoutCount
                // 检查范围合法性
                if (adjustedPosition >= adapter.data.size) return 0
                return (adapter.data[adjustedPosition] as? WallPaperBean)?.let {
                    when(it.type) {
                        9 -> 2
                        10 -> 2
                        else -> 1
                    }
                } ?: 0
            }

        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = grid
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
    }


    override fun setLisnersIfNeed() {
        super.setLisnersIfNeed()
        // Pull-to-refresh always restarts from page 1. The spinner is stopped by
        // finishRefreshSafely when the response or error comes back.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener { refreshFromStart() }
        // NewUserGiftHelper receives the same RecyclerView instance used for paging.
        NewUserGiftHelper.attachRecyclerView(requireView().findViewById(R.id.listHomeTab))
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> // 停滞的时候
                    {
                        // A tracking event is sent every time scrolling settles, whatever the
                        // position.
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                categoryName = category?.name ?: "",
                                tabSource = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                            )
                        )

                        val listHomeTab = view?.findViewById<RecyclerView>(R.id.listHomeTab) ?: return
                        val manager = listHomeTab.layoutManager as GridLayoutManager
                        val lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition()
                        // Fires only when the final row is completely visible and load-more has
                        // already ended. It marks that the user reached the true end of the
                        // category, not a pause before the next page.
                        if (lastVisibleItemPosition == manager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    categoryName = category?.name ?: "",
                                    tabSource = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                                )
                            )
                        }
                    }
                    else -> {}
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is negative when scrolling up, so the sum drops back below the threshold and
                // the button hides again.
                totalScrollY += dy
                scrollDistance += dy
                // 判断当前滚动
                if (totalScrollY > rootHeight * 2) {
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // The counter is reset by hand because scrollToPosition does not report the skipped
            // distance to onScrolled.
            totalScrollY = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }

    override fun setAdapterLisnersIfNeed() {
        super.setAdapterLisnersIfNeed()
        // The lambda parameters shadow the adapter field, and the click is handed to onItemClick
        // with the adapter that raised it.
        adapter.setOnItemClickListener { adapter, view, position ->
            this@WallpaperListFragment.onItemClick(adapter, view, position)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            // Uses the current pageNum, which performHomeTabListData already incremented after the
            // last full page.
            requestListData()
        }
    }


    /**
     * pageNum is left unchanged, so the next load-more or refresh asks for the same page again.
     */
    override fun onLoadError(pageNo: Int) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                categoryName = category?.name.toString(),
                tabSource = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
            )
        )
        try {
            // Both calls sit inside one try. If the view is gone, finishRefreshSafely absorbs that
            // itself, and any exception from the load-more reset is swallowed.
            finishRefreshSafely()
            // Puts the footer back into its ready state instead of a failed state, so scrolling
            // near the end triggers the same page request again.
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
    }


    override fun performHomeTabListData(items: ArrayList<WallPaperBean>) {
        // Page 1 replaces the whole list, covering both the first load and pull-to-refresh. Any
        // other page appends to it.
        if (pageNum == 1) {
            finishRefreshSafely()
            // Must run before processAdContent, otherwise ad positions would continue from the
            // previous list.
            listDataHelper.resetAdManager()

            // The first lambda binds an exposure deadline to each ad item. The second lambda turns
            // an ad slot type into a placeholder bean: fixed banners become type 9 and every-N
            // banners type 10, both of which span two columns and are ignored by onItemClick.
            val changeData2AdList = listDataHelper.processAdContent(
                items,
                { item, type ->
                    listDataHelper.bindAdExposureDeadLine(item, type)
                }
            ) { adType ->
                when(adType) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                    ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                    else -> WallPaperBean()
                }
            }
            
            // The empty view is chosen from the raw server items, not the ad-augmented list.
            // Inflation errors are swallowed so that an empty page still clears the list below.
            if (items.size == 0) {
                try {
                    val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(view)
                } catch (e: Exception) {

                }
            }
            // setList runs after the empty view is set, so an empty result shows it right away.
            adapter.setList(changeData2AdList)

            // Only the default-shown category on tab type 0 schedules the one-time delayed redraw.
            // addHeaderView checks only defaultShow.
            if (shouldShowHeader()) {
                refreshListDelayed()
            }
        } else {
            adapter.addData(listDataHelper.processAdContent(
                items,
                { item, type ->
                    listDataHelper.bindAdExposureDeadLine(item, type)
                }
            ) { adType ->
                when(adType) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                    ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                    else -> WallPaperBean()
                }
            })
        }
        // The raw item count decides paging, ads excluded. With pageSize 26, a 26-item page
        // completes load-more and moves pageNum from 1 to 2. A 20-item page ends load-more, and
        // pageNum stays put until a refresh resets it.
        if (items.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNum++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    // 首屏数据到达后延迟2秒再刷新一次列表
    private fun refreshListDelayed() {
        // Clearing first means several page-1 responses within two seconds leave only the latest
        // timer pending.
        handler.removeCallbacksAndMessages(null)
        if (needDelayRefresh) {
            handler.postDelayed({
                // Posting to the RecyclerView skips the redraw when the view has gone. The flag is
                // cleared only when the redraw actually runs, so at most one delayed redraw
                // happens per fragment instance.
                view?.findViewById<RecyclerView>(R.id.listHomeTab)?.post {
                    needDelayRefresh = false
                    adapter.notifyDataSetChanged()
                }
            }, 2000L)
        }
    }

    private fun finishRefreshSafely() {
        try {
            // requireView throws once the view is destroyed, and the catch turns that into a no-op
            // when a response arrives late.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)?.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun shouldShowHeader(): Boolean {
        return category?.defaultShow == true && tabType == 0
    }

    /**
     * Intentionally empty: this tab does not use the daily recommendation callback.
     */
    override fun onDayRecommendInfo(result: HomeDayRecommendInfo) {
    }

    override fun onVisible() {
        super.onVisible()
        try {
            // Rebinds every row, which also shows like and collect counts changed by
            // onMessageEvent while the tab was hidden. The try absorbs calls made before
            // attachSubVar has created the adapter.
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rejects a second click on the same view within 1000 ms, so a double tap opens one
        // screen.
        if (!DebouncingUtils.isValid(view, 1000L))
            return
        // position is used directly as an index into adapter.data, so it must already exclude
        // header rows.
        val items = adapter.data as ArrayList<WallPaperBean>
        val item: WallPaperBean = items[position]
        // Type 12 opens the QR-code list, 11 the touch-wallpaper detail, 5 the daily
        // recommendation, 6 the tag list, and 0 to 2 the wallpaper detail pager. Types 9 and 10
        // and any other type do nothing.
        when(item.type){
            12 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
                QRCodeWpListActivity.start(requireContext())
            }
            11 -> {
                // The touch detail screen takes its own bean type, so the needed fields are copied
                // across and the numeric id becomes a string.
                val bean = TouchWallpaperBean().apply {
                    id = item.id.toString()
                    wallpaperName = item.wallpaperName
                    previewImage = item.previewImage
                    imageGroup = item.imageGroup
                }
                TouchWallpaperDetailAct.start(requireContext(), bean, true, PageTag.HOME_DYNAMIC_TAB)
            }
            5 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
                DayRecommendActivity.start(requireContext())
            }
            6 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        categoryName = item.tagName.toString(),
                        tabSource = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )

                // Passes the item's id and tag name as the two extras that the tag list screen
                // reads.
                startActivity(Intent(requireContext(), WallPaperListByTagActivity::class.java).apply {
                    putExtra(StringDecoder.decode(""), item.id)
                    putExtra(StringDecoder.decode(""), item.tagName)
                })
            }

            0, 1, 2 -> {
                // Built before tracking and navigation so the pager receives only real wallpapers,
                // with the index adjusted to skip ads and entry cards.
                val previewInfo: DetailArgs = buildPreviewInfo(items, position)

                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        categoryName = category?.name ?: "",
                        wallpaperId = item.id.toString(),
                        tabSource = if (tabType == 0) StringDecoder.decode("") else if (tabType == 1) StringDecoder.decode("") else ""
                    )
                )

                DetailPresenter.startDetail(
                    requireContext()
                    , previewInfo
                    , pageTag = PageTag.MAIN
                    , category = category
                    , tabType = tabType)
                
                WallPaperModuleHelper.reportCountEvent(4, items[position].id)
            }
        }
    }

    /**
     * Locates the clicked item in a filtered list by flagging it, rather than by reference. For
     * items [A type 0, ad type 9, B type 1 clicked, C type 2], previewList is [A, B, C] and the
     * index is 1. The flag is cleared before returning, so isClick is true only during this call.
     * If no filtered item carries the flag, the index falls back to 0.
     */
    private fun buildPreviewInfo(items: java.util.ArrayList<WallPaperBean>, position: Int): DetailArgs {
        val item = items[position]
        item.isClick = true
        val previewList: java.util.ArrayList<WallPaperBean> = items.filterTo(java.util.ArrayList()) {
            it.type == 0
                    || it.type == 1
                    || it.type == 2
        }
        var tempPosition = previewList.indexOfFirst {
            it.isClick
        }
        if (tempPosition < 0) tempPosition = 0
        item.isClick = false
        return DetailArgs(previewList, tempPosition)
    }


    /** 刷新列表  代码 */
    private fun refreshFromStart(){
        // Resetting pageNum before the request makes the response take the page-1 branch, which
        // replaces the list and resets ad state.
        pageNum = 1
        requestListData()
    }

    private fun requestListData() {
        // With no category nothing is requested, so a refresh spinner started by the user stays
        // until finishRefreshSafely is called elsewhere.
        val category = category ?: return
        presenter.requestWallPaper(category.id, pageNum, pageSize, tabType, category.name)
    }

    /**
     * The first page load happens here, after attachSubVar has created the presenter.
     */
    override fun onInitCompleted() {
        super.onInitCompleted()
        refreshFromStart()
    }

    private fun addHeaderView(
    ) {
        // Only a default-shown category gets the feature header, on either tab type. Each button
        // calls one open helper, which tracks a click and starts its screen.
        if (category?.defaultShow == true) {
            val homeTabHeader =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.header_home_wallpaper_list, null)
            val imgHomeTextLock = homeTabHeader.findViewById<ImageView>(R.id.imgHomeTextLock)
            val imgHomeDesktopIsland = homeTabHeader.findViewById<ImageView>(R.id.imgHomeDesktopIsland)
            val imgHomeBell =  homeTabHeader.findViewById<ImageView>(R.id.imgHomeBell)
            val rlHomeTransparent = homeTabHeader.findViewById<RelativeLayout>(R.id.rlHomeTransparent)
            val imgHomeVideoCommunity = homeTabHeader.findViewById<ImageView>(R.id.imgHomeVideoCommunity)
            val imgHomeTransparent = homeTabHeader.findViewById<ImageView>(R.id.imgHomeTransparent)
            val imgHomeDecorate = homeTabHeader.findViewById<ImageView>(R.id.imgHomeDecorate)
            val imgHomePet = homeTabHeader.findViewById<ImageView>(R.id.imgHomePet)
            val imgHomeSubject = homeTabHeader.findViewById<ImageView>(R.id.imgHomeSubject)
            val imgHomeAvatar = homeTabHeader.findViewById<ImageView>(R.id.imgHomeAvatar)
            val imgHomeRecommend = homeTabHeader.findViewById<ImageView>(R.id.imgHomeRecommend)
            val imgHomeQRCode = homeTabHeader.findViewById<ImageView>(R.id.imgHomeQRCode)
            // The transparent-wallpaper entry is hidden when AppSettings.needsAdGate() returns
            // true.
            rlHomeTransparent.visibility = if (AppSettings.needsAdGate()) View.GONE else View.VISIBLE
            imgHomeTextLock.setOnClickListener {
                openTextLock(
                    this@WallpaperListFragment
                    , it
                )
            }
            imgHomeDesktopIsland.setOnClickListener {
                openDesktopIsland(
                    this@WallpaperListFragment
                    , it
                )
            }
            imgHomeBell.setOnClickListener {
                openWebView(
                    this@WallpaperListFragment
                    , it
                )
            }
            // Hides the bell row for two specific distribution channels. Its click listener is
            // still attached but cannot be reached.
            if (DeviceInfo.getChannel() == StringDecoder.decode("") || DeviceInfo.getChannel() == StringDecoder.decode("")) {
                homeTabHeader.findViewById<RelativeLayout>(R.id.rl_bell).visibility = View.GONE
            }
            imgHomeVideoCommunity.setOnClickListener {
                openVideoCommunity(
                    this@WallpaperListFragment
                    , it
                )
            }
            imgHomeTransparent.setOnClickListener {
                openTransparent(
                    this@WallpaperListFragment
                    , it
                )
            }
            imgHomeDecorate.setOnClickListener {
                openDecorate(
                    this@WallpaperListFragment
                    , it
                )
            }
            imgHomePet.setOnClickListener {
                openPet(
                    this@WallpaperListFragment
                    , it
                )
            }
            imgHomeSubject.setOnClickListener {
                openHotSubject(
                    this@WallpaperListFragment
                    , it
                )
            }
            imgHomeAvatar.setOnClickListener {
                openAvatar(
                    this@WallpaperListFragment
                    , it
                )
            }
            imgHomeRecommend.setOnClickListener {
                openDayRecommend(
                    this@WallpaperListFragment
                    , it
                )
            }
            // A header exposure event is sent once, when the header is built.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            imgHomeQRCode.setOnClickListener {
                openQrCode(
                    this@WallpaperListFragment
                    , it
                )
            }

            // Added before any data arrives, so headerLayoutCount is already 1 when the span
            // lookup first subtracts it.
            adapter.addHeaderView(homeTabHeader)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in onDestroy, not onDestroyView, which matches the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending delayed redraw so it cannot post once the view is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Delivered on the main thread, so adapter.data is edited on the same thread that binds rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Only the first bean whose id matches is changed. Within an event the checks run collect,
        // like, uncollect, unlike, and only the first true flag applies. The adapter is not
        // notified here.
        val items = adapter.data as ArrayList<WallPaperBean>
        for (bean in items) {
            if (bean.id == event.itemId) {
                if (event.isCollect) {
                    bean.collectNum++
                    bean.collectStatus = true
                } else if (event.isLike) {
                    bean.likeNum++
                    bean.likeStatus = true
                } else if (event.isUnCollect) {
                    bean.collectNum--
                    bean.collectStatus = false
                } else if (event.isUnLike) {
                    bean.likeNum--
                    bean.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + bean)
                break
            }
        }
    }

    /**
     * The open helpers take the fragment as it, plus the clicked view. Most map tab type 0 and 1
     * to a tab source for tracking, while openQrCode, openDesktopIsland and openVideoCommunity
     * send no tab source.
     */
    private fun openDecorate(
        it: WallpaperListFragment
        , view: View
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                tabSource = when(it.tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        startActivity(Intent(it.requireContext(), DecorateActivity::class.java))
    }

    /**
     * Opens the same QR-code list as a type 12 grid item, but with its own tracking event.
     */
    private fun openQrCode(
        it: WallpaperListFragment
        , view: View
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        QRCodeWpListActivity.start(it.requireContext())
    }

    private fun openAvatar(
        it: WallpaperListFragment
        , view: View
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                tabSource = when(it.tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        startActivity(Intent(it.requireContext(), AvatarAct::class.java))
    }

    /**
     * Opens the same screen as a type 5 grid item, but with the tab source included in tracking.
     */
    private fun openDayRecommend(
        it: WallpaperListFragment
        , view: View
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                tabSource = when(it.tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        DayRecommendActivity.start(it.requireContext())
    }

    private fun openDesktopIsland(
        it: WallpaperListFragment
        , view: View
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // Uses the activity's own launch helper, not a plain explicit intent.
        DesktopIslandMainActivity.launchIntelligent(it.requireContext())
    }

    private fun openHotSubject(
        it: WallpaperListFragment
        , view: View
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                tabSource = when(it.tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        startActivity(Intent(it.requireContext(), HotSubjectWallpaperListAct::class.java))
    }

    private fun openPet(
        it: WallpaperListFragment
        , view: View
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                tabSource = when(it.tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        startActivity(Intent(it.requireContext(), PetAct::class.java))
    }

    private fun openTransparent(
        it: WallpaperListFragment
        , view: View
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                tabSource = when(it.tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        startActivity(Intent(it.requireContext(), TransparentActivity::class.java))
    }

    private fun openVideoCommunity(
        it: WallpaperListFragment
        , view: View
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        startActivity(Intent(it.requireContext(), VideoCommunityListAct::class.java))
    }

    private fun openWebView(
        it: WallpaperListFragment
        , view: View
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                tabSource = when(it.tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // Opens whatever URL the switch config holds, and passes an empty string when the config
        // value is null.
        WebViewActivity.start(it.requireContext(), AppSettings.getSwitchConfig().videoRingtoneUrl ?: "")
    }

    private fun openTextLock(
        it: WallpaperListFragment
        , view: View
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                tabSource = when(it.tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // Plain explicit intent with no extras, like the other helpers that start activities
        // directly.
        startActivity(Intent(it.requireContext(), TextLockMainActivity::class.java))
    }

}
