/*
 * Shows a paged two-column grid of QR code wallpapers, each with a rounded cover and a name, and
 * opens a detail screen when a cover is tapped. initView sets up the list and its refresh handler
 * before starting a refresh, so the first page comes through the same handler as later pages. Each
 * request posts the page index and size, and the result's length decides whether paging continues.
 */
package com.evnenor.mk.nature

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.drake.brv.utils.grid
import com.drake.net.Post
import com.drake.net.utils.scope
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.MkFragmentQrcodeListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.RequestParams
import unnamed.dpToPx
import unnamed.loadRoundImage
import unnamed.StringDecoder

class MKQRCodeListFragment:BaseVBFragment<MkFragmentQrcodeListBinding,ViewModel>() {

    /**
     * 上次加载的数据不足一页时为 true
     */
    private var hasMore = false

    /**
     * 每页条数
     */
    private val pageSize = 20

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): MkFragmentQrcodeListBinding = MkFragmentQrcodeListBinding.inflate(inflater, group, false)

    override fun initView() {
        initList()
        // Runs the onRefresh handler registered in initList, so initList must be called first.
        binding.page.refresh()
    }

    private fun initList() {
        val mContext = binding.root.context
        // Two columns with 8dp gaps between both rows and columns.
        binding.rvList.grid(2).divider {
            orientation = DividerOrientation.VERTICAL
            setDivider(8.dpToPx(mContext))
        }.divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(8.dpToPx(mContext))
        }.setup {
            addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)
            // Passes the bean bound to the tapped item to the detail screen.
            R.id.iv_cover.onClick {
                QRCodeWpDetailActivity.start(mContext,
                    getModel<QRCodeWpBean>())
            }
            onBind {
                val mModel = getModel<QRCodeWpBean>()
                val bindingAdapter = getBinding<ItemActivityQrcodeWpListBinding>()
                // The preview URL is trimmed before loading, and corners are rounded by 8dp.
                bindingAdapter.ivCover.loadRoundImage(mModel.previewImage.trim(), 8.dpToPx(context))
                bindingAdapter.tvName.text = mModel.wallpaperName
            }
        }
        binding.page.onRefresh {
            scope {
                // Sends page.index so each call asks for the page the layout is on.
                val result = Post<List<QRCodeWpBean>>(StringDecoder.decode("")) {
                    json(RequestParams(
                        StringDecoder.decode("") to StringDecoder.decode(""),
                        StringDecoder.decode("") to binding.page.index,
                        StringDecoder.decode("") to pageSize,
                        StringDecoder.decode("") to 11
                    ))
                }.await()
                // The block's last value tells the layout whether more pages exist: a full page of
                // 20 keeps paging open, while 13 items ends it.
                addData(result) {
                    hasMore = result.size < pageSize
                    result.size >= pageSize
                }
            }
        }
    }
}
