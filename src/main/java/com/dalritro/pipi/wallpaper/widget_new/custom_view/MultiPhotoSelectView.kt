/*
 * A vertical list of photo groups, where each group row holds a horizontal strip that starts with
 * an "add" tile followed by that group's chosen photos. bindConfig keeps the
 * EditConfig.MultiPhotoSelect and hands its groups to the outer adapter, whose rows each build a
 * fresh PhotoSelectAdapter. Picking and deleting update the strip, the "selected/max" counter and
 * the bound config's group list together, then tell selectedListener the group index. aspectRatios
 * is read by group position when the picker is launched, so it should line up with the config's
 * group order.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.AvatarImageLoader
import unnamed.WidgetHelper2

class MultiPhotoSelectView : LinearLayout {

    /**
     * Stays null until bindConfig runs; until then removePhoto and addPhotos do nothing.
     */
    private var selectConfig: EditConfig.MultiPhotoSelect? = null
    private val photoAdapter = MultiPhotoSelectAdapter()
    /**
     * Indexed by group position; a group without an entry gets a 1:1 crop ratio in pickPhotos.
     */
    var aspectRatios: MutableList<Size> = mutableListOf()
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    var selectedListener: SelectionListener? = null
    /**
     * Produces both the code constructor and the two-argument constructor used by XML inflation.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_mutli_photo_select, this)
        findViewById<RecyclerView>(R.id.rvMultiPhotos).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = photoAdapter
        }
    }

    fun updateAspectRatios(newRatios: List<Size>) {
        aspectRatios.clear()
        aspectRatios.addAll(newRatios)
    }
    
    /**
     * Guards against an unbound config and an out-of-range index, such as RecyclerView.NO_POSITION
     * (-1) when the row is detached.
     */
    private fun removePhoto(positionIndex: Int, photo: MultiPhotoBean) {
        val config = selectConfig ?: return
        if (positionIndex in 0 until config.photos.size) {
            config.photos[positionIndex].photos.remove(photo)
        }
    }

    
    private fun addPhotos(positionIndex: Int, newPhotos: List<MultiPhotoBean>) {
        val config = selectConfig ?: return
        if (positionIndex in 0 until config.photos.size) {
            config.photos[positionIndex].photos.addAll(newPhotos)
        }
    }
    
    fun bindConfig(config: EditConfig.MultiPhotoSelect) {
        selectConfig = config
        photoAdapter.setList(config.photos)
    }
    
    fun clearViewCache() {
        viewCache.clear()
    }
    
    fun findCachedView(id: Int): View? {
        // The non-local return keeps misses out of the cache, so a view that is not found yet is
        // looked up again on the next call.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
    
    interface SelectionListener {
        fun onPhotoRemoved(position: Int)
        fun onPhotoClicked(groupIndex: Int, photoIndex: Int)
    }
    
    /**
     * Outer adapter with one row per group; row labels are chosen in setList by how many groups
     * there are.
     */
    inner class MultiPhotoSelectAdapter :
        BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(R.layout.item_widget_detail_mutli_photo_select_list) {
        
        private val labels = mutableListOf<String>()
        
        override fun setList(data: Collection<MultiPhotoListBean>?) {
            labels.clear()
            // 按分组数量添加标签
            when (data?.size ?: 0) {
                3 -> {
                    labels.add(StringDecoder.decode(""))
                    labels.add(StringDecoder.decode(""))
                    labels.add(StringDecoder.decode(""))
                }

                2 -> {
                    labels.add(StringDecoder.decode(""))
                    labels.add(StringDecoder.decode(""))
                }
            }
            super.setList(data)
        }
        
        /**
         * A new inner adapter and new listeners are made on every bind, so a recycled row never
         * keeps the previous group's callbacks.
         */
        override fun convert(holder: BaseViewHolder, item: MultiPhotoListBean) {
            val tvTitle = holder.getView<TextView>(com.evnenor.mk.R.id.tvTitle)
            val tvRightTitle = holder.getView<TextView>(R.id.tvRightTitle)
            
            // 根据位置设置不同的标签文本
            val tagText = if (holder.bindingAdapterPosition < labels.size) {
                labels[holder.bindingAdapterPosition]
            } else {
                ""
            }
            
            tvTitle.text = StringDecoder.decode("")
            tvRightTitle.text = tagText
            
            val tvSubTitle = holder.getView<TextView>(com.evnenor.mk.R.id.tvSubTitle)
            val rvItemList = holder.getView<RecyclerView>(R.id.rvItemList)
            rvItemList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            
            val itemAdapter = PhotoSelectAdapter()
            rvItemList.adapter = itemAdapter
            
            // 添加图片点击事件
            itemAdapter.setOnItemClickListener { clickedAdapter, clickedView, position ->
                handleItemClick(itemAdapter, holder, this, tvSubTitle, item, this@MultiPhotoSelectView, clickedAdapter, clickedView, position)
            }
            
            // 为PhotoSelectAdapter设置删除监听器
            itemAdapter.deleteListener = object : PhotoSelectAdapter.DeleteListener {
                override fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int) {
                    if (position in 0 until adapter.data.size) {
                        val photo = adapter.getItem(position) as? MultiPhotoBean ?: return
                        adapter.removeAt(position)
                        
                        // 更新选中数量显示
                        updateCounter(tvSubTitle, item, itemAdapter)
                        
                        // 同步更新外层数据
                        val bindingPosition = holder.bindingAdapterPosition
                        removePhoto(bindingPosition, photo)
                        selectedListener?.onPhotoRemoved(bindingPosition)
                    }
                }
            }
            
            // The add tile (itemType 1) is always at position 0, which shifts every photo one
            // place to the right in the strip.
            val combinedList = mutableListOf<MultiPhotoBean>(
                MultiPhotoBean(itemType = 1)
            )
            // 合并数据到一个列表
            combinedList.addAll(item.photos)
            itemAdapter.setList(combinedList)
            
            updateCounter(tvSubTitle, item, itemAdapter)
        }
        
        private fun handleItemClick(
            selectAdapter: PhotoSelectAdapter,
            holder: BaseViewHolder,
            adapter: MultiPhotoSelectAdapter,
            counter: TextView,
            group: MultiPhotoListBean,
            view: MultiPhotoSelectView,
            adapter1: BaseQuickAdapter<*, *>,
            clickedView: View,
            position: Int
        ) {
            val item = selectAdapter.getItem(position)
            val groupIndex = holder.bindingAdapterPosition
            
            // Type 1 is the add tile at position 0; any other type is a photo.
            when (item.itemType) {
                1 -> {
                    adapter.pickPhotos(counter, groupIndex, group, selectAdapter)
                }
                else -> {
                    // 将列表位置转换为实际数据位置（减1，因为首项是"添加"按钮）
                    val actualPosition = position - 1
                    view.selectedListener?.onPhotoClicked(groupIndex, actualPosition)
                }
            }
        }
        
        private fun pickPhotos(
            counter: TextView,
            groupIndex: Int,
            group: MultiPhotoListBean,
            selectAdapter: PhotoSelectAdapter,
        ) {
            // The strip size minus the add tile gives the photo count; with maxNum 9 and a strip
            // of 4 (add tile plus 3 photos), up to 6 more can be picked.
            val maxPick = group.maxNum - (selectAdapter.data.size - 1)
            // Both checks stop the picker once the group already holds maxNum photos.
            if (maxPick <= 0 || selectAdapter.data.size >= group.maxNum + 1) return

            val (ratioWidth, ratioHeight) = if (groupIndex < aspectRatios.size) {
                val ratio = aspectRatios[groupIndex]
                ratio.width.toFloat() to ratio.height.toFloat()
            } else {
                1f to 1f
            }

            WidgetHelper2.launchPictureSelector(
                context,
                maxPick, ratioWidth, ratioHeight,
                object : AvatarImageLoader.PathsCallback {
                    // New photos are appended to the strip, the counter is refreshed, and the same
                    // beans are added to the bound config's group before the listener is called.
                    override fun onPathsSelected(paths: List<String>) {
                        val photos = paths.map { path -> MultiPhotoBean(path) }
                        selectAdapter.addData(photos)
                        updateCounter(counter, group, selectAdapter)
                        addPhotos(groupIndex, photos)
                        selectedListener?.onPhotoRemoved(groupIndex)
                    }
                })
        }

        private fun updateCounter(counter: TextView, group: MultiPhotoListBean, selectAdapter: PhotoSelectAdapter) {
            // Subtracts the add tile and never drops below 0; a strip holding only the add tile
            // shows "0/9" when maxNum is 9.
            val selected = 0.takeIf { selectAdapter.data.size - 1 < 0 } ?: (selectAdapter.data.size - 1)
            counter.text = "$selected/${group.maxNum}"
        }

    }
    
    /**
     * Two item types are kept here: 0 is a chosen photo with a delete button, and 1 is the add
     * tile, which has nothing to bind in convert.
     */
    class PhotoSelectAdapter : BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>() {
        
        init {
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            if (item.itemType == 0) {
                holder.getView<ImageView>(R.id.ivPhoto)
                    .apply {
                        ImageLoader2.with(context).load(item.fileUrl).into(this)
                    }
                
                // 添加删除按钮点击事件
                holder.getView<ImageView>(R.id.ivDelete).setOnClickListener {
                    // 通知上层删除这个图片
                    deleteListener?.onDelete(this@PhotoSelectAdapter, holder.bindingAdapterPosition)
                }
            }
        }
        
        interface DeleteListener {
            fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int)
        }
        
        /**
         * Set by the outer adapter for each row; when it is null, tapping delete does nothing.
         */
        var deleteListener: DeleteListener? = null
    }
    
}
