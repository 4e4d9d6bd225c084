/*
 * Shows the selectable avatars in a horizontal list of three item types (-1, 0 and 1, each with
 * its own layout) and keeps one entry highlighted. bindAvatars stores the config, loads the list
 * and highlights the entry that matches the config's current avatar. A tap changes the stored
 * config's customAvatarBean in place, moves the highlight and passes that same config to the
 * listener. Type 0 goes through an external picture picker first, sized by previewSize. Until
 * bindAvatars has run, selectedAvatar is null, so taps move the highlight but change nothing and
 * notify no one.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_avatar.view.*
import unnamed.ImageLoader2
import unnamed.AvatarImageLoader
import unnamed.WidgetHelper2

/**
 * 自定义头像选择视图
 * 
 * 使用横向 RecyclerView 展示可选头像（禁用选项、图片选项、内置头像资源），
 * 并在选择变化时通过回调通知外部。
 * 
 * 头像项类型：
 * -1：禁用头像
 * 0：选择图片
 * 1：内置头像资源
 */
class CustomAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * 当前选中的自定义头像配置
     */
    private var selectedAvatar: EditConfig.CustomAvatar? = null
    
    /**
     * 头像适配器，管理 RecyclerView 的数据展示
     */
    private val adapter = AvatarAdapter()
    
    /**
     * 头像变更监听器，通知外部头像变更事件
     */
    var listener: OnAvatarChangeListener? = null
    
    /**
     * 预览尺寸，选择图片时作为宽高传入
     */
    private var previewSize = Size(1, 1)

    init {
        // 加载布局并设置
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)
        // rvAvatar is found in the layout inflated just above, so the inflate call must stay
        // before this line.
        rvAvatar.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvAvatar.adapter = adapter
        
        // 设置头像点击事件
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            // Item types other than -1, 0 and 1 fall through, and the tap is ignored.
            when (bean.itemType) {
                // 禁用头像选项
                -1 -> {
                    // The config object itself is changed, not a copy, so the caller's instance
                    // sees the change before the listener is called.
                    selectedAvatar?.customAvatarBean?.disable()
                    adapter.setSelectedPosition(position)
                    notifyListener()
                }
                // 内置头像资源选项
                1 -> {
                    // The tapped bean's resName is what identifies the built-in resource, the same
                    // key isSameItem later uses to find it again.
                    selectedAvatar?.customAvatarBean?.otherResource(bean.resName)
                    adapter.setSelectedPosition(position)
                    notifyListener()
                }
                // 选择图片选项
                0 -> {
                    // 使用 WidgetHelper2 选择图片
                    WidgetHelper2.launchPictureSelector(
                        context, 1,
                        previewSize.width.toFloat(), previewSize.height.toFloat(),
                        object : AvatarImageLoader.PathsCallback {
                            // This runs later, after the picker returns. It still uses the
                            // position captured from the original tap.
                            override fun onPathsSelected(paths: List<String>) {
                                // An empty list, such as a cancelled pick, leaves the config, the
                                // highlight and the listener untouched.
                                if (paths.isNotEmpty()) {
                                    // The picker was asked for one image, so only the first path
                                    // is used.
                                    selectedAvatar?.customAvatarBean?.picture(paths[0])
                                    adapter.setSelectedPosition(position)
                                    notifyListener()
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * 设置预览尺寸
     * 
     * @param previewSize 预览尺寸，选择图片时作为宽高传入
     */
    fun setPreviewSize(previewSize: Size) {
        // Only picker launches after this call use the new size. Until it is set, the picker gets
        // 1 x 1.
        this.previewSize = previewSize
    }

    /**
     * 绑定头像数据
     * 将自定义头像配置和可选头像列表绑定到视图
     * 
     * @param customAvatar 自定义头像配置
     * @param avatarList 可选头像列表
     */
    fun bindAvatars(customAvatar: EditConfig.CustomAvatar, avatarList: ArrayList<CustomAvatarBean>) {
        this.selectedAvatar = customAvatar
        // This replaces the whole list, so positions from the previous list no longer apply.
        adapter.setNewData(avatarList)
        
        var selectedPosition = 0
        // 查找当前选中的头像位置，找不到时选中第一项
        run loop@{
            // The first match wins: return@loop leaves the run block and stops the scan. For
            // example, with items [-1, 0, 1 "a", 1 "b"] and a config of type 1 named "b", the
            // selected index is 3. With no match, it stays 0.
            adapter.data.forEachIndexed { index, bean ->
                if (isSameItem(bean, customAvatar.customAvatarBean)) {
                    selectedPosition = index
                    return@loop
                }
            }
        }
        
        // 设置选中的头像
        adapter.setSelectedPosition(selectedPosition)
        tvTitle.text = customAvatar.title
    }

    /**
     * 判断两个头像项是否相同
     * 
     * @param left 左侧头像项
     * @param right 右侧头像项
     * @return 是否相同
     */
    private fun isSameItem(left: CustomAvatarBean, right: CustomAvatarBean): Boolean {
        // Types -1 and 0 match on type alone. A config holding any picture therefore matches the
        // first type-0 item, whatever its path.
        if (left.itemType == -1 &&
            right.itemType == -1) {
            return true
        }
        if (left.itemType == 0 &&
            right.itemType == 0) {
            return true
        }
        if (left.itemType == 1 &&
            right.itemType == 1) {
            return left.resName == right.resName
        }
        // Items of different types, or types other than -1, 0 and 1, never match.
        return false
    }

    /**
     * 通知头像变更监听器
     */
    private fun notifyListener() {
        // Nothing is sent before bindAvatars has supplied a config.
        selectedAvatar?.let { listener?.onAvatarChanged(it) }
    }

    /**
     * 头像适配器
     * 负责管理 RecyclerView 的数据展示和多类型项的渲染
     */
    class AvatarAdapter : BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>(null) {
        /**
         * 当前选中的头像位置
         */
        private var selectedPosition = -1
        
        /**
         * These ids must equal the itemType values in the beans, which are the same ones the click
         * handler switches on.
         */
        init {
            // 注册不同类型的头像项布局
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
        }
        
        /**
         * 转换数据到视图
         * 只有内置头像资源项需要设置显示内容
         * 
         * @param holder 视图持有者
         * @param item 头像项数据
         */
        override fun convert(holder: BaseViewHolder, item: CustomAvatarBean) {
            // Only type-1 rows are filled in and draw the selection overlay. Rows of types -1 and
            // 0 show their layouts as inflated.
            when (item.itemType) {
                // 内置头像资源选项
                1 -> {
                    val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                    // 根据是否有文件路径或资源名加载图片
                    if (item.filePath.isNotEmpty()) {
                        ImageLoader2.with(context).load(item.filePath).into(ivAvatar)
                    } else if (item.resName.isNotEmpty()) {
                        ImageLoader2.with(context).load(item.resId).into(ivAvatar)
                    } else {
                        ivAvatar.setImageDrawable(null)
                    }
                    // 设置选中状态
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                    }
                }
            }
        }
        
        /**
         * 设置选中的头像位置
         * 更新选中状态并刷新 RecyclerView
         * 
         * @param position 选中的位置
         */
        fun setSelectedPosition(position: Int) {
            // The old position is kept so its overlay can be redrawn off. The initial value of -1
            // means there is nothing to clear on the first selection.
            val preSelectedPosition = selectedPosition
            selectedPosition = position
            // 刷新之前选中的项
            if (preSelectedPosition >= 0) {
                notifyItemChanged(preSelectedPosition)
            }
            // 刷新新选中的项
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }
        }
    }

    /**
     * 头像变更监听器接口
     * 用于通知头像变更事件
     */
    interface OnAvatarChangeListener {
        /**
         * 头像变更回调
         * 
         * @param customAvatar 新的自定义头像配置
         */
        fun onAvatarChanged(customAvatar: EditConfig.CustomAvatar)
    }
}
