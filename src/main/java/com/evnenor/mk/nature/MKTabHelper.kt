/*
 * Supplies the bottom navigation tabs through the INatureTabHelper service, registered with an
 * ARouter route path so it can be looked up by that path. getTabs builds a new list of four
 * TabItems on each call, each with a title, a fragment, an icon and a selected icon. The tabs are
 * added in list order: home, interactive wallpaper, play, then mine. init does nothing.
 */
package com.evnenor.mk.nature

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.evnenor.mk.R
import com.evnenor.mk.nature.home.MKHomeFragment
import com.dalritro.pipi.route.service.INatureTabHelper
import unnamed.StringDecoder
import unnamed.TabItem

/**
 * 底部标签配置
 */
@Route(path = "/app/NatureTabHelper")
class MKTabHelper : INatureTabHelper {

    override fun init(context: Context?) {
    }

    /**
     * Each call creates new fragment instances, so the returned tabs are not shared with an
     * earlier list.
     */
    override fun getTabs(): ArrayList<TabItem?> {
        // 标签列表
        val tabs = ArrayList<TabItem?>()
        // 首页标签
        tabs.add(
            TabItem().let {
                it.setTitle(StringDecoder.decode(""))
                it.setFragment(MKHomeFragment())
                it.setIcon( R.mipmap.cmnpv6)
                it.setSelectedIcon( R.mipmap.cmnpb0)
                // let returns the item itself, so the configured TabItem is the one added to the
                // list.
                it
            }
        )

        // 动态壁纸
        tabs.add(
            TabItem().let {
                it.setTitle(StringDecoder.decode(""))
                // The fragment is created through its factory with the argument 1.
                it.setFragment(
                    MKInteractWpFragment.newInstance(1)
                )
                it.setIcon( R.mipmap.cmnp_z)
                it.setSelectedIcon( R.mipmap.cmnpzz)
                it
            }
        )

        // 玩法
        tabs.add(
            TabItem().let {
                it.setTitle(StringDecoder.decode(""))
                it.setFragment(MKPlayWayFragment())
                it.setIcon( R.mipmap.cmnphh)
                it.setSelectedIcon( R.mipmap.cmnp00)
                it
            }
        )

        // 我的
        tabs.add(
            TabItem().let {
                it.setTitle(StringDecoder.decode(""))
                it.setFragment(MKMineFragment())
                it.setIcon( R.mipmap.cmnp63)
                it.setSelectedIcon( R.mipmap.cmnpp4)
                it
            }
        )
        return tabs
    }
}
