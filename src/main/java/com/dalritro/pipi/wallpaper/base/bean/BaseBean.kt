/*
 * Abstract Serializable base for list items that implements ExecAuthor, giving every subclass
 * shared paging, exposure, labelling and type fields.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import java.io.Serializable

import unnamed.ExecAuthor

@Keep
abstract class BaseBean : Serializable, ExecAuthor {
    var wallpaperType = 0           //壁纸来源，2：接口，1：收藏
    var pageNo: Int = -1
    var wallpaperExposure: String? = ""//壁纸展示数
    var wallpaperIntentionPercent: String? = ""//壁纸设置意图占比

    var primaryLabel: String? = ""// 一级标签
    var secondaryLabel: String? = ""// 二级标签
    var totalWpShowCntStd: String? = ""// 透出率归一化
    var totalSetWpInteRate: String? = ""// 搜索，设置，保存壁纸率
    /**
     * Both type fields are declared non-null and start at the NONE and NULL enum constants rather
     * than null.
     */
    var beanType: BeanType = BeanType.NONE
    var coverAdType: ListDataHelper.ListAdType = ListDataHelper.ListAdType.NULL
    var effectCode: String? = ""

    /**
     * Only forwards to the ExecAuthor default, so the result is whatever that default returns.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return super.getExecAuthorPhoto()
    }
}
