/*
 * Shows the user's followed subject groups in a paged list that supports pull-to-refresh and
 * load-more. initView sets up the refresh header, a vertical list, the adapter and a custom
 * load-more footer. initEvent sends pull-to-refresh to reloadData and load-more to loadData, and
 * loadData asks the presenter for the current page. The presenter reports back through
 * onDataLoaded or onLoadError. Both read the shared page counter to decide whether to replace the
 * list or append to it.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.LoadMoreView
import unnamed.StringDecoder
import unnamed.SubjectView
import unnamed.WallPaperPresenter

//我的关注
class MyAttentionSubjectAct : BaseActivity(), SubjectView{

    /**
     * Next page to request. reloadData resets it to 1, and onDataLoaded advances it only after a
     * full page arrives, so a failed or short load repeats the same page number.
     */
    var page = 1
    /**
     * A result with at least this many groups means more may follow. For example, 4 groups calls
     * loadMoreComplete and moves page from 1 to 2, while 3 groups calls loadMoreEnd.
     */
    var pageSize = 4

    /**
     * 获取分页数据类
     */
    private val minePresenter: WallPaperPresenter by lazy {
        // The presenter gets this activity as its SubjectView, so its results arrive in
        // onDataLoaded and onLoadError below.
        WallPaperPresenter(
            this
        )
    }

    /**
     * 适配器
     */
    private val hotSubjectAdapter: HotSubjectAdapter by lazy {
        HotSubjectAdapter(
            this
        )
    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srl).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = LinearLayoutManager( this , RecyclerView.VERTICAL , false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = hotSubjectAdapter
        hotSubjectAdapter.loadMoreModule.loadMoreView = LoadMoreView(this , StringDecoder.decode(""))
    }


    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { reloadData() }
        hotSubjectAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        super.loadData()
        // Requests the page held in page at call time, so callers must set page before calling.
        minePresenter.loadTagGroups(page , pageSize)
    }

    private fun finishRefreshLayout() {
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
    }

    /**
     * 刷新数据
     */
    private fun reloadData() {
        // Resetting to 1 makes onDataLoaded replace the list instead of appending to it.
        page = 1
        loadData()
    }

    override fun onDataLoaded(list: ArrayList<TagGroupBean>?) {
        // Adds a WallPaperBean(4) to the end of each group's inner list before display; a group
        // whose inner list is null is left as it is.
        list?.forEach {
            it.list?.add(WallPaperBean(4))
        }
        if (page == 1) {
            finishRefreshLayout()
            hotSubjectAdapter.setList(list)
            // The empty view is set only for a non-null empty result; a null list clears the
            // adapter without one.
            if (list?.isEmpty() == true) {
                val emptyView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list , null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                hotSubjectAdapter.setEmptyView(emptyView)
            }
        } else {
            list?.let {  hotSubjectAdapter.addData(it) }
        }
        // A null list counts as size 0 here, so it ends load-more.
        if ((list?.size ?: 0) >= pageSize) {
            hotSubjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            hotSubjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadError(code: Int) {
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
        // A first-page error clears the list, while a later page only marks load-more as failed
        // and keeps the rows already shown.
        if (page == 1) hotSubjectAdapter.setList(null) else hotSubjectAdapter.loadMoreModule.loadMoreFail()
    }

    override fun initData() {
        super.initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_attention_subject
    }
}
