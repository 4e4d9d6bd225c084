/*
 * Server-side widget description that also serves as an adapter list item, through
 * MultiItemEntity's itemType and BaseBean's exec accessors. It converts into a WidgetBean for
 * placement and into a WidgetConfig2 whose category depends on the widget type and grid size. The
 * type checks compare the two characters at indices 3 and 4 of widgetCode against decoded
 * constants, so they all need a code of at least five characters.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder
import unnamed.WidgetConfig2

@Keep
class WidgetInfoBean(
    /**
     * 组件编码，使用标识
     */
    val widgetCode: String? = "",
    /**
     * 组件类型
     */
    val widgetCategory: String? = "",
    /**
     * 组件名称
     */
    val widgetName: String? = "",
    /**
     * 组件列表封面
     */
    val widgetThumbUrl: String? = "",
    /**
     * 组件详情封面
     */
    val widgetBackgroundUrl: String? = "",
    /**
     * 子组件列表
     */
    val subWidgets: List<WidgetInfoBean>? = listOf(),

    /**
     * 尺寸，几列
     */
    val wide: Int? = 0,
    /**
     * 尺寸，几行
     */
    val height: Int? = 0,
    /**
     * 是否为vip专属
     */
    val vipStatus: Int? = 0,
    /**
     * 标签文字
     */
    val label: String? = "",
    /**
     * 附加值
     */
    val widgetExtra: String? = "",

    override val itemType: Int = 0

    ): BaseBean(), MultiItemEntity {
    /**
     * True only when the whole code equals a decoded constant; a null code gives false.
     */
    fun isAdItem(): Boolean {
        return widgetCode == StringDecoder.decode("")
    }

    /**
     * Returns a decoded fallback when widgetExtra is null, so callers always get a non-null
     * string.
     */
    fun widgetExtra(): String {
        return widgetExtra ?: StringDecoder.decode("")
    }

    /**
     * 转换为 WidgetBean
     */
    fun toWidgetBean(): WidgetBean {
        // appWidgetId stays at -1, wide becomes columns and height becomes rows, null sizes become
        // 0, and the list thumbnail is used as the preview.
        val widgetBean = WidgetBean()
        widgetBean.code = widgetCode
        widgetBean.name = widgetName
        widgetBean.colNum = wide ?: 0
        widgetBean.rowNum = height ?: 0
        widgetBean.previewUrl = widgetThumbUrl
        return widgetBean
    }

    /**
     * 是否为超级组件
     */
    fun isSuperWidget(): Boolean {
        // slice(3..4) needs at least five characters, so a null code or a code such as "W001"
        // returns false here instead of throwing.
        if (widgetCode == null || widgetCode.length <= 4) {
            return false
        }
        // Takes the characters at indices 3 and 4; for example, "W0012345" gives "12".
        var startWidget = widgetCode.slice(IntRange(3, 4))
        return startWidget == StringDecoder.decode("")
    }

    /**
     * 是否为桌面灵动岛
     */
    fun isDesktopIsland(): Boolean {
        // Same length guard as isSuperWidget.
        if (widgetCode == null || widgetCode.length <= 4) {
            return false
        }
        // Same two-character slice as isSuperWidget, compared against a different decoded
        // constant.
        var lifeToolWidget = widgetCode.slice(IntRange(3, 4))
        return lifeToolWidget == StringDecoder.decode("")
    }

    /**
     * 是否为 AirPods 组件
     */
    fun isAirpods(): Boolean {
        // Same length guard as isSuperWidget.
        if (widgetCode == null || widgetCode.length <= 4) {
            return false
        }
        var swtichWidget = widgetCode.slice(IntRange(3, 4))
        return swtichWidget == StringDecoder.decode("")
    }

    /**
     * 按组件尺寸确定分类
     */
    fun toMyAppWidgetPo(): WidgetConfig2 {
        val myAppWidget = WidgetConfig2()
        myAppWidget.code = widgetCode ?: ""
        myAppWidget.name = widgetName ?: ""
        // The first matching branch wins, so a super widget keeps its category whatever its size.
        // A non-super widget with wide 4 and height 2 takes the second branch. A null size never
        // equals a literal, so it falls to else.
        var category = when {
            isSuperWidget() -> StringDecoder.decode("")
            wide == 4 && height == 2 -> StringDecoder.decode("")
            wide == 4 && height == 4 -> StringDecoder.decode("")
            wide == 2 && height == 1 -> StringDecoder.decode("")
            wide == 1 && height == 2 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        myAppWidget.category = category
        // A missing vipStatus becomes 2 here, unlike the field's default of 0.
        myAppWidget.vipStatus = vipStatus ?: 2
        return myAppWidget
    }

    /**
     * Uses the widget code as the id, or an empty string when the code is null.
     */
    override fun getExecId(): String {
        return widgetCode ?: ""
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecVipFeatures(): Int {
        return 0
    }

}
