/*
 * Fills flContainer with one ThemeItemFragment whose tab code is fixed; the other lifecycle
 * overrides only pass on to BaseFragment.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

import unnamed.StringDecoder

/**
 * 主题tab面界面
 */
class NatureThemeFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_nature
    }

    override fun initData() {
        super.initData()
    }

    override fun onVisible() {
        super.onVisible()
    }

    override fun postData() {
        super.postData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun initView() {
        super.initView()
        // replace, not add, so running initView again swaps the child instead of stacking a second
        // one.
        childFragmentManager.beginTransaction()
            .replace(R.id.flContainer, ThemeItemFragment().apply {
            tab = ThemeTabBean().apply { code = StringDecoder.decode("") }
        }).commit()
    }


}
