/*
 * Shows one category's wallpapers as a paged grid, with pull-to-refresh, load-more, a back-to-top
 * button and an optional header that starts making a wallpaper from local media. withCategory and
 * withTabIndex store their values in the arguments bundle, and setupAdapter reads them back before
 * it builds the adapter and the HomePresenter. onVisible starts the first request. The presenter
 * answers through onDataLoaded or onLoadError, which fill the adapter and move the page counter.
 * EventBus events change like and collect counts on items already loaded, and every view lookup
 * goes through a cache that is cleared when the view is destroyed.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.talratra.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsConfig
import unnamed.Consumer2
import unnamed.DetailArgs
import unnamed.DeviceInfo
import unnamed.EventTracker
import unnamed.HomeHeaderView
import unnamed.LoadMoreFooterAdapter
import unnamed.MakeRouter
import unnamed.MediaRequestCodes
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder
import unnamed.WallPaperEvent

/**
 * 自然页签壁纸列表 Fragment
 */
class NatureHomeItemFragment : BaseFragment(), HomeHeaderView {
    /**
     * Sum of every vertical scroll delta since the last back-to-top tap; it is compared with twice
     * rootHeight to show or hide the top button.
     */
    var scrollY: Int = 0
    /**
     * Adds up every dy the same way as scrollY, but the back-to-top button does not reset it.
     */
    var scrollTotal: Int = 0
    var category: CategoryBean? = null
    /**
     * Stays 0 until the posted measurement in setupAdapter runs. While it is 0, any downward
     * scroll shows the top button.
     */
    var rootHeight = 0
    lateinit var wallPaperAdapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    var tabIndex = 0
    lateinit var presenter: HomePresenter
    /**
     * Maps view ids to views already found, so repeated findViewById calls skip the search through
     * the hierarchy.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Mixes ads into each page of wallpapers. It is reset before the first page so ad placement
     * starts over with the new list.
     */
    var listHelper = ListDataHelper()

    /**
     * Starting list handed to the adapter. After that the adapter's setList and addData manage the
     * shown data.
     */
    private var wallPaperList: ArrayList<WallPaperBean> = ArrayList()
    /**
     * One-based number of the next page to request. It only advances after a full page arrives.
     */
    var page = 1
    /**
     * Items asked for per request. The same number sets the load-more preload distance and the
     * count that means more data may follow.
     */
    var pageSize = 26

    /**
     * Uses 2 columns when the device type matches one of the decoded values below, and 3 columns
     * for any other device.
     */
    private fun getSpanCount(): Int {
        val spanCount = when (DeviceInfo.deviceType()) {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("") -> 2
            else -> 3
        }
        return spanCount
    }

    /**
     * Runs on the main thread. Only the first loaded item whose id matches is changed. Only one
     * change is applied, checked in the order collect, like, uncollect, unlike, and the loop then
     * stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshEvent: WallPaperEvent) {
        // Assumes the adapter holds an ArrayList of WallPaperBean. Ad entries added by listHelper
        // must therefore also be WallPaperBean.
        @Suppress("UNCHECKED_CAST")
        val data = wallPaperAdapter.data as ArrayList<WallPaperBean>
        for (i in data.indices) {
            val bean = data[i]
            if (bean.id == refreshEvent.wallpaperId) {
                if (refreshEvent.isCollect) {
                    // For example, a collectNum of 5 becomes 6 and the item shows as collected.
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus = true
                } else if (refreshEvent.isLike) {
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                } else if (refreshEvent.isUncollect) {
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus = false
                } else if (refreshEvent.isUnlike) {
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus = false
                }
                Tag.printTagged(StringDecoder.decode("") + bean)
                break
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events keep arriving while the
        // view is destroyed and rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Puts the value in both the field and the arguments, so it survives recreation. Reusing any
     * existing bundle means withCategory and withTabIndex can be chained in either order.
     */
    fun withTabIndex(tabIndex: Int): NatureHomeItemFragment {
        this.tabIndex = tabIndex
        arguments = (arguments ?: Bundle()).apply { putInt("tabIndex", tabIndex) }
        return this
    }

