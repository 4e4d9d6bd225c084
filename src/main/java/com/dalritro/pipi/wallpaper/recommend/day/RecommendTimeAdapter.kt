/*
 * Renders the list of day entries, each holding its own nested list of wallpapers. Type 0 entries
 * use the regular day layout. Type 1 entries use the current-day layout, which shows day and month
 * without the year; DayRecommendActivity gives type 1 to the first entry of page 1. Each bind
 * creates a new inner RecommendDetailedAdapter. Tapping a wallpaper records an event and opens the
 * detail screen with that day's full list and the tapped position. Entries of any other type are
 * left unbound.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs
import unnamed.EventTracker
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

/**
 * Implementing LoadMoreModule gives the adapter the loadMoreModule that DayRecommendActivity
 * configures for paging.
 */
class RecommendTimeAdapter : BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(),
    LoadMoreModule {

    /**
     * Maps each entry type to its layout; convert handles exactly these two values.
     */
    init {
        addItemType(0, R.layout.item_day_recommend_day_list);
        addItemType(1, R.layout.item_day_recommend_day_list_cur);
    }

    override fun convert(holder: BaseViewHolder, bean: DayRecommendDetailsBean) {
        when (bean.type) {
            0 -> {
                val ddTxt = holder.itemView.findViewById<TextView>(R.id.tvDD).also {
                    it.setText(bean.ddStr)
                }
                val yyMmTxt = holder.itemView.findViewById<TextView>(R.id.tvYYMM).also {
                    // Shows the year string and month string joined by a dot.
                    it.setText(bean.yyyyStr + "." + bean.mmStr)
                }
                holder.itemView.findViewById<TextView>(R.id.tvDes).setText(bean.tagDes)
                // With vertical scrolling disabled on the inner list, vertical drags are left to
                // the outer day list.
                val wallPaperRecycler = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list).also {
                    // the inner list does not scroll on its own
                    it.layoutManager = object : LinearLayoutManager(context) {
                        override fun canScrollVertically(): Boolean = false
                    }
                }
                // A fresh inner adapter on every bind means a recycled row always shows the
                // wallpaperList of the entry now bound to it.
                val adapter = RecommendDetailedAdapter()
                wallPaperRecycler.adapter = adapter
                adapter.setList(bean.wallpaperList)
                adapter.setOnItemClickListener { adapter, view, pos ->
                    EventTracker.trackEvent(
                        StringDecoder.decode(""), EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // Passes the day's whole wallpaper list and the tapped index, so the detail
                    // screen receives every wallpaper of that day.
                    gotoDetail(adapter.data as ArrayList<WallPaperBean>, pos)
                }
            }
            // Uses the same nested list and click handling as type 0; only the header fields
            // differ.
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.ddCur).setText(bean.ddStr)
                holder.itemView.findViewById<TextView>(R.id.mmCur).setText(bean.mmStr)
                holder.itemView.findViewById<TextView>(R.id.tvDesCur).setText(bean.tagDes)
                val wallPaperRecycler1 = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list).also {
                    // the inner list does not scroll on its own
                    it.layoutManager = object : LinearLayoutManager(context) {
                        override fun canScrollVertically(): Boolean = false
                    }
                }
                var adapter = RecommendDetailedAdapter()
                wallPaperRecycler1.adapter = adapter
                adapter.setList(bean.wallpaperList)
                adapter.setOnItemClickListener { adapter, view, pos ->
                    EventTracker.trackEvent(
                        StringDecoder.decode(""), EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    gotoDetail(adapter.data as ArrayList<WallPaperBean>, pos)
                }
            }

        }
    }

    /**
     * Opens the detail screen tagged as coming from the daily recommendation. It then reports
     * count event 4 with the tapped wallpaper's id. position must be a valid index into list.
     */
    private fun gotoDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.startDetailActivity(
            context, DetailArgs(list, position), pageTag = PageTag.DAY_RECOMMEND
        )
        WallPaperModuleHelper.reportCountEvent(4, list[position].id)
    }

}
