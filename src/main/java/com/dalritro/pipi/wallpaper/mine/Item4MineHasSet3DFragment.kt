/*
 * Shows a horizontal list of gravity items fetched through WallPaperPresenter.loadGravities. The
 * list is fetched again whenever a RefreshEvent3 arrives on EventBus. Results come back through
 * showList or onLoadFailed, and both an empty result and a failure show the empty history layout.
 * Tapping any item opens HasSetHistoryActivity with an integer extra.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GravityView
import unnamed.RefreshEvent3
import unnamed.StringDecoder
import unnamed.WallPaperPresenter

class Item4MineHasSet3DFragment: BaseFragment(), GravityView {

    private val minePresenter by lazy { WallPaperPresenter(this) }
    val adapter by lazy { HasSet3DListAdapter() }
    var category = 0
    fun withCategory(category: Int): Item4MineHasSet3DFragment {
        this.category = category
        return this
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each event reloads the whole list; with no paging, showList replaces the contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(sa: RefreshEvent3) {
        loadData()

    }
    /**
     * Used for both empty results and failures.
     */
    private fun showEmptyView() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(view)
    }
    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
    }


    override fun loadData() {
        super.loadData()
        minePresenter.loadGravities(1, 3)
    }
    override fun initRecyclerView() {
        super.initRecyclerView()
       // The list is set up only while a context exists. The adapter is lazy, so it is created on
       // its first use here or in initListener.
       context?.apply {
           view!!.findViewById<RecyclerView>(R.id.rcvList)
               .layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
           view!!.findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
       }
    }
    override fun onLoadFailed(errCode: Int) {
       showEmptyView()
    }

    override fun showList(list: ArrayList<GravityBean>) {
        if (list.size==0) {
           showEmptyView()
        } else {
            adapter.setList(list)
        }
    }

    override fun initListener() {
        super.initListener()
       // The tapped position is ignored, so every item opens the same history screen.
       adapter.setOnItemClickListener { adapter, view, position ->
           startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java
           ).apply {
               putExtra(StringDecoder.decode(""),3)
           })
       }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }
}
