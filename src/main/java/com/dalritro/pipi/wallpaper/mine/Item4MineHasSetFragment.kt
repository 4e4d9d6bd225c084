/*
 * Shows wallpapers of one content type in a horizontal list, loaded through a presenter that
 * reports back via onDataLoaded or onLoadError. The type is set with withContentType before
 * loading. It is sent to the presenter, passed to the history screen when an item is clicked, and
 * used to filter HasSetEvent broadcasts that trigger a reload. The EventBus registration made in
 * initEvent lasts until onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.HasSetEvent
import unnamed.StringDecoder
import unnamed.WallPaperListView2
import unnamed.WallPaperPresenter

/**
 * 已设置壁纸fragment
 */
class Item4MineHasSetFragment : BaseFragment(), WallPaperListView2 {

    private val presenter by lazy {
        WallPaperPresenter(this)
    }

    private val adapter by lazy {
        HasSetListAdapter()
    }

    /**
     * Stays 0 unless withContentType is called before the fragment loads.
     */
    var contentType = 0

    /**
     * Returns this so the type can be set in the same expression that creates the fragment.
     */
    fun withContentType(contentType: Int): Item4MineHasSetFragment {
        this.contentType = contentType

        return this
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HasSetEvent) {
        // Events for other types are ignored, so only the fragment showing the matching type
        // reloads.
        if (event.targetType == contentType)
            loadData()
    }

    override fun loadData() {
        super.loadData()

        presenter.loadWallPapers(1, 3, contentType)
    }

    override fun initView() {
        super.initView()

        // Without an attached context the list gets no layout manager or adapter.
        context?.let {
            rcvList.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun initListener() {
        super.initListener()
        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), contentType)
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }

    override fun onLoadError(code: Int) {
        showEmptyView()
    }

    override fun onDataLoaded(data: ArrayList<WallPaperBean>) {
        // An empty result shows the same empty view as a failed load.
        if (data.isNotEmpty()) {
            adapter.setList(data)
        } else {
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(inflate)
    }

    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops HasSetEvent from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
