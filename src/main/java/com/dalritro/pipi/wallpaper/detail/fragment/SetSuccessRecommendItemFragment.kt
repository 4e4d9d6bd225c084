/*
 * Shows a two-column grid of recommended items on the set-success screen. loadData asks the
 * repository for recommendations keyed by the selected bean's exec id, the page source and a
 * per-scene label, then fills the adapter and hides the loading view. Tapping a grid item passes
 * that item and pageSource to clickListener. pageSource is read once, when the adapter is first
 * built, so it has to be set before the adapter is first touched.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import kotlinx.android.synthetic.main.fragment_set_success_recommend_item.*
import unnamed.RecommendClickCallback
import unnamed.RecommendTabRepository
import unnamed.StringDecoder

/**
 * 设置成功页的推荐列表
 */
class SetSuccessRecommendItemFragment : BaseFragment() {

    /**
     * While this is null, loadData requests nothing and the loading view stays up.
     */
    var selectedBean: BaseBean? = null

    var clickListener: RecommendClickCallback? = null

    private val dataLoader: RecommendTabRepository = RecommendTabRepository()

    var pageSource: String = ""
    var scene: SetSuccessScene = SetSuccessScene.DYNAMIC_WALLPAPER

    /**
     * Built on first access with whatever pageSource holds at that moment; later changes to
     * pageSource don't reach the adapter.
     */
    private val adapterLazy: Lazy<SetSuccessRecommendListAdapter> = lazy {
        SetSuccessRecommendListAdapter(pageSource)
    }
    private val adapter get() = adapterLazy.value

    override fun getLayoutId(): Int = com.dalritro.pipi.wallpaper.R.layout.fragment_set_success_recommend_item

    override fun loadData() {
        super.loadData()
        selectedBean?.let {
            // Maps each known scene to the label sent with the request; a scene not listed here
            // sends an empty label.
            val scene: String = when (scene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
                SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
                SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
                SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
                else -> ""
            }
            // A null result leaves the loading view visible and the adapter's data unchanged.
            dataLoader.loadRecommend(it.getExecId(), pageSource, scene) {
                if (it != null) {
                    showRecommendList(it)
                }
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        rcvList.layoutManager = GridLayoutManager(requireActivity(), 2)
        rcvList.adapter = adapter
    }

    override fun setupListeners() {
        super.setupListeners()
        // The position indexes adapter.data, which showRecommendList replaces as a whole on each
        // result.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            clickListener?.onClick(bean, pageSource)
        }
    }

    private fun showRecommendList(list: List<BaseBean>) {
        loading.visibility = View.GONE
        // toMutableList makes a new list, so later changes to the caller's list don't reach the
        // adapter.
        adapter.setNewData(list.toMutableList())
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
