/*
 * Shows community videos in a two-column grid that loads page by page and opens a detail screen on
 * tap. `postData` requests the page held in `page`. A pull-to-refresh resets that counter to 1 and
 * clears the helper's stored item ids first. The load-more listener calls `postData` again with
 * whatever page the previous reply left. Page 1 replaces the adapter's list and other pages append
 * to it. `listHelper` is attached to the adapter so that each item it reports becomes an exposure
 * tracking event.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import kotlinx.android.synthetic.main.activity_video_community_list.*
import unnamed.EventTracker
import unnamed.StringDecoder

class VideoCommunityListAct : BaseActivity() {

    /**
     * Next page to request. It starts at 1 and only moves forward after a reply that fills a whole
     * page.
     */
    var page: Int = 1
    /**
     * A reply shorter than this is taken to mean there are no more pages.
     */
    var pageSize: Int = 10
    /**
     * Attached to the adapter in `initEvent`, and its stored item ids are cleared on every
     * refresh.
     */
    var listHelper = ListDataEventHelper()

    var adapter = VideoCommunityListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_video_community_list
    }

    override fun initView() {
        super.initView()
        srlVideoCommunity.setRefreshHeader(ClassicsHeader(this))
        val rcvList1 = rcvList
        val rcvList = rcvList;
        // Two spans per row give the grid layout.
        rcvList.layoutManager = GridLayoutManager(this@VideoCommunityListAct, 2)
        rcvList1.adapter = adapter
        adapter.loadMoreModule.apply {
            // Scrolling to the end requests `page`, which `postData` already advanced after the
            // last full reply.
            setOnLoadMoreListener { postData() }
        }
    }

    override fun initEvent() {
        super.initEvent()
        imgBack.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }
        srlVideoCommunity.setOnRefreshListener {
            // Clear the stored ids and rewind to page 1 before fetching, so the reply is handled
            // as a fresh first page.
            listHelper.clearItemIds()
            page = 1
            postData()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // One tracking event is sent each time scrolling comes to rest.
                    RecyclerView.SCROLL_STATE_IDLE -> {

                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            val params = ArrayList(adapter.data)
            // Only the tracking event is guarded by this bounds check, and the detail screen opens
            // for any position.
            if (position < params.size) {
                val bean = params[position]
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        bean.videoId ?: ""
                    )
                )
            }
            val detailParams =
                VideoCommunityDetailAct.DataBean(position, params)
            VideoCommunityDetailAct.start(this@VideoCommunityListAct, detailParams)
        }
        // Each item reported by the helper is tracked as an exposure, keyed by its `beanId`.
        listHelper.attach(adapter) { eventBean: ListDataEventHelper.EventBean ->
            reportItemExposure(eventBean.beanId)
        }
    }

    fun reportItemExposure(videoId: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                videoId
            )
        )
    }

    /**
     * A null reply changes nothing: the adapter, `page` and the load-more state stay as they were.
     */
    override fun postData() {
        super.postData()
        VideoCommunityPresenter.fetchVideos(
            page = page,
            pageSize = pageSize,
            callback = { list ->
                if (null == list) {
                    noop()
                } else {
                    if (page == 1) {
                        srlVideoCommunity?.finishRefresh()
                        adapter.setList(list)
                        // Waits 100 ms after `setList` so the new rows can be laid out before the
                        // visible ones are reported.
                        rcvList?.postDelayed({
                            listHelper.reportVisibleItems()
                        }, 100)
                    } else {
                        adapter.addData(list)
                    }
                    // With pageSize 10, a reply of 10 items completes this load and moves `page`
                    // from 2 to 3. A reply of 7 ends loading and leaves `page` unchanged.
                    if (list.size >= pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                        page++
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }

                }
            }
        )
    }

    // Nothing is done when the request returns no list
    private fun noop() {
    }

    override fun onStart() {
        super.onStart()
        // Sent on every `onStart`, including when the screen comes back from the detail screen.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun initData() {
        super.initData()
    }

    companion object {
        /**
         * Opens this screen from any `Context`.
         */
        fun start(context: Context) {
            val intent = Intent(context, VideoCommunityListAct::class.java)
            context.startActivity(intent)
        }
    }
}
