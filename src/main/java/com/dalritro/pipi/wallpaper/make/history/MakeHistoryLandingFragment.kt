/*
 * Lists landing items in the make-history tabs, but only after a parent landing entry has arrived.
 * Each loaded item then takes that entry's element group before the base fragment shows it.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingListener
import unnamed.StringDecoder

/**
 * 制作记录-Landing列表
 * */
class MakeHistoryLandingFragment : LandingItemFragment(), LandingListener {
    private var landingBean: LandingBean? = null
    override fun initPresenter() {
        super.initPresenter()
        presenter.attachView(this)
    }


    /**
     * Requires onLandingLoaded(pojo) to have run first, because landingBean is read with !!. Each
     * item is changed in place and also gathered into a fresh list.
     */
    override fun onLandingLoaded(list: java.util.ArrayList<LandingBean>) {
        Log.e(StringDecoder.decode(""),StringDecoder.decode(""))
        val newList = ArrayList<LandingBean>()
        for (i in list) {
            i.elementGroup = landingBean!!.elementGroup
            newList.add(i)
        }
        Log.e(StringDecoder.decode(""),StringDecoder.decode(""))
        super.onLandingLoaded(newList)
    }

    override fun onLandingLoaded(pojo: LandingBean) {
        landingBean = pojo
        super.loadData()
    }


    /**
     * With no landing entry yet there is nothing to load against, so the empty state is shown
     * instead.
     */
    override fun loadData() {
        if (landingBean != null) {
            super.loadData()
        } else {
            showEmpty()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
