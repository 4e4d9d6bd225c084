/*
 * One page of a theme's backgrounds. The host sets the type, the theme and a callback before the
 * page loads, and loadData keeps only the theme's wallpapers whose wpType equals that type. A
 * three-column grid shows each cover. A tap records its position in selected, redraws the grid so
 * only that cell shows its mark, and then hands the tapped wallpaper to the callback.
 * clearSelection lets the host remove this page's mark when a wallpaper on another page is picked.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.Consumer2

/**
 * 主题背景的一页：列出主题中某一类（[setType]：ThemeWallpaperBean.wpType）的壁纸，点选后回调所选壁纸并标出选中项。
 */
class ThemeBgItemFragment : BaseFragment() {

    private var type = 0
    private var themeBean: ThemeBean? = null
    private var wallpaperCallback: Consumer2<ThemeWallpaperBean>? = null
    /**
     * -1 means no cell is marked; convert compares this against each holder's layout position.
     */
    private var selected = -1

    private val adapter = object : BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg) {
        override fun convert(holder: BaseViewHolder, item: ThemeWallpaperBean) {
            // Falls back to the full wallpaper url when the cover url is null.
            Glide.with(context).load(item.coverUrl ?: item.wpUrl).into(holder.getView<ImageView>(R.id.imgCover))
            holder.getView<View>(R.id.imgSelect).visibility =
                if (holder.layoutPosition == selected) View.VISIBLE else View.GONE
        }
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setThemeBean(themeBean: ThemeBean?) {
        this.themeBean = themeBean
    }

    fun setWallpaperCallback(callback: Consumer2<ThemeWallpaperBean>) {
        wallpaperCallback = callback
    }

    /** 另一页选中了壁纸时取消本页的选中 */
    fun clearSelection() {
        selected = -1
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_bg_item

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = this@ThemeBgItemFragment.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            selected = position
            adapter.notifyDataSetChanged()
            wallpaperCallback?.call(adapter.data[position])
        }
    }

    override fun loadData() {
        super.loadData()
        // The type and theme are read only here, so setType and setThemeBean must be called before
        // loading; a null theme or a null wps list passes null to setList.
        adapter.setList(themeBean?.wps?.filter { it.wpType == type })
    }
}