    override fun setupAdapter() {
        super.setupAdapter()
        // Restores category and tab from the arguments. A missing tabIndex reads back as 0, which
        // is the video tab.
        arguments?.let { category = it.getSerializable("category") as CategoryBean?; tabIndex = it.getInt("tabIndex") }
        wallPaperAdapter = NatureWallPaperListC2Adapter(requireActivity(), wallPaperList)
        wallPaperAdapter.loadMoreModule.loadMoreView =
            LoadMoreFooterAdapter(
                requireContext()
            )
        // Load-more fires once the user scrolls within 26 items of the end.
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize

        presenter = HomePresenter(this)

        val rootView = findViewById(R.id.rootView) as ConstraintLayout?
        rootView?.post {
            rootHeight = (findViewById(R.id.rootView) as ConstraintLayout?)?.height ?: 0
        }
    }

    fun withCategory(category: CategoryBean?): NatureHomeItemFragment {
        this.category = category
        arguments = (arguments ?: Bundle()).apply { putSerializable("category", category) }
        return this
    }

    override fun onVisible() {
        super.onVisible()
        // Fetches only while the list is empty, so coming back to the tab does not reload data
        // already shown.
        if (wallPaperAdapter.data.isEmpty()) loadPageData()
    }

    override fun initViews() {
        super.initViews()
        (findViewById(R.id.srlHomeTab) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(context))
        val layoutManager = GridLayoutManager(context, getSpanCount())
        (findViewById(R.id.listHomeTab) as RecyclerView).layoutManager = layoutManager //创建布局管理
        (findViewById(R.id.listHomeTab) as RecyclerView).adapter = wallPaperAdapter
        // Called after the adapter is attached, so the header, when it applies, sits above the
        // first page.
        addHeaderView()
    }

