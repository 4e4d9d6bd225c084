/*
 * Shows a paged three-column grid of avatars for one category, starting again from page one on
 * pull-to-refresh and appending pages through the adapter's load-more module. Each fetch asks the
 * presenter for the current page and page size. A full page moves the page counter on, and a short
 * page marks loading as ended. While its view exists, the fragment is registered with the download
 * controller, so progress callbacks set the adapter's card style. Item clicks open a download
 * dialog whose callback passes the item back to the controller.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_avatar_personalized_list.*
import unnamed.AvatarDownloadController
import unnamed.Consumer2
import unnamed.EventTracker2
import unnamed.ProgressListener
import unnamed.StringDecoder

class AvatarListFragment : BaseFragment(), ProgressListener {
    /**
     * Supplies the starting card style and the progress callbacks, and performs downloads; when
     * null, the card style stays 0 and no download starts.
     */
    var listener: AvatarDownloadController? = null
    /**
     * When null, fetchData returns at once, so the grid stays empty.
     */
    var category: CategoryBean? = null
    private val presenter = HomePresenter()
    private val adapter = AvatarListAdapter()
    /**
     * Next page to request, counted from 1; only a full response moves it on.
     */
    private var page = 1
    /**
     * A response with fewer avatars than this is treated as the last page.
     */
    private var pageSize = 10

    override fun initData() {
        super.initData()
        // Resetting first makes the response replace the list and finish the refresh instead of
        // appending.
        page = 1
        fetchData()
    }

    override fun initView() {
        super.initView()
        srlAvatar.setRefreshHeader(ClassicsHeader(requireContext()))
        rvAvatar.layoutManager = GridLayoutManager(context, 3)
        rvAvatar.adapter = adapter
        rvAvatar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking runs once each time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker2.track(StringDecoder.decode(""), EventTracker2.build(StringDecoder.decode(""),
                            StringDecoder.decode(""), contentId = StringDecoder.decode(""),
                            contentName = category?.name ?: ""))
                    val layoutManager = rvAvatar.layoutManager as GridLayoutManager
                    // Scrolled to the last item and there is nothing more to load
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
                            && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker2.track(StringDecoder.decode(""), EventTracker2.build(StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                                category?.name ?: ""))
                    }
                }
            }
        })
        // Later style changes arrive through onProgress.
        adapter.cardStyle = listener?.progress ?: 0
    }

    override fun initListener() {
        super.initListener()
        // Refreshing discards the loaded pages and starts again from page one.
        srlAvatar.setOnRefreshListener { initData() }
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as? AvatarBean ?: return@setOnItemClickListener
            val helper = EventHelper()
            helper.bean = bean
            helper.actionType = 14
            helper.beanType = StringDecoder.decode("")
            helper.fromPage = StringDecoder.decode("")
            helper.objectId = category?.name ?: ""
            // The controller gets the same bean and tracking helper that the dialog was shown
            // with.
            AvatarDownloadDialog.show(requireContext(), bean, helper, this.adapter.cardStyle, object : Consumer2<Boolean> {
                override fun call(t: Boolean) {
                    listener?.download(requireActivity(), bean, helper)
                }
            })
        }
        // Requests the page that the last full response advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            fetchData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized_list
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Tag.log(StringDecoder.decode(""))
        // Paired with removeListener in onDestroyView, so progress updates reach this fragment
        // only while its view exists.
        listener?.addListener(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.log(StringDecoder.decode(""))
        listener?.removeListener(this)
    }

    override fun onProgress(progress: Int) {
        // Later dialogs are opened with this style.
        adapter.cardStyle = progress
    }

    override fun onPageShow() {
        super.onPageShow()
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.build(StringDecoder.decode(""),
                StringDecoder.decode(""), contentId = StringDecoder.decode(""),
                contentName = category?.name ?: ""))
    }

    private fun fetchData() {
        val categoryBean = category ?: return
        presenter.loadSearchPage(page, pageSize, StringDecoder.decode(""), categoryBean.code
                    ?: "", {
        }, {
            // Only AvatarBean results are kept, and the page-size check counts only these.
            val list = ArrayList<AvatarBean>()
            list.addAll(it.filterIsInstance<AvatarBean>())
            // Page one replaces the list and ends the refresh; later pages append.
            if (page == 1) {
                srlAvatar.finishRefresh()
                adapter.setNewData(list)
            } else adapter.addData(list)

            // With pageSize 10, ten avatars complete the load and move page from 1 to 2, while
            // seven end loading and leave page unchanged.
            if (list.size >= pageSize) {
                adapter.loadMoreModule.loadMoreComplete()
                page++
            } else adapter.loadMoreModule.loadMoreEnd()
        })
    }
}
