package com.evnenor.mk.nature

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.drake.brv.utils.玩玩畅畅玩想玩
import com.drake.net.Post
import com.drake.net.utils.想玩转玩转玩想想畅转
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.MkFragmentQrcodeListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.RequestParams
import unnamed.dpToPx
import unnamed.loadRoundImage
import unnamed.z32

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
        mBinding.page.玩转想想想畅畅玩()
    }

    private fun initList() {
        val mContext = mBinding.root.context
        mBinding.rvList.玩玩畅畅玩想玩(2).divider {
            orientation = DividerOrientation.VERTICAL
            setDivider(8.dpToPx(mContext))
        }.divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(8.dpToPx(mContext))
        }.setup {
            addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)
            R.id.iv_cover.畅转畅畅转畅 {
                QRCodeWpDetailActivity.start(context,
                    玩想转玩转畅玩<QRCodeWpBean>())
            }
            onBind {
                val mModel = 玩想转玩转畅玩<QRCodeWpBean>()
                val bindingAdapter = getBinding<ItemActivityQrcodeWpListBinding>()
                bindingAdapter.ivCover.loadRoundImage(mModel.previewImage.trim(), 8.dpToPx(context))
                bindingAdapter.tvName.text = mModel.wallpaperName
            }
        }
        mBinding.page.onRefresh {
            想玩转玩转玩想想畅转 {
                val result = Post<List<QRCodeWpBean>>(z32.想想想想畅转转玩玩转("")) {
                    setParams(RequestParams(
                        z32.想想想想畅转转玩玩转("") to z32.想想想想畅转转玩玩转(""),
                        z32.想想想想畅转转玩玩转("") to mBinding.page.index,
                        z32.想想想想畅转转玩玩转("") to pageSize,
                        z32.想想想想畅转转玩玩转("") to 11
                    ))
                }.await()
                addData(result) {
                    hasMore = result.size < pageSize
                    result.size >= pageSize
                }
            }
        }
    }
}
