/*
 * Bottom popup that lists installed apps in a four-column grid for multi-select and hands the
 * chosen ones to listener. On create it sets up the grid and click handlers, then loads apps off
 * the main thread. While loading it pre-marks apps chosen before, taking them from a source picked
 * by pageTag, and passes the list to the adapter on the main thread. Each AppInfoBean carries its
 * own select flag: taps flip it in place, and confirm reads the flagged beans back from
 * adapter.data.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.runInBackground
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.dialog_text_lock_select_app.view.*
import unnamed.LoadMoreView
import unnamed.StringDecoder
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 锁屏选择应用对话框（多选）
 */

class TextLockSelectAppDialog(
    var mContext: Context,
    val pageTag: PageTag,
    val listener: (ArrayList<AppInfoBean>) -> Unit
) : BaseBottomPopupView(mContext) {

    private val adapter = SelectAppAdapter()

    override fun onCreate() {
        setupRecyclerView()
        setupLoadMore()
        bindListeners()
        // Loading runs last so the adapter and click handlers are already in place when the data
        // arrives.
        loadAppList()
    }


    private fun setupRecyclerView() {
        appListRecyclerView.layoutManager = GridLayoutManager(mContext.applicationContext, 4)
        appListRecyclerView.adapter = adapter
    }

    private fun setupLoadMore() {
        adapter.loadMoreModule.loadMoreView = LoadMoreView(mContext.applicationContext, noLoadMoreHint)
        adapter.loadMoreModule.preLoadNumber = 20
    }

    private val noLoadMoreHint: String
        get() = StringDecoder.decode("")


    override fun bindListeners() {
        close.setOnClickListener {
            dismiss()
        }
        confirm.setOnClickListener {
            // Collects the flagged beans in display order. If none are flagged, the listener still
            // gets an empty list before the dialog closes.
            val selectList = arrayListOf<AppInfoBean>()
            adapter.data.forEach {
                if (it.select) {
                    selectList.add(it)
                }
            }
            listener.invoke(selectList)
            dismiss()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = this@TextLockSelectAppDialog.adapter.data[position]
            // Flips the flag on the bean itself, and notifyItemChanged re-runs convert so the
            // checkbox shows the new value.
            item.select = !item.select
            this@TextLockSelectAppDialog.adapter.notifyItemChanged(position)
        }

    }

    /**
     * 加载已安装应用列表
     */
    private fun loadAppList() {
        clProgress.visibility = View.VISIBLE
        fetchAppData {
            // 更新UI
            clProgress.visibility = View.GONE
            adapter.setList(it)
        }
    }

    /**
     * 异步获取
     */
    fun fetchAppData(function: (List<AppInfoBean>) -> Unit) {
        runInBackground {
            val appList = ShortcutsManager.loadInstalledApps(mContext.applicationContext)
            // Flags are set on the background thread before the list reaches the UI, so the first
            // render already shows earlier choices.
            markSelectedApps(appList)

            runOnMainThread {
                function.invoke(appList)
            }
        }
    }


    private fun markSelectedApps(appList: List<AppInfoBean>) {
        val selectedList = arrayListOf<String>()
        // 现有数据设置
        if (PageTag.LOCK_SETTING_PARAMETER == pageTag) {
            val appLockPackageNames = TextLockManager.getSavedPackageNames()
            appLockPackageNames.forEach {
                selectedList.add(it)
            }
        } else {
            val appInfoList = TextLockManager.getSelectedApps()
            appInfoList?.forEach {
                selectedList.add(it.packageName)
            }
        }


        // With nothing chosen before there is nothing to match, so every bean keeps the select
        // value it was loaded with.
        if (selectedList.size <= 0) {
            return
        }
        // 比较找到对应数据
        appList.forEach {
            // Matching is by package name and only ever sets flags to true. For example, selected
            // [a, b] checked against apps [b, c] marks only b.
            val exists = selectedList.contains(it.packageName)
            if (exists) {
                it.select = true
            }
        }
    }


    inner class SelectAppAdapter :
        BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.dialog_text_lock_select_app_item),
        LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
            // 设置应用图标
            holder.itemView.findViewById<ImageView>(R.id.appIconImage).setImageDrawable(item.icon)
            // 设置应用名称
            holder.itemView.findViewById<TextView>(R.id.appName).text = item.label

            val selectedCheckBox = holder.itemView.findViewById<CheckBox>(R.id.selectedCheckBox)
            // Set on every bind because cells are recycled and would otherwise keep an earlier
            // app's checked state.
            selectedCheckBox.isChecked = item.select
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_select_app
    }

}
