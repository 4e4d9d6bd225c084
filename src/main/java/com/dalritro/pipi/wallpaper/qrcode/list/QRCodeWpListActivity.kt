/*
 * Shows a two-column grid of wallpaper items loaded page by page from a server, opens a detail
 * screen when a cover is tapped, and reports tracking events along the way. initViews wires the
 * back button and calls initList, which sets up the grid, its bind and click handlers, the page
 * loader on the refresh layout and a scroll listener. onAfterInit then starts the first refresh,
 * which runs that loader. The loader and the scroll listener share isLastPage: the loader sets it
 * from each page's size, and the listener reads it to decide whether the end-of-list event fires.
 */
package com.dalritro.pipi.wallpaper.qrcode.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.EventTracker
import unnamed.ParamsBody
import unnamed.StringDecoder
import unnamed.dpToPx
import unnamed.loadImageRoundCorners

class QRCodeWpListActivity :
    BaseVBActivity<ActivityQrcodeWpListBinding, ViewModel>() {
    /**
     * Rewritten after every page load and read only by the scroll listener; a page of 13 items
     * sets it to true, a full page of 20 sets it to false.
     */
    private var isLastPage: Boolean = false

    companion object {
        /**
         * Sent as the requested page size and also used as the threshold that decides whether more
         * pages exist.
         */
        private const val PAGE_SIZE = 20

        /**
         * 启动页面的方法，跳转到 [QRCodeWpListActivity]。
         */
        fun start(context: Context) {
            // 使用 Intent 启动 QRCodeWpListActivity 页面
            val intent = Intent(context, QRCodeWpListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initViews(bundle: Bundle?) {

        logEvent("", StringDecoder.decode(""))
        getBinding().ivBack.setOnClickListener(::onBackClicked)
        initList()

    }

    private fun onBackClicked(view: View) {

        onBackPressed()

    }

    private fun initList() {
        // Two columns with 8 dp gaps in both directions, converted to pixels for this activity's
        // screen density.
        getBinding().recyclerView.grid(2)
            .divider {
                orientation = DividerOrientation.VERTICAL
                setDivider(dpToPx(8, this@QRCodeWpListActivity))
            }
            .divider {
                orientation = DividerOrientation.HORIZONTAL
                setDivider(dpToPx(8, this@QRCodeWpListActivity))
            }
            .setup {

                /**
                 * 定义内容布局
                 *
                 */
                addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)
                // The tapped bean's id goes into the event's extra field, and the same bean is
                // handed to the detail screen.
                onClick(R.id.iv_cover) {
                    val bean = getModel<QRCodeWpBean>()
                    logEvent(StringDecoder.decode(""), StringDecoder.decode(""), "${bean.id}")
                    QRCodeWpDetailActivity.start(this.context, bean)
                }

                onBind {

                    val itemBinding = getBinding<ItemActivityQrcodeWpListBinding>()
                    val bean = getModel<QRCodeWpBean>()
                    // The preview URL is trimmed first, so stray leading or trailing whitespace in
                    // the data does not break the image load.
                    itemBinding.ivCover.loadImageRoundCorners(
                        bean.previewImage.trim(),
                        dpToPx(8, context)
                    )
                    itemBinding.tvName.text = bean.wallpaperName

                }

            }

        // The same block serves the first page and every later page, because refreshLayout.index
        // supplies the page number sent in the request body.
        getBinding().refreshLayout.onRefresh {
            scope {
                val result = Post<List<QRCodeWpBean>>(StringDecoder.decode("")) {
                    json(
                        ParamsBody(
                            StringDecoder.decode("") to StringDecoder.decode(""),
                            StringDecoder.decode("") to getBinding().refreshLayout.index,
                            StringDecoder.decode("") to PAGE_SIZE,
                            StringDecoder.decode("") to 11
                        )
                    )
                }.await()

                // The lambda's return value says whether more pages exist: 20 items means keep
                // loading, while 19 means stop. isLastPage is set here as a side effect for the
                // scroll listener.
                addData(result) {
                    isLastPage = result.size < PAGE_SIZE
                    result.size >= PAGE_SIZE
                }
            }
        }

        // 添加 RecyclerView 的滚动监听器
        getBinding().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Work happens only when scrolling settles, so the event is logged once per scroll
            // rather than on every frame.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // 检查滚动状态是否为 SCROLL_STATE_IDLE
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    logEvent("", StringDecoder.decode(""))

                    // The cast assumes that grid(2) installed a HoverGridLayoutManager; any other
                    // layout manager would throw ClassCastException here.
                    val layoutManager = getBinding().recyclerView.layoutManager as HoverGridLayoutManager

                    // 检查最后一个完全可见列表项的位置是否为列表的最后一个项目
                    val atEnd =
                        layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1

                    // 滚动到底部且已没有更多数据时上报事件
                    if (atEnd && isLastPage) {
                        // Reached only when the last item is fully visible and the last page was
                        // short. For example, with 33 items, the last one at index 32 must be
                        // fully visible. On an empty list both sides are -1, and isLastPage is
                        // true because 0 < 20.
                        logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    }
                }
            }
        })
    }

    override fun onAfterInit() {

        getBinding().refreshLayout
            .refresh()

    }

    /**
     * The event is logged after super, and also on the toolbar back button, since onBackClicked
     * routes through this method.
     */
    override fun onBackPressed() {

        super.onBackPressed()

        logEvent(StringDecoder.decode(""), StringDecoder.decode(""))

    }

    /**
     * 记录事件的便捷方法。
     */
    private fun logEvent(page_name: String, event_name: String, event_type: String = "") {
        // Every tracking call in this screen passes through here; only the cover click supplies
        // event_type, and all other callers take its default.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                page_name,
                event_name,
                extra = event_type
            )
        )
    }

}
