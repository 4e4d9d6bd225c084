/*
 * Shows a horizontal strip of widget background choices and reports the one the user taps. The
 * init block builds a fixed list of 24 BackgroundColorChoose entries, then posts a step that
 * inflates the layout, attaches a horizontal RecyclerView to the inner multi-type adapter,
 * installs the click handler and loads the list. A tap marks the row selected, sends a tracking
 * event and notifies the registered listener. A type-3 row first asks for storage permission and
 * opens a single-picture selector at aspectRatio, and continues only when a non-empty path comes
 * back.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.AvatarImageLoader
import unnamed.WidgetHelper2

/**
 * 换背景的View
 */
class BackgroundColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * The adapter receives this exact list, so an entry's place here is its adapter position. The
     * second constructor values used below (-1, 3, 2, 1, 0) are the same set the adapter registers
     * row layouts for.
     */
    private val choices = ArrayList<BackgroundColorChoose>()
    private val adapter: BackgroundColorAdapter
    /**
     * Passed to the picture selector as width and height. It stays 1:1 unless updateAspectRatio is
     * given a non-null size.
     */
    var aspectRatio: Size = Size(1, 1)

    /**
     * Requests read/write permission against the current top activity. On grant it opens the
     * selector for one picture and hands on only the first returned path. An empty result list
     * leaves the callback uncalled, so the tap then changes nothing.
     */
    private fun pickBackgroundImage(onImageSelected: (String) -> Unit) {
        PermissionHelper.requestPermission4RW(ActivityUtils.getTopActivity(), object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                WidgetHelper2.launchPictureSelector(context, 1, aspectRatio.width.toFloat(), aspectRatio.height.toFloat(),
                    object : AvatarImageLoader.PathsCallback {
                        override fun onPathsSelected(paths: List<String>) {
                            if (paths.isNotEmpty()) {
                                onImageSelected(paths[0])
                            }
                        }
                    })
            }

            override fun onDenied() {
                // Denial only shows a short toast, and onImageSelected is never called.
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    init {
        // selectBackgroundColor uses a stored index directly as a position in this list, so
        // reordering these entries changes which row a saved config highlights.
        choices.add(BackgroundColorChoose(0, -1))
        choices.add(BackgroundColorChoose(1, 3))
        choices.add(BackgroundColorChoose(2, 2))
        var item = BackgroundColorChoose(3, 1)
        item.resId = R.mipmap.bg_widget_backgroud_1
        choices.add(item)
        item = BackgroundColorChoose(4, 1)
        item.resId = R.mipmap.bg_widget_backgroud_2
        choices.add(item)
        item = BackgroundColorChoose(5, 1)
        item.resId = R.mipmap.bg_widget_backgroud_3
        choices.add(item)
        item = BackgroundColorChoose(6, 1)
        item.resId = R.mipmap.bg_widget_backgroud_4
        choices.add(item)
        item = BackgroundColorChoose(7, 1)
        item.resId = R.mipmap.bg_widget_backgroud_5
        choices.add(item)
        // Entries from here to the end carry color strings that convert passes to
        // Color.parseColor. A string it cannot parse throws while the row is bound.
        item = BackgroundColorChoose(8, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(9, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(10, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(11, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(12, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(13, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(14, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(15, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(16, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(17, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(18, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(19, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(20, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(21, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(22, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)
        item = BackgroundColorChoose(23, 0)
        item.color = StringDecoder.decode("")
        choices.add(item)

        // Created in init rather than in the posted block, so refreshChoices and
        // selectBackgroundColor can run on it before the layout exists.
        adapter = BackgroundColorAdapter()

        // The three calls run later from the message queue, not during construction. The click
        // handler and the data are attached only after the RecyclerView has been found and given
        // the adapter.
        post {
            // 在 View 的 UI 线程中确保视图已经加载完成后执行初始化代码
            setupRecyclerView()
            setItemClickListener()
            refreshChoices()
        }
    }

    /**
     * Inflates with a null root and adds the result with full width and layoutHeight. The
     * findViewById calls depend on that layout containing R.id.recyclerView, and each further call
     * would add another copy.
     */
    private fun setupRecyclerView() {
        //加入view
        addView(
            LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_color, null),
            getMyLayoutParams()
        )

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        //适配器
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun setItemClickListener() {
        // Picker rows (type 3) select only after an image is chosen. All other types select at
        // once. In both paths the selection and redraw come before the tracking event and the
        // listener callback.
        adapter.setOnItemClickListener { _, _, position ->
            val choose = adapter.data[position]
            val itemType: Int = choose.itemType
            if (itemType == 3) {
                // 需要先选择图片
                pickBackgroundImage { imagePath ->
                    if (!TextUtils.isEmpty(imagePath)) {
                        Tag.printLog(StringDecoder.decode("") + imagePath)
                        // The path is stored on the shared entry itself, so it stays in choices
                        // and survives a later refreshChoices.
                        choose.filePath = imagePath
                        adapter.selectedPosition = position
                        // Rebinding every row lets the previously checked row hide its mark.
                        adapter.notifyDataSetChanged()

                        dispatchChoice(choose)
                        listener?.onChoiceSelected(choose)
                    }
                }
            } else {
                // 其他类型
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()

                dispatchChoice(choose)
                listener?.onChoiceSelected(choose)
            }
        }
    }

    /**
     * Tracks the tap. bg_type has separate values for types 2 and 3, while types 0, 1 and -1 share
     * the else value. app_name and widgetCode fall back to an empty string when there is no
     * current state or its activity reference is gone.
     */
    private fun dispatchChoice(choose: BackgroundColorChoose) {
        // 点击投递
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                bg_type = when (choose.itemType) {
                    2 -> StringDecoder.decode("")
                    3 -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                },
                app_name = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode()
                    ?: "",
                widgetCode = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
            )
        )
    }

    /**
     * Reloads the same list object and leaves selectedPosition as it was.
     */
    fun refreshChoices() {
        adapter.setNewData(choices)
    }

    /**
     * 宽度铺满，高度取 [layoutHeight]
     */
    private fun getMyLayoutParams(): RelativeLayout.LayoutParams {

        // Read from the dimension resource on each access, in pixels rounded down by
        // getDimensionPixelOffset.
        val layoutHeight: Int = layoutHeight
        return RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            layoutHeight
        )
    }

    val layoutHeight: Int
        get() {
            return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
        }

    /**
     * 更新宽高比例
     * @param size 为 null 时不更新
     */
    fun updateAspectRatio(size: Size?) {
        // A null size keeps the previous ratio, so a later pick still crops with the last known
        // shape.
        if (size == null) {
            return
        }
        this.aspectRatio = size
    }

    /**
     * Holds only one listener, and setListeners replaces it. Until one is set, taps still select
     * and track but report to nobody.
     */
    private var listener: BackgroundColorListener? = null

    fun setListeners(l: BackgroundColorListener) {
        listener = l
    }

    /**
     * Restores a highlight from a saved config. A non-negative index becomes the selected
     * position, so index 5 checks the sixth entry, the third pattern image. A negative index sets
     * -1, which matches no row and clears every mark.
     */
    fun selectBackgroundColor(c: EditConfig.BackgroundColor) {
        val backgroundColor = c.backgroundColor
        val index = backgroundColor.index

        if (index >= 0) {
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        } else {
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }
    }

    // region 适配器

    inner class BackgroundColorAdapter : BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>() {

        /**
         * The starting value -1000 equals no layoutPosition, so no row is checked until a tap or
         * selectBackgroundColor sets a real position.
         */
        var selectedPosition: Int = -1000

        init {
            // Each item type gets its own row layout, and convert below binds according to the
            // same type values.
            addItemType(-1, R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(1, R.layout.item_widget_config_for_backgroud_color_list_type1)//图案
            addItemType(2, R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(3, R.layout.item_widget_config_for_backgroud_color_list_type3)
            addItemType(0, R.layout.item_widget_config_for_backgroud_color_list_type0)//颜色
        }

        /**
         * Only types 0 and 1 show the check mark when selected. Types 2 and 3 only set their text,
         * and type -1 binds nothing.
         */
        override fun convert(holder: BaseViewHolder, choose: BackgroundColorChoose) {
            val type = choose.itemType
            when (type) {
                0 -> {
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                        .setBackgroundColor(Color.parseColor(choose.color))

                    // Compared with layoutPosition, so the check follows where the row is drawn.
                    // This works because every change calls notifyDataSetChanged.
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel)
                            .setVisibility(View.VISIBLE)
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel)
                            .setVisibility(View.GONE)
                    }
                }

                1 -> {
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                        .setBackgroundResource(choose.resId)

                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel)
                            .setVisibility(View.VISIBLE)
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel)
                            .setVisibility(View.GONE)
                    }
                }

                3 -> {
                    // The preview is hidden on every bind, so a filePath stored by a pick is not
                    // drawn in this row.
                    holder.itemView.findViewById<ImageView>(R.id.imgPreView)
                        .setVisibility(View.GONE)
                    holder.itemView.findViewById<TextView>(R.id.tvColor).text = StringDecoder.decode("")
                    holder.itemView.findViewById<TextView>(R.id.tvColor).background =
                        ContextCompat.getDrawable(context, R.drawable.bg_white_s1_black_c204)
                }

                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.tvColor).text = StringDecoder.decode("")
                }

                -1 -> {}
                else -> {}
            }
        }
    } // endregion //适配器

    /**
     * Receives the tapped entry after selection and tracking. For a picker row its filePath is
     * already filled in.
     */
    interface BackgroundColorListener {
        fun onChoiceSelected(choose: BackgroundColorChoose)
    }
}
