/*
 * Feeds OpenVipBannerItemBean entries to a youth Banner: onCreateHolder inflates
 * item_open_vip_banner into a VipBannerHolder, and onBindView writes the user name into its name
 * view and loads the head URL into its photo view, with R.mipmap.icon as placeholder.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R

import unnamed.ImageLoader2

class VipBannerAdapter(var context: Context, var items: ArrayList<OpenVipBannerItemBean>?) :
    BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(items) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        return VipBannerHolder(LayoutInflater.from(context).inflate(R.layout.item_open_vip_banner, parent, false))
    }

    override fun onBindView(holder: VipBannerHolder?, data: OpenVipBannerItemBean?, position: Int, size: Int) {
        holder?.authorName?.text = data?.userName
        holder?.authorPhoto?.let {
            ImageLoader2.with(context).load(data?.userHeadUrl).placeholder(R.mipmap.icon).into(it)
        }
    }

    /**
     * Appends to the list given to the constructor; if that list was null nothing is added, and no
     * change notification is sent here.
     */
    fun addItems(items: ArrayList<OpenVipBannerItemBean>) {
        this.items?.addAll(items)
    }
}
