/*
 * Binds a multi-type list of tag groups: type 0 rows show a titled horizontal strip of wallpapers
 * and type 1 rows host an ad. Each tag-group bind builds a nested HotItemListAdapter. Its clicks
 * either open a detail view prepared by buildPageData or, for type 4 entries, open
 * WallPaperListByTagActivity, as the More label does. Row backgrounds cycle by layout position.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdShowController
import unnamed.DetailArgs
import unnamed.EventTracker
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

class HotSubjectAdapter(var activity: Activity) :
    BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * convert picks the binder from the item's itemType: type 0 rows hold a tag group strip and
     * type 1 rows host an ad.
     */
    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    private fun bindAdView(holder: BaseViewHolder, item: TagGroupBean) {
        // Clearing the container first stops a recycled ad row from keeping views from its
        // previous bind next to the new ad.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        //广告
        val show = AdShowController.Builder(AdTag.AD_33017)
            .setBypassLimit()
            .withAdContainer(
                AdContainer().apply { setContainerView(holder.itemView.findViewById<FrameLayout>(R.id.flAd)) }
            ).build()
        show.loadAd(activity)
    }

    private fun setItemBackground(view: View, layoutPosition: Int) {
        // Backgrounds repeat every three positions; for example, position 4 gives 4 % 3 = 1 and
        // the _1 drawable.
        when (layoutPosition % 3) {
            0 -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list)
            }
            1 -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_1)
            }
            else -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_2)
            }
        }
    }

    private fun openTagWallpapers(tagBean: TagGroupBean?) {
        // A null group starts nothing; otherwise the group's id and name go to
        // WallPaperListByTagActivity as extras.
        tagBean?.let {
            val intent = Intent(context, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), tagBean.id)
            intent.putExtra(StringDecoder.decode(""), tagBean.name)
            context.startActivity(intent)
        }
    }

    private fun bindTagGroup(holder: BaseViewHolder, item: TagGroupBean) {
        val rootView = holder.itemView.rootView
        setItemBackground(rootView, holder.layoutPosition)
        holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = item.name
        val subItems = item.list
        // A new layout manager and nested adapter are created on every bind. The strip therefore
        // always shows this item's list, and the previous click listener goes away with the old
        // adapter.
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val mAdapter = HotItemListAdapter()
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).adapter = mAdapter
        mAdapter.setList(subItems)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            @Suppress("UNCHECKED_CAST")
            val list = adapter.data as MutableList<WallPaperBean>
            val bean = list[position]
            // Type 0 entries are tracked and opened in the detail view. Type 4 entries, which use
            // the more layout, are tracked with the group name and open the group's full list.
            if (bean.itemType == 0) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                DetailPresenter.show(
                    context = context, detailArgs = buildPageData(list, position),
                    from = PageTag.SUBJECT
                )
            } else if (bean.itemType == 4) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        item.name.toString()
                    )
                )
                openTagWallpapers(item)
            }
        }
        // The More label opens the same list as a type 4 entry.
        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            openTagWallpapers(item)
        }
    }

    /**
     * Keeps only plain wallpapers (type 0) and finds the selected one's position among them.
     */
    private fun buildPageData(list: List<WallPaperBean>, selectPosition: Int): DetailArgs {
        // Filtering checks the type field rather than itemType, and the selection is then found by
        // id. For example, [A type 0, B type 4, C type 0] with position 2 gives [A, C] and
        // position 1.
        val item = list[selectPosition]
        val wallpaperDataList = ArrayList<WallPaperBean>()
        list.forEach {
            if (it.type == 0) {
                wallpaperDataList.add(it)
            }
        }
        // Stays 0 when no kept entry matches the id; if several match, the last one wins because
        // the loop never stops early.
        var currentPosition = 0
        wallpaperDataList.forEachIndexed { index, it ->
            if (it.id == item.id) {
                currentPosition = index
            }
        }
        return DetailArgs(wallpaperDataList, currentPosition)
    }

    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        // Any itemType other than 0 or 1 leaves the row unbound.
        when (item.itemType) {
            0 -> bindTagGroup(holder, item)
            1 -> bindAdView(holder, item)
        }
    }
}
