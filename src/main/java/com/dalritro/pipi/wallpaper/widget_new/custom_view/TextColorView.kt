/*
 * Shows a horizontal strip of fixed text colours and reports the tapped one to a listener. Setup
 * is deferred with post: after the constructor returns, the layout is inflated into this view, the
 * RecyclerView gets a horizontal layout manager and the adapter, the click handler is attached,
 * and the colour list is loaded. A tap marks that row as selected in the adapter, redraws every
 * row, sends a tracking event and then passes the tapped ColorBean to the listener. selectColor
 * marks a colour taken from an existing config without calling the listener. Child views are found
 * through a small id-to-view cache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import unnamed.decodeString

class TextColorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Built once for each view. Only the first entry passes true as a second constructor argument;
     * the others use ColorBean's default. Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse, and that would fail construction of the whole view.
     */
    private val colorList = arrayListOf<ColorBean>().apply {
        add(
            ColorBean(
                Color.parseColor("".decodeString()), true
            )
        )
        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )
        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )
        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )
        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )
        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )
        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )

        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )

        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )

        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )

        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )

        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )

        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )

        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )

        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )

        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )

        add(
            ColorBean(
                Color.parseColor("".decodeString())
            )
        )
    }
    /**
     * Null until setListeners is called, so picks made before then are not reported.
     */
    private var colorListener: TextColorListener? = null
    private val colorAdapter = ColorAdapter()

    /*** 缓存数据 ***/
    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    init {
        // Running setup through post means the list is inflated and wired up only after
        // construction. The recyclerView accessor casts its lookup to RecyclerView, so using it
        // before setup has run would fail.
        post {
            setup()
        }
    }

    private fun setup() {
        initViews()
        bindClicks()
        loadColors()
    }

    private fun initViews() {
        // attachToRoot is true, so the inflated views become children of this view, where
        // findViewCached can find R.id.recyclerView.
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_text_color, this, true)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = colorAdapter
    }

    private fun bindClicks() {
        // position is the tapped row's adapter position and indexes colorAdapter.data, which holds
        // colorList once loadColors has run.
        colorAdapter.setOnItemClickListener { adapter, itemView, position ->
            colorAdapter.setSelectedPosition(position)
            // Rebinding every row hides the mark on the previously selected row and shows it on
            // the new one.
            colorAdapter.notifyDataSetChanged()
            // The tracking event is sent before the listener runs. The project and company fields
            // fall back to an empty string when WidgetDetailAct has no current state, its activity
            // reference has been cleared, or the code is null.
            EventTracker.track(
                "".decodeString(), EventTracker.buildParams(
                    wc_mode = "".decodeString(),
                    wc_class = "".decodeString(),
                    wc_name = "".decodeString(),
                    wc_page = "".decodeString(),
                    wc_project_name = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode()
                        ?: "",
                    wc_company = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
                )
            )

            // A tap on a disabled entry still reaches the listener; convert only keeps its
            // selection mark from showing.
            colorListener?.onColorPicked(colorAdapter.data[position])
        }
    }

    /**
     * A fixed height in pixels from a dimension resource, for a host that sizes this panel.
     */
    fun getLayoutHeight() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    fun setListeners(listener: TextColorListener) {
        this.colorListener = listener
    }

    /**
     * Leaves the adapter's selected position as it is, so reloading keeps the mark on the same
     * index.
     */
    fun loadColors() {
        colorAdapter.setList(colorList)
    }

    fun selectColor(color: EditConfig.TextColor) {
        // Matches on colour value only, so with duplicate colours the first match wins. For
        // example, if the config colour equals the third entry, index is 2 and that row shows the
        // mark.
        val index = colorList.indexOfFirst { it.color == color.textColor.color }
        // -1 equals no layoutPosition, so no row is marked when the colour is not in the list or
        // the config has the text colour disabled.
        if (index < 0 || color.textColor.disable) {
            colorAdapter.setSelectedPosition(-1)
            colorAdapter.notifyDataSetChanged()
        } else {
            colorAdapter.setSelectedPosition(index)
            colorAdapter.notifyDataSetChanged()
        }
    }

    inner class ColorAdapter :
        BaseQuickAdapter<ColorBean, BaseViewHolder>(
            R.layout.widget_detail_customization_text_color_item
        ) {

        /**
         * Starts at -1000, which matches no row, so nothing is marked until a tap or selectColor.
         */
        private var selectedPosition: Int = -1000
        fun setSelectedPosition(int: Int) {
            selectedPosition = int
        }

        fun getSelectedPosition() = selectedPosition

        override fun convert(holder: BaseViewHolder, item: ColorBean) {
            // Compared with layoutPosition at bind time, so the mark follows the index and not the
            // item. A disabled item is never marked, even when its position is selected.
            if (selectedPosition == holder.layoutPosition && !item.disable) {
                holder.itemView.colorSelectAble.visibility = View.VISIBLE
            } else {
                holder.itemView.colorSelectAble.visibility = View.GONE
            }
            // Disabled items show a fixed image instead of their colour.
            if (item.disable) {
                holder.itemView.colorImageView.setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                holder.itemView.colorImageView.setBackgroundColor(item.color)
            }
        }
    }

    interface TextColorListener {

        fun onColorPicked(bean: ColorBean)
    }

    /*** 获取控件，如果为空则调用[findViewById]，并把结果缓存至[viewCache] ***/
    fun findViewCached(viewId: Int): View? {
        // A cached view is returned as it is until clearViewCache empties the map.
        val viewOrNull = viewCache[viewId]

        if (viewOrNull == null) {
            val findViewOrNull = findViewById<View?>(viewId)

            if (findViewOrNull != null)
                viewCache[viewId] = findViewOrNull

            return findViewOrNull
        } else return viewOrNull
    }

    /*** 清除缓存 ***/
    fun clearViewCache() {
        viewCache.clear()
    }

    /*** 作为代理使用，用于直接在[View]绑定属性 ***/
    private val View.recyclerView: RecyclerView
        get() = findViewCached(R.id.recyclerView) as RecyclerView

    // Looked up in the receiver view itself, not in this view's cache
    private val View.colorImageView: ImageView
        get() = this.findViewById(R.id.colorImageView)

    /**
     * Like colorImageView, this is resolved on the row's own itemView at each bind, so every row
     * finds its own mark instead of sharing one cached view.
     */
    private val View.colorSelectAble: CircleImageView
        get() = this.findViewById(R.id.colorSelectAble)
}
