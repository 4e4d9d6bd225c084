/*
 * Lets the user pick a wallpaper for the multi-wallpaper rotation from one of two server lists,
 * shown in a three-column grid. Each tab maps by position to a PostType. Selecting a tab calls
 * load, which records the type, empties the grid and posts to that type's path with a callback
 * class chosen by type. An answer fills the grid only if its type is still the current one.
 * Tapping a cell opens MultiWallpaperDetailAct with the bean as JSON and the current type's code.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import unnamed.ReportSender
import unnamed.loadImageRoundCorners

/**
 * 多壁纸循环的选图页: 推荐 / 收藏两个列表, 点一张进入预览, 在预览里加入循环列表.
 */
class MulticlassWallpaperListAct : BaseActivity() {

    /**
     * Declaration order sets the tab order. The code travels under listKey and is mapped back by
     * getPostTypeName, the title labels the tab, and the path is the request sent by load.
     */
    enum class PostType(val code: Int, val title: String, val path: String) {
        REC(0, "推荐", "api/multiclass/recommend"),
        COL(1, "收藏", "api/multiclass/collect"),
    }

    private val adapter = object : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            // Both the add panel and the close button are hidden, so each cell shows only the
            // cover.
            holder.itemView.findViewById<View>(R.id.clAdd).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.imgClose).visibility = View.GONE
            // Loads the resized image with a corner value of 8.
            holder.itemView.findViewById<ImageView>(R.id.imgCover).loadImageRoundCorners(item.reSizeImg, 8)
        }
    }

    private var postType = PostType.REC

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper_list

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(this@MulticlassWallpaperListAct, 3)
            adapter = this@MulticlassWallpaperListAct.adapter
        }
        // The bean is read from adapter.data at tap time and sent as a Gson JSON string, along
        // with the code of whichever type is current at that moment.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, MultiWallpaperDetailAct::class.java)
                .putExtra(MultiWallpaperDetailAct.beanExtraKey, GsonUtils.toJson(adapter.data[position]))
                .putExtra(listKey, postType.code))
        }
        val tabs = findViewById<TabLayout>(R.id.tabLayout)
        // Tabs are added in values() order, so a tab's position equals its type's ordinal, which
        // onTabSelected relies on. getPostTypeName(it.code) yields that type's own title.
        PostType.values().forEach { tabs.addTab(tabs.newTab().setText(getPostTypeName(it.code))) }
        // The listener is registered only after the tabs exist. TabLayout selects the first tab as
        // it is added, before any listener is registered, so that selection loads nothing and the
        // explicit load below makes the first request.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Only a change of tab reloads; tapping the current tab again does nothing.
            override fun onTabSelected(tab: TabLayout.Tab) = load(PostType.values()[tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // First request, for REC, the initial postType.
        load(postType)
    }

    private fun load(type: PostType) {
        postType = type
        // Clearing first keeps the previous type's covers from showing while the new answer is
        // pending.
        adapter.setList(null)
        // Drops stale answers. If the user switches from REC to COL before REC's answer arrives,
        // postType is COL when it lands, so that list is ignored.
        val onLoaded: (ArrayList<WallPaperBean>) -> Unit = { if (postType == type) adapter.setList(it) }
        val callback = if (type == PostType.REC) MulticlassWallpaperListCallback1(onLoaded) else MulticlassWallpaperListCallback2(onLoaded)
        ReportSender().post(type.path, JSONObject(), callback)
    }

    companion object {
        /** 预览页带回的列表类型 */
        const val listKey: String = "multiclass_post_type"

        /**
         * Unknown codes fall back to REC, so getPostTypeName(1) gives COL's title and
         * getPostTypeName(7) gives REC's.
         */
        fun getPostTypeName(code: Int): String = (PostType.values().firstOrNull { it.code == code } ?: PostType.REC).title
    }
}
