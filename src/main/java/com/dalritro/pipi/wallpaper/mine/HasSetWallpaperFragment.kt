/*
 * Shows the user's already-set wallpapers for one category in a two-column grid with
 * pull-to-refresh and load-more. Pages are requested through WallPaperPresenter, and the results
 * come back through showWallPapers or onLoadFailed. loadType acts as the page number: a refresh
 * resets it to 1, and each full page moves it forward. WallPaperEvent messages from EventBus
 * update collect and like counts on the loaded items in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailArgs
import unnamed.LoadMoreView
import unnamed.StringDecoder
import unnamed.WallPaperEvent
import unnamed.WallPaperListView2
import unnamed.WallPaperPresenter

class HasSetWallpaperFragment : BaseFragment(), WallPaperListView2 {

    private val minePresenter by lazy { WallPaperPresenter(this) }
    lateinit var adapter: WallPaperListAdapter
    var category = 0
    /**
     * Returns the fragment so the call can be chained. Set the category before initView, because
     * the adapter is built with it there, and every load request passes it.
     */
    fun withCategory(category: Int): HasSetWallpaperFragment {
        this.category = category
        return this
    }

    var wallPaperList: ArrayList<WallPaperBean> = arrayListOf()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The page to request next. At 1, results replace the list; above 1, they are appended. With
     * pageSize 10, a first reply of 10 items raises loadType to 2, so the next load-more asks for
     * page 2. A reply of 4 items ends load-more and leaves loadType unchanged.
     */
    var loadType = 1
    private var pageSize = 10
    private fun resetPageAndLoad() {
        loadType = 1
        loadData()
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    private fun getLoadEmptyText(): String {
        return StringDecoder.decode("")
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the first item with a matching id is changed. Only the first true flag, checked in the
     * order collect, like, cancel-collect, cancel-like, is applied, and it moves that count by
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(db: WallPaperEvent) {
        val list = adapter.data as ArrayList<WallPaperBean>
        for (i in list) {
            if (i.id == db.id) {
                if (db.isCollect) {
                    i.collectNum = i.collectNum + 1
                    i.collectStatus = true
                } else if (db.isLike) {
                    i.likeNum = i.likeNum + 1
                    i.likeStatus = true
                } else if (db.isCancelCollect) {
                    i.collectNum = i.collectNum - 1
                    i.collectStatus = false
                } else if (db.isCancelLike) {
                    i.likeNum = i.likeNum - 1
                    i.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + i)
                break
            }
        }
    }
    /**
     * This method creates the adapter, so it must run before initRecyclerView, initListener, or
     * any callback or event that touches adapter. The EventBus registration here is undone in
     * onDestroy.
     */
    override fun initView() {
        super.initView()
        adapter = WallPaperListAdapter(requireActivity(), wallPaperList, false, category)
        adapter.loadMoreModule.run {
            loadMoreView = LoadMoreView(requireContext(), getLoadEmptyText())
            preLoadNumber = pageSize
        }
        EventBus.getDefault().register(this)
    }

    /**
     * On page 1 this stops the refresh spinner and replaces the data. If that page is empty while
     * a context exists, it also shows the empty layout. Later pages are appended. A page of at
     * least pageSize items lets load-more continue and advances loadType; a shorter page tells the
     * load-more module that no pages remain.
     */
    override fun showWallPapers(list: ArrayList<WallPaperBean>) {
        if (loadType == 1) {
            finishRefreshing()
            adapter.setList(list)

            if (list.size == 0 && context != null) {
                //没有数据
                val view = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(list)
        }
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            ++loadType
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Any exception, such as from a null view, is swallowed.
     */
    fun finishRefreshing() {
        try {
            view!!.findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        }catch (_:Exception){}
    }
    override fun loadData() {
        super.loadData()
        minePresenter.loadWallPapers(loadType, pageSize, category)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        view!!.findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(
                ClassicsHeader(
                    requireContext()
                )
            )
        view!!.findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        view!!.findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }

    /**
     * A failed later page keeps the loaded items and leaves loadType as it was, so the next
     * load-more retries the same page.
     */
    override fun onLoadFailed(errCode: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        }
        catch (_:Exception){}

        if (loadType == 1 && context != null) {
            //没有数据
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(view)
        }
    }

    override fun initListener() {
        super.initListener()
        view!!.findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener{
                resetPageAndLoad()
            }
        // The detail screen receives the whole list and the tapped position, tagged with the mine
        // page and this category.
        adapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            requireContext().apply {
                DetailPresenter.openDetail(
                    this,
                    DetailArgs(list, position),
                    pageTag = PageTag.MINE
                ,category=category
                )
                WallPaperModuleHelper.reportCountEvent(
                    4,
                    list[position].id
                )
            }
        }
        // Reuses loadData, which requests the loadType set by the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper

    }
}
