/*
 * Shows a horizontal list of the default special effects from DesktopOverlayHelper and keeps one
 * of them highlighted. A tap moves the highlight in the adapter and copies the tapped effect's
 * name into the config object last passed to selectEffect. It then asks DesktopOverlayHelper to
 * show that effect and notifies the listener. selectEffect highlights an existing config's effect
 * without calling the listener. The inner adapter holds the selected index and rebinds only the
 * rows whose highlight changes.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DesktopOverlayHelper
import unnamed.StringDecoder

/**
 * <p>描述：特殊效果选择控件</p>
 * 功能：
 * 1. 显示和管理特殊效果列表
 * 2. 支持特殊效果的选择
 */
class SpecialEffectsSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {


    /**
     * Holds views found by findViewByIdWithCache, keyed by resource id, until clearViewCache
     * empties it.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()


    private val adapter = SpecialEffectsAdapter()


    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_special_effects, this)


        // Builds the title from four styled spans: a bold black 14sp part followed by three 12sp
        // parts, each with its own colour.
        SpanUtils.with(findViewById(R.id.tvTitle))
            .append(StringDecoder.decode("")).setForegroundColor(Color.BLACK).setBold().setFontSize(14, true)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true)
            .create()


        val llm = androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = llm
        recyclerView.adapter = adapter


        // Each default effect is copied into a new EditConfig.SpecialEffects with only its name
        // and drawable id, and the list starts with no row selected.
        val showSetList = DesktopOverlayHelper.getDefaultEffects()
            .map { EditConfig.SpecialEffects(effectName = it.effectName, resId = it.resId) }
            .toList()
            .toMutableList()

        adapter.setList(showSetList)


        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(context, adapter, view, position)
        }


    }


    private fun onItemClick(context: Context, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // The adapter parameter is the generic one, so the qualified reference is used to reach
        // the typed inner adapter's selection and data.
        this@SpecialEffectsSelectView.adapter.updateSelection(position)

        val effect = this@SpecialEffectsSelectView.adapter.data[position]

        // Only the object given to selectEffect is changed. Before any selectEffect call,
        // currentEffect is null, but the tap still shows the effect and notifies the listener.
        currentEffect?.apply {
            effectName = effect.effectName
        }

        DesktopOverlayHelper.showSpecialEffectWithPermission(context, effect.effectName)

        listener?.onEffectSelected() // 回调选中事件

    }

    // 当前选中的效果
    private var currentEffect: EditConfig.SpecialEffects? = null

    /**
     * Keeps the caller's object so later taps write the chosen name into it, and highlights the
     * matching row without calling the listener. If no row has that name, indexOfFirst gives -1
     * and the highlight is cleared.
     */
    fun selectEffect(specialEffects: EditConfig.SpecialEffects) {
        // 设置当前选中的效果
        currentEffect = specialEffects

        // 在适配器中找到传入的 specialEffects 并设置为选中状态
        val position = adapter.data.indexOfFirst { it.effectName == specialEffects.effectName }
        adapter.updateSelection(position)
    }


    /**
     * 选择特效的适配器
     */
    inner class SpecialEffectsAdapter : BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(R.layout.item_widget_config_for_special_effects) {

        /**
         * -1 means no row is highlighted.
         */
        private var selectedPosition: Int = -1

        override fun convert(holder: BaseViewHolder, item: EditConfig.SpecialEffects) {

            holder.getView<ImageView>(com.evnenor.mk.R.id.ivCover).apply {
                setImageResource(item.resId)
                // The highlight is drawn through the ImageView's selected state, so the item's
                // drawable states decide how a chosen cover looks.
                isSelected = selectedPosition == holder.bindingAdapterPosition
            }

        }

        /**
         * Example: moving from row 2 to row 5 sets selectedPosition to 5 and rebinds rows 2 and 5,
         * where convert compares each row's position with the new value.
         */
        fun updateSelection(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = if (position >= 0) position else -1
            // 只刷新有变化的两个项，避免整个列表刷新
            notifyItemChanged(oldPosition) // 刷新旧选中项
            if (position >= 0) {
                notifyItemChanged(position) // 刷新新选中项
            }
        }
    }

    private var listener: OnEffectSelectedListener? = null

    fun setListener(listener: OnEffectSelectedListener?) {
        this.listener = listener
    }

    fun getListener(): OnEffectSelectedListener? {
        return this.listener
    }

    interface OnEffectSelectedListener {
        fun onEffectSelected()
    }


    fun findViewByIdWithCache(resId: Int): View? {
        // The non-local return inside getOrPut leaves the function with null before anything is
        // stored, so a missing id is looked up again on the next call.
        return viewCache.getOrPut(resId) { findViewById(resId) ?: return null }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