    override fun initListeners() {
        super.initListeners()

        (findViewById(R.id.srlHomeTab) as SmartRefreshLayout)
            .setOnRefreshListener {
                // Going back to page 1 makes onDataLoaded replace the list instead of appending to
                // it.
                resetAndReload()
            }

        NewUserGiftHelper.attachRecyclerView(findViewById(R.id.listHomeTab) as RecyclerView)
        (findViewById(R.id.listHomeTab) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: if rootHeight is 1000, the top button appears once scrollY passes 2000.
                // Scrolling back up subtracts and hides it again.
                scrollY = scrollY + dy
                scrollTotal = scrollTotal + dy
                if (scrollY > rootHeight * 2) {
                    (findViewById(R.id.imgHomeListTop) as ImageView?)?.visibility = View.VISIBLE
                } else {
                    (findViewById(R.id.imgHomeListTop) as ImageView?)?.visibility = View.GONE
                }
            }
        })

        (findViewById(R.id.imgHomeListTop) as ImageView).setOnClickListener(View.OnClickListener {
            // scrollToPosition jumps without reporting the distance as dy, so scrollY is zeroed
            // here to match the new position.
            scrollY = 0
            (findViewById(R.id.listHomeTab) as RecyclerView).scrollToPosition(0)
            (findViewById(R.id.imgHomeListTop) as ImageView?)?.visibility = View.GONE
        })
    }

    override fun setupAdapterListeners() {
        super.setupAdapterListeners()

        wallPaperAdapter.setOnItemClickListener {
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int ->
            handleItemClick(adapter, view, position)
        }
        // Requests whatever page is current. onDataLoaded has already advanced it after the last
        // full page.
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener {
            loadPageData()
        }
    }

    /**
     * This tab does not show daily recommendations, so the callback is ignored.
     */
    override fun onDayRecommendLoaded(dayRecommendInfo: HomeDayRecommendInfo) {
    }

    /**
     * Page 1 replaces the list and ends the refresh animation. Later pages are appended. Both pass
     * through listHelper so ads are mixed in.
     */
    override fun onDataLoaded(wallPaperList: ArrayList<WallPaperBean>) {

        if (page == 1) {
            finishRefreshSafely()

            listHelper.reset()
            val paddedList = listHelper.withAds(wallPaperList) { bean, adType ->
                listHelper.bindItem(bean, adType)
            }
            wallPaperAdapter.setList(paddedList)

            // The empty view is set only when the first page comes back empty. Inflation errors
            // are swallowed so the list keeps working.
            if (wallPaperList.size == 0) {
                try {
                    val view: View = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    val tvEmptyForWallpaperList = view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    tvEmptyForWallpaperList.text = StringDecoder.decode("")
                    wallPaperAdapter.setEmptyView(view)
                } catch (e: Exception) {
                }
            }

        } else {
            val paddedList = listHelper.withAds(wallPaperList) { bean, adType ->
                listHelper.bindItem(bean, adType)
            }
            wallPaperAdapter.addData(paddedList)
        }

        // Counts the raw items from the server, not the list padded with ads. Example: 26 items
        // means page 2 is requested next; 10 items ends load-more.
        if (wallPaperList.size >= pageSize) {
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab_nature
    }

    /**
     * Only views that are found get cached. An id that is missing is searched again on every call.
     */
    override fun findViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            view?.let {
                viewCache[id] = it
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the old view hierarchy, so they must be dropped before a new view
        // is created.
        clearViewCache()
    }

    /**
     * page is left unchanged, so the next load-more retries the same page. loadMoreComplete lets
     * the footer be triggered again.
     */
    override fun onLoadError(code: Int) {
        try {
            finishRefreshSafely()
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    private fun loadPageData() {
        // No request is made while category is null.
        category?.let {
            presenter.loadSearchWallpapers(
                it.id,
                page,
                pageSize,
                tabIndex,
                category?.name
            )
        }
    }

    private fun addHeaderView() {
        // The header is added only when both the channel and the category name equal the decoded
        // values.
        if (AnalyticsConfig.channel() != StringDecoder.decode("")) {
            return
        }
        if (category?.name != StringDecoder.decode("")) {
            return
        }
        val headerView = LayoutInflater.from(requireContext()).inflate(R.layout.nature_header_home_list, null)
        val imgHeader: RoundImageView = headerView.findViewById(R.id.imgHeader)
        imgHeader.setOnClickListener { _: View? ->
            requestPermissionAndMake()
        }
        wallPaperAdapter.addHeaderView(headerView)
    }

    /**
     * Asks for read/write permission first. Tab 0 then goes to the video maker, tab 1 to the
     * picture maker, and any other tab does nothing.
     */
    private fun requestPermissionAndMake() {
        PermissionHelper.requestPermission4RW(requireActivity(), object : PermissionHelper.PermissionCallback {
            override fun onDenied() {
            }

            override fun onGranted() {
                val callback = Consumer2<MakeRouter.MediaSelection> {
                    startMakeActivities(it.requestCode, it.targetClass, it.mediaList)
                }
                if (tabIndex == 0) {
                    MakeRouter.routeVideo(StringDecoder.decode(""), requireActivity(), MakeVideoActivity::class.java, callback)
                } else if (tabIndex == 1) {
                    MakeRouter.routePicture(StringDecoder.decode(""), requireActivity(), MakePictureActivity::class.java, callback)
                }
            }
        })
    }

    /**
     * Starts one target activity for each selected media item. Request codes other than the video
     * and picture codes are ignored.
     */
    private fun startMakeActivities(requestCode: Int, targetClass: Class<*>, result: ArrayList<LocalMedia>) {
        val activity = activity
        if (requestCode == MediaRequestCodes.videoCode()) {
            for (media in result) {
                val arg = MakeWallpaperParameters()
                arg.id = media.id.toString()
                arg.path = media.path
                arg.name = buildFileName(media.id, media.mimeType)
                arg.size = media.size
                arg.mimeType = media.mimeType
                val intent = Intent(activity, targetClass)
                intent.putExtra(StringDecoder.decode(""), arg)
                startActivity(intent)
            }
        } else if (requestCode == MediaRequestCodes.pictureCode()) {
            for (media in result) {
                val arg = MakeWallpaperParameters()
                arg.id = media.id.toString()
                arg.path = media.path
                arg.name = buildFileName(media.id, media.mimeType)
                arg.size = media.size
                arg.mimeType = media.mimeType
                val intent = Intent(activity, targetClass)
                intent.putExtra(StringDecoder.decode(""), arg)
                startActivity(intent)
            }
        }
    }

    /**
     * Joins the media id, an underscore, the device id, a decoded separator, the current time in
     * milliseconds, another decoded separator and the extension for the MIME type.
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        val suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer()
            .append(id.toString() + "_")
            .append(DeviceInformation.deviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(suffix)
            .toString()
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks on the same view less than 1000 ms apart are dropped.
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        val data = adapter.data as ArrayList<WallPaperBean>
        val item = data[position]
        // Types 0–2 open the detail pager and type 6 opens the tag list. Any other type does
        // nothing on click.
        when (item.type) {
            0, 1, 2 -> {
                val wallpaperList = buildPreviewList(data, position)
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(if (tabIndex != 0) "" else ""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        category?.name ?: ""
                    )
                )
                DetailPresenter.openDetail(
                    requireContext(), wallpaperList,
                    pageTag = PageTag.MAIN, category = category, tabIndex = tabIndex
                )
                WallPaperModuleHelper.reportWallpaperEvent(4, data[position].id)
            }
            6 -> {
                // The medium type follows the tab: 0 and 1 use decoded values, and any other tab
                // sends an empty string.
                val mediumType = if (tabIndex == 0) StringDecoder.decode("") else if (tabIndex == 1) StringDecoder.decode("") else ""
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        item.tagName.toString(),
                        mediumType = mediumType
                    )
                )
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                // Passes the clicked item's id and tag name to the tag list screen.
                intent.putExtra(StringDecoder.decode(""), item.id)
                intent.putExtra(StringDecoder.decode(""), item.tagName)
                startActivity(intent)
            }
        }
    }

    /**
     * 构建详情页参数
     */
    private fun buildPreviewList(data: ArrayList<WallPaperBean>, position: Int): DetailArgs {
        // Keeps only types 0–2, so ads and tag cards never reach the detail pager. The start index
        // is then found again inside that filtered list.
        val item = data[position]
        val wallpapers = ArrayList<WallPaperBean>()
        for (bean in data) {
            if (bean.type == 0
                || bean.type == 1
                || bean.type == 2
            ) {
                wallpapers.add(bean)
            }
        }
        var loadPosition = 0
        for (wallpapersIndex in wallpapers.indices) {
            // There is no break here, so if an id repeats, the last match wins. If nothing
            // matches, the index stays 0. Example: for [w0, ad, w1, tag, w2] and position 4, the
            // result is [w0, w1, w2] with index 2.
            if (wallpapers[wallpapersIndex].id == item.id) {
                loadPosition = wallpapersIndex
            }
        }
        return DetailArgs(wallpapers, loadPosition)
    }

    private fun finishRefreshSafely() {
        // The cast throws if the view is gone, for example after onDestroyView. Any such exception
        // is swallowed, so a late response does not crash.
        try {
            (findViewById(R.id.srlHomeTab) as SmartRefreshLayout).finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    private fun isDefaultTabHeaderVisible(): Boolean {
        // True only for a category flagged defaultShow that is shown on tab 0.
        return category?.defaultShow == true && tabIndex == 0
    }

    private fun resetAndReload() {
        // Resets only the page number. The old items stay until page 1 arrives and replaces them.
        page = 1
        loadPageData()
    }
}
