/*
 * Lists the names from the WoodenFishSound enum in a horizontal RecyclerView, highlights one entry
 * and reports taps. A tap moves the adapter's highlight, writes the tapped name into the
 * EditConfig.WoodenFishSound last passed to selectSound, if any, and then calls listener.
 * selectSound works the other way, moving the highlight to the enum entry whose name matches. The
 * adapter keeps a single selected position that starts at 0, so the first entry is highlighted
 * until another one is chosen.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 木鱼音频列表自定义组件
 */
class WoodenFishSoundListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface SoundSelectListener {
        fun onSoundSelected(soundName: String)
    }

    var listener: SoundSelectListener? = null
    private val soundAdapter = SoundItemAdapter()
    /**
     * Edited in place on each tap; while it is null, taps only notify the listener.
     */
    private var selectedSound: EditConfig.WoodenFishSound? = null
    private val viewCache = mutableMapOf<Int, View>()

    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)
        // 设置 RecyclerView
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = soundAdapter
        
        // 初始化数据
        val soundNames = WoodenFishSound.values().map { it.soundName }
        // The list keeps the enum's declaration order, which selectSound relies on when it turns a
        // name into a position.
        val data = mutableListOf<String>()
        data.addAll(soundNames)
        soundAdapter.setList(data)
        
        // 设置点击监听
        soundAdapter.setOnItemClickListener { _, _, position ->
            soundAdapter.setSelectedPosition(position)
            // position indexes the adapter's data, which has the same order as the enum entries.
            val selectedSoundName = soundAdapter.data.get(position)
            
            // 更新选中的音频
            selectedSound?.let { 
                // The caller's object is changed rather than replaced, so any code holding that
                // EditConfig sees the new name.
                it.soundName = selectedSoundName
            }
            
            // 通知监听器
            listener?.onSoundSelected(selectedSoundName)
        }
    }

    /**
     * 选中指定的木鱼音频
     */
    fun selectSound(sound: EditConfig.WoodenFishSound) {
        // Returns -1 when no enum entry has that name; the highlight then stays where it was, but
        // the object is still stored.
        val position = WoodenFishSound.values().indexOfFirst { it.soundName == sound.soundName }
        if (position >= 0) {
            soundAdapter.setSelectedPosition(position)
        }
        selectedSound = sound
    }

    inner class SoundItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_widget_detail_woodenfish_sound
    ) {
        /**
         * Starts at 0, so the first row is drawn as selected before any choice is made.
         */
        private var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: String) {
            val ivIcon = holder.getView<ImageView>(com.evnenor.mk.R.id.ivIcon)
            val tvName = holder.getView<TextView>(com.evnenor.mk.R.id.tvName)
            
            // 设置选中状态
            if (holder.bindingAdapterPosition == selectedPosition) {
                holder.itemView.isSelected = true
                ivIcon.setColorFilter(Color.WHITE)
                tvName.setTextColor(Color.WHITE)
            } else {
                holder.itemView.isSelected = false
                ivIcon.setColorFilter(Color.BLACK)
                tvName.setTextColor(Color.BLACK)
            }
            
            tvName.text = item
        }

        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            // Both rows are rebound so the old one loses its white colouring; if old and new are
            // the same, that row is notified twice.
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    //region 性能提高方法
    fun findCachedView(@IdRes id: Int): View? {
        // Misses are not stored, so an id that is not in this layout is searched again on every
        // call.
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
    //endregion
}
