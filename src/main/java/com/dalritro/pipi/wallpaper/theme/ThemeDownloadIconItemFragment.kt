/*
 * Shows the apps of themeBean in a four-column grid, lets the user select some or all of them, and
 * on save starts a ThemeDownloadHelper download for the selected apps once PermissionHelper
 * reports the permission as granted. Selection lives in each AppInfoBean's select flag, which the
 * adapter, toggleSelectAll and getSelectedApps all read or write. isAllSelected only decides what
 * the next select-all tap does. themeBean must be assigned before loadData runs, or the grid stays
 * empty.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.onClick
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.Consumer2
import unnamed.EventTracker
import unnamed.StringDecoder

class ThemeDownloadIconItemFragment : BaseFragment() {

    /**
     * Flipped only by toggleSelectAll; false means the next tap selects every item, true means it
     * clears them all.
     */
    private var isAllSelected = false
    /**
     * Supplies the app list and the contentId sent with tracking events; while null, loadData
     * shows nothing and a granted permission starts no download.
     */
    var themeBean: ThemeBean? = null
    /**
     * A single lazy instance, so initView, loadData and the selection helpers all work on the same
     * list.
     */
    val adapter: DownLoadIconListAdapter by lazy {

        DownLoadIconListAdapter()
    }

    /**
     * Keeps adapter order; for example, 2 of 5 items selected gives a list of 2, and none selected
     * gives an empty list.
     */
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        val apps = arrayListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                apps += it
            }
        }
        return apps
    }

    private fun toggleSelectAll() {
        // With no items the tap is ignored, so both the icon and isAllSelected stay unchanged.
        if (adapter.data.size <= 0) return
        if (isAllSelected) {
            isAllSelected = false
            requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            isAllSelected = true
            requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Writes the new state to every item, then refreshes the whole list so each cell redraws
        // its mark.
        adapter.data.forEach {
            it.select = isAllSelected
        }
        adapter.notifyDataSetChanged()
    }

    //申请权限，创建ThemeDownloadHelper
    private fun requestDownload() {
        val selectApps = getSelectedApps()
        // With nothing selected there is no permission request; a toast is shown instead.
        if (selectApps.size > 0) {
            val activity = requireActivity()
            PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        // themeBean and context are read when the callback fires; if either is
                        // null at that point, no download starts.
                        themeBean?.let { bean ->
                            context?.let { ct ->
                                ThemeDownloadHelper(
                                        ThemeDownloadHelper.buildDownloadItemsFromApps(ct, selectApps,
                                                bean), Consumer2 {
                                            // This consumer runs when the helper calls it back: it
                                            // tracks an event carrying the theme id and then shows
                                            // a toast.
                                            EventTracker.track(
                                                    StringDecoder.decode(""), EventTracker.createParams(
                                                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                                                    contentId = themeBean?.id?.toString() ?: ""
                                            ))
                                            ToastUtils.showShort(StringDecoder.decode(""))
                                        }
                                ).startDownload()
                            }
                        }

                    }

                    // Denial does nothing: no toast and no download.
                    override fun onDenied() {
                    }
                }
            )
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun loadData() {
        super.loadData()
        // A null apps list leaves the adapter's current data untouched.
        themeBean?.apps?.let { adapter.setList(it) }

    }

    override fun initView() {
        super.initView()
        // Four cells per row.
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
                GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        // The event is tracked before requestDownload, so it is sent even when nothing is selected
        // or permission is denied.
        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            EventTracker.track(
                    StringDecoder.decode(""), EventTracker.createParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    contentId = themeBean?.id?.toString() ?: ""
            ))
            requestDownload()
        }

        // A tap anywhere on the gpAllSelect group toggles all items.
        requireView().findViewById<Group>(R.id.gpAllSelect).onClick() {
            toggleSelectAll()
        }

    }

    override fun getLayoutId() = R.layout.fragment_theme_download_icon_item


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
