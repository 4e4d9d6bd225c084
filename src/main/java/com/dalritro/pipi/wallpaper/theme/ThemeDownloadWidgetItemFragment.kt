/*
 * Shows a theme's wallpaper images and widget covers in a vertical list and, on tapping save, logs
 * a tracking event and downloads the theme's files. The `theme` field must be set before loadData
 * runs, since both the list and the download read it. A save tap first counts the files. It then
 * asks for read/write permission and, only once that is granted, builds the download items and
 * starts the download, whose callback logs another event and shows a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_widget_item.*
import unnamed.Consumer2
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.ThemePreviewItem

/**
 * 主题下载界面-Widget项 Fragment
 */
class ThemeDownloadWidgetItemFragment : BaseFragment() {

    /** 引用的主题数据 */
    var theme: ThemeBean? = null

    /**
     * Created once with the fragment. initView attaches it to the list and loadData fills it.
     */
    private val adapter = ThemeDownloadWidgetAdapter()

    override fun onStart() {
        super.onStart()
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_download_widget_item

    override fun initView() {
        widgetDownloadRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@ThemeDownloadWidgetItemFragment.context, RecyclerView.VERTICAL, false)
            // The qualified reference is needed because a bare `adapter` inside apply resolves to
            // the RecyclerView's own property.
            adapter = this@ThemeDownloadWidgetItemFragment.adapter
        }
    }

    override fun loadData() {
        val data = mutableListOf<ThemePreviewItem>()
        // Wallpapers come first, then widget covers. Widgets with a null coverUrl are skipped, so
        // 2 wallpapers and 3 widgets, one without a cover, give 4 preview items.
        theme?.wps?.forEach { data.add(ThemePreviewItem(it.wpUrl)) }
        theme?.widgets?.forEach { widget ->
            widget.coverUrl?.let { data.add(ThemePreviewItem(it)) }
        }
        // A null theme gives an empty list.
        adapter.setList(data)
    }

    override fun initListener() {
        tvSave.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (theme?.id ?: "").toString()
                )
            )
            // The event is logged before the file count is checked, so a tap is logged even when
            // nothing gets downloaded.
            startDownload()
        }
    }

    /** 开始下载所有文件 */
    private fun startDownload() {
        // Counts every widget, including ones with no cover. With no wallpapers and no widgets the
        // count is 0, so a toast is shown and nothing is requested.
        val fileCount = (theme?.wps?.size ?: 0) + (theme?.widgets?.size ?: 0)
        if (fileCount <= 0) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        PermissionHelper.requestPermission4RW(
            requireActivity(),
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // Theme and context are checked again inside the callback. If either is null
                    // at that point, nothing is downloaded.
                    theme?.let { t ->
                        context?.let { ctx ->
                            val items = ThemeDownloadHelper.buildDownloadItemsFromTheme(ctx, t)
                            ThemeDownloadHelper(
                                items,
                                Consumer2<Int> { status ->
                                    EventTracker.track(
                                        StringDecoder.decode(""),
                                        EventTracker.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            contentId = (theme?.id ?: "").toString()
                                        )
                                    )
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }).startDownload()
                        }
                    }
                }

                override fun onDenied() {
                }
            }
        )
    }

}
