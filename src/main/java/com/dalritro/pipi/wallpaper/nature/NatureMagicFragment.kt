/*
 * Hosts one NatureMagicItemFragment in flContainer, built from a CategoryBean whose code comes
 * from StringDecoder. The child is added with replace on childFragmentManager, so a repeated
 * initViews swaps out the earlier child rather than stacking another. Every other override only
 * calls the base class.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.StringDecoder

class NatureMagicFragment : BaseFragment() {
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic_nature
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun initViews() {
        super.initViews()
        val itemFragment = NatureMagicItemFragment.newInstance(CategoryBean().apply { code = StringDecoder.decode("") })
        childFragmentManager.beginTransaction().replace(R.id.flContainer, itemFragment).commit()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun addTabListeners() {
        super.addTabListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
