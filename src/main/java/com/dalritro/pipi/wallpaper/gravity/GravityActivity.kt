/*
 * Shows a paged three-column grid of gravity items, fetched through HomePresenter and filled in as
 * each page arrives. The page counter drives the flow: pull-to-refresh resets it to 1, while
 * load-more and the no-network panel request the current page again. onGravityListLoaded either
 * replaces or appends the results, and advances page only when a page comes back non-empty.
 * dataList mirrors the adapter's items, so a tapped position can be sent to the preview screen
 * together with the full list.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.activity_gravity.*
import unnamed.EventTracker
import unnamed.GravityListCallback
import unnamed.LoadMoreView
import unnamed.StringDecoder
import java.util.ArrayList

class GravityActivity : BaseActivity(), GravityListCallback {

    private val adapter = GravityAdapter()

    private var presenter = HomePresenter()
    /**
     * One-based number of the next page to request, not of the last page loaded; it only advances
     * after a non-empty result.
     */
    private var page = 1
    /**
     * Kept in step with the adapter's items in onGravityListLoaded, so that a click position
     * indexes the same item here.
     */
    private val dataList = mutableListOf<GravityBean>()

    override fun getLayoutId() = R.layout.activity_gravity

    override fun initRecyclerView() {
        // Registers this activity, a GravityListCallback, with the presenter so load results can
        // come back to onGravityListLoaded or onLoadError.
        presenter.attachMagicListView(this)

        recyclerView4D.layoutManager = GridLayoutManager(this, 3)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Screen reach is reported each time scrolling comes to rest, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackScreenReach(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode("")
                        )
                    )

                    // The cast matches the GridLayoutManager assigned at the top of this method.
                    val layoutManager = recyclerView4D.layoutManager as GridLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // 最后一个item完全显示并且已经没有更多数据时，再上报一次
                    if (lastVisibleItemPosition == (layoutManager.itemCount - 1)  && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.trackScreenReach(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })

        adapter.loadMoreModule.run {
            // 设置为自定义的加载更多的view
            loadMoreView = LoadMoreView(this@GravityActivity, getLogTag())
            // 距离底部还剩3个item时提前触发加载更多
            preLoadNumber = 3
            //列表滑到最后一个后会自动触发loadMore的监听器
            setOnLoadMoreListener {
                loadData()
            }
        }

        recyclerView4D.adapter = adapter

        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun bindCloseButton() {
        super.bindCloseButton()
        imgClose.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {
        presenter.loadGravityList(page)
    }

    override fun setupListeners() {
        adapter.setOnItemClickListener { adapter, view, position ->
            GravityPreviewActivity.Launcher.launch(this, GravityBeanList().also {
                it.position = position
                // mutableListOf creates an ArrayList on the JVM, so this cast succeeds.
                it.listData = dataList as ArrayList<GravityBean>
            })
        }

        refresh4D.setRefreshHeader(ClassicsHeader(this));
        refresh4D.setOnRefreshListener {
            // With page back at 1, the next result clears dataList and replaces the adapter
            // contents instead of appending. For example, after two loaded pages page is 3, and
            // refreshing requests page 1 again.
            page = 1

            loadData()
        }
    }

    /**
     * page is left unchanged, so any retry asks for the same page. A first-page failure shows the
     * no-network panel, whose click retries; a later failure resets load-more so scrolling can
     * trigger it again.
     */
    override fun onLoadError(i: Int) {
        finishRefreshing()
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onGravityListLoaded(listData: ArrayList<GravityBean>) {
        finishRefreshing()
        if (page == 1) {
            dataList.clear()
            dataList.addAll(listData)

            adapter.setNewInstance(listData)
        } else {
            dataList.addAll(listData)

            adapter.addData(listData)
        }

        // An empty page marks the end of the list without advancing page. Example: pages 1 and 2
        // return items, so page becomes 3; page 3 returns nothing, so loadMoreEnd is called and
        // page stays 3.
        if (listData.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++

            adapter.loadMoreModule.loadMoreComplete()
        }

        // Runs after every successful load, even an empty one, so a retry from the no-network
        // panel hides it.
        clNoNetRoot.visibility = View.GONE
    }

    private fun finishRefreshing() {
        // Any exception thrown by finishRefresh is swallowed, so the load callbacks carry on to
        // update the list.
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) { }
    }

    private fun getEmptyText() = StringDecoder.decode("")

    private fun getLogTag() = StringDecoder.decode("")
}
