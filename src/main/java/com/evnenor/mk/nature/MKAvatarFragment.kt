/*
 * Fragment that loads avatar categories through a HomePresenter and shows them as pages of a
 * ViewPager2. When categories arrive, only the first one whose name matches a decoded string gets
 * an AvatarListFragment page. An ImageView toggle flips its selected state and icon and sends 1 or
 * 0 to an AvatarDownloadController, the same instance handed to that page as its listener. Views
 * are looked up through an id-keyed cache that is cleared in onDestroyView. An empty observer is
 * added to the host activity's lifecycle in onInit and removed in onDestroy.
 */
package com.evnenor.mk.nature

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AvatarDownloadController
import unnamed.CategoryListView
import unnamed.StringDecoder

class MKAvatarFragment : BaseFragment(), CategoryListView {
    override fun onPageSelected(position: Int) {
    }
    /**
     * Cached views belong to the destroyed hierarchy, so the cache is cleared; otherwise a
     * recreated view would still be served the old, detached views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getLayoutId(): Int {
        return com.evnenor.mk.R.layout.mk_fragment_avatar_personalized
    }


    /**
     * Built on first use with this fragment as its CategoryListView, the interface that declares
     * showCategories.
     */
    private val presenterLazy = lazy { HomePresenter(this) }
    private val presenter by presenterLazy

    /**
     * One shared instance: the list page gets it as listener, and the toggle sends it
     * updateProgress.
     */
    private val switchState = AvatarDownloadController()

    private val viewPagerAdapterLazy = lazy {
        ViewPagerFragmentAdapter(this)
    }
    private val viewPagerAdapter by viewPagerAdapterLazy


    private val activityObserverLazy = lazy {
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
            }
        }
    }
    private val activityObserver by activityObserverLazy

    override fun onDestroy() {
        super.onDestroy()

        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun onInit() {
        super.onInit()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun initData() {
        super.initData()

        presenter.loadCategories(7)
    }

    /**
     * offscreenPageLimit 3 keeps up to three pages on each side of the current one alive in the
     * pager.
     */
    override fun initViewPager() {
        super.initViewPager()

        (findCachedView(R.id.vpCategory) as ViewPager2).adapter = viewPagerAdapter
        (findCachedView(R.id.vpCategory) as ViewPager2).offscreenPageLimit = 3
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {

        // A new list replaces all pages on each call. find stops at the first match, so there is
        // at most one page, and if no name matches the pager is left with no pages.
        viewPagerAdapter.setFragments(ArrayList<Fragment>().also {
            list.find { it.name == StringDecoder.decode("") }?.let { bean ->
                it.add(0, AvatarListFragment().apply {
                    category = bean
                    listener = this@MKAvatarFragment.switchState
                })
            }
        }).notifyDataSetChanged()
    }

    override fun setListeners() {
        super.setListeners()

        (findCachedView(R.id.iv_switch) as ImageView).setOnClickListener {
            (findCachedView(R.id.iv_switch) as ImageView).isSelected = !(findCachedView(R.id.iv_switch) as ImageView).isSelected
            (findCachedView(R.id.iv_switch) as ImageView).setImageResource(if ((findCachedView(R.id.iv_switch) as ImageView).isSelected) com.evnenor.mk.R.mipmap.cmf4ls else com.evnenor.mk.R.mipmap.cmf48r)
            // Tracing one tap from unselected: isSelected becomes true, the icon becomes cmf4ls,
            // and 1 is sent. The next tap restores cmf48r and sends 0.
            switchState.updateProgress(if ((findCachedView(R.id.iv_switch) as ImageView).isSelected) 1 else 0)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * On a cache miss the id is looked up in the fragment's root view. If there is no view, or the
     * id is not found, null is returned and nothing is cached, so a later call tries again.
     */
    override fun findCachedView(resId: Int): View? {
        var viewCache = viewCache[resId]
        if (viewCache == null) {
            viewCache = view?.findViewById(resId) ?: return null
            this.viewCache[resId] = viewCache
        }
        return viewCache
    }

    /**
     * Keyed by view resource id. Entries live until clearViewCache runs in onDestroyView.
     */
    val viewCache = mutableMapOf<Int, View?>()
}
