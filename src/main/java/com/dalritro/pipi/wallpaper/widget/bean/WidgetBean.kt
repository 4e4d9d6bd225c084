/*
 * Serializable, mutable record for one placed home-screen widget. It holds the app widget id,
 * code, name, image URLs, text color, grid size and optional custom settings. The no-argument
 * constructor from @JvmOverloads leaves the id at -1, and callers such as
 * WidgetInfoBean.toWidgetBean fill in the other fields after construction.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import java.io.Serializable
import unnamed.StringDecoder

/**
 * 小组件实体类
 */
@Keep
class WidgetBean @JvmOverloads constructor(var appWidgetId: Int = -1) :
    Serializable {

    /**
     * 小组件编码
     */
    var code: String? = ""

    /**
     * 名称
     */
    var name: String? = ""

    /**
     * 图片路径
     */
    var coverUrl: String? = ""

    /**
     * 预览图路径
     */
    var previewUrl: String? = ""

    /**
     * 文字色值
     */
    var textColor: String? = ""

    /**
     * 几行
     */
    var rowNum = 0

    /**
     * 几列
     */
    var colNum = 0

    /**
     * 自定义配置
     */
    var customBean: WidgetCustomBean? = null
    /**
     * Builds a debug string from decoded labels followed by the id, code, name, cover URL, row and
     * column counts and preview URL, ending with a closing parenthesis; null fields print as
     * "null".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + appWidgetId +
                StringDecoder.decode("") + code +
                StringDecoder.decode("") + name +
                StringDecoder.decode("") + coverUrl +
                StringDecoder.decode("") + rowNum +
                StringDecoder.decode("") + colNum +
                StringDecoder.decode("") + previewUrl + ")"
    }
}
