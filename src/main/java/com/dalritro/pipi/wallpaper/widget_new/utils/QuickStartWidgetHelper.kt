/*
 * Builds lists of quick-start app entries from AppEnum and maps a WidgetConfig2 category to a size
 * and to a number of apps. Two kinds of entry come out: QuickStartAppBean, and
 * QuickStartApp4DbBean, which in the default list also carries horizontalResId and verticalResId.
 * Each default list keeps only the packages named in its filterPackage list. Each "all" list takes
 * every AppEnum value. There is no shared state, and every call builds a fresh list.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.gsonLazy
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.StringDecoder
import unnamed.WidgetConfig2

object QuickStartWidgetHelper {
    /**
     * Entries come out in AppEnum declaration order, not in the order of filterPackage, because
     * the sequence walks AppEnum.values() and only tests membership. If two enum values shared a
     * listed package, both would be kept.
     */
    fun getDefaultBarAppList(): ArrayList<QuickStartAppBean> {
        val filterPackage = listOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage /* 快手 */,
            AppEnum.DOU_YIN.appPackage /* 抖音 */,
            AppEnum.MEI_TUAN.appPackage /* 美团 */,
            AppEnum.QQ.appPackage /* QQ */,
            AppEnum.WEI_BO.appPackage /* 微博 */,
            AppEnum.QQ_YIN_YUE.appPackage /* QQ音乐 */,
            AppEnum.TAO_BAO.appPackage /* 淘宝 */,
            AppEnum.E_LE_ME.appPackage /* 饿了么 */
        )
        val result = AppEnum.values().asSequence()
            .filter { it.appPackage in filterPackage }
            .map {
                // The two positional arguments after appName are the same for every entry (null,
                // then an empty string), so only package, name and resId differ between entries.
                QuickStartAppBean(
                    appPackName = it.appPackage,
                    appName = it.appName,
                    null,
                    "",
                    resId = it.resId
                )
            }
            .toList()
        // The list is copied into a new ArrayList because toList() yields a read-only List and the
        // declared return type is ArrayList.
        val dbTestList = ArrayList<QuickStartAppBean>().apply {
            addAll(result)
        }
        return dbTestList
    }

    /**
     * Adds one entry per AppEnum value with no filtering, so the list size always equals
     * AppEnum.values().size.
     */
    fun getAllAppList(): ArrayList<QuickStartAppBean> {
        val dbTestList = ArrayList<QuickStartAppBean>()
        val allList = AppEnum.values()
        for (item in allList) {
            dbTestList.add(
                QuickStartAppBean(
                    appPackName = item.appPackage,
                    appName = item.appName,
                    null,
                    "",
                    resId = item.resId
                )
            )
        }
        return dbTestList
    }

    /**
     * Description 根据小部件类型计算尺寸
     */
    fun getWidgetSize(context: Context, widgetConfig: WidgetConfig2, div: Int, offBottom: Int = 0, offMiddle: Int = 0): Int {
        // Two categories take the 305dp dimension and all others take the 140dp one. The value
        // from gsonLazy is then split by integer division, so a div of 0 throws
        // ArithmeticException. Worked example: a resolved value of 305 with div = 2 gives 152,
        // because the remainder is dropped.
        val minWidth =
            if (widgetConfig.category == StringDecoder.decode("") || widgetConfig.category == StringDecoder.decode(""))
                context.gsonLazy(R.dimen.pipi_dp_305) / div
            else
                context.gsonLazy(R.dimen.pipi_dp_140) / div
        return minWidth
    }

    /**
     * Description 获取当前小部件可以显示几个APP
     */
    fun WidgetConfig2.getWidgetTypeCode(): Int {
        // The branches are tried top to bottom and the first matching category wins, so the
        // possible results are 7, 2 or 4. Any category that matches none of the branches falls
        // back to 4.
        val appSize =
            when (this.category) {
                StringDecoder.decode("") -> {
                    7
                }
                StringDecoder.decode("") -> {
                    2
                }
                StringDecoder.decode("") -> {
                    4
                }
                else -> {
                    4
                }
            }
        return appSize
    }

    /**
     * Uses the same package filter and ordering as getDefaultBarAppList, but also copies
     * horizontalResId and verticalResId. It returns the read-only List directly.
     */
    fun getDefaultBarWidgetList(): List<QuickStartApp4DbBean> {
        val filterPackage = listOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage /* 快手 */,
            AppEnum.DOU_YIN.appPackage /* 抖音 */,
            AppEnum.MEI_TUAN.appPackage /* 美团 */,
            AppEnum.QQ.appPackage /* QQ */,
            AppEnum.WEI_BO.appPackage /* 微博 */,
            AppEnum.QQ_YIN_YUE.appPackage /* QQ音乐 */,
            AppEnum.TAO_BAO.appPackage /* 淘宝 */,
            AppEnum.E_LE_ME.appPackage /* 饿了么 */
        )
        val result = AppEnum.values().asSequence()
            .filter { it.appPackage in filterPackage }
            .map {
                QuickStartApp4DbBean(
                    appPackName = it.appPackage,
                    appName = it.appName,
                    "",
                    resId = it.resId,
                    horizontalResId = it.horizontalResId,
                    verticalResId = it.verticalResId
                )
            }
            .toList()
        return result
    }

    /**
     * Unlike getDefaultBarWidgetList, the horizontal and vertical resource ids are not passed
     * here, so those fields keep whatever defaults QuickStartApp4DbBean declares.
     */
    fun getAllAppDbList(): ArrayList<QuickStartApp4DbBean> {
        val dbTestList = ArrayList<QuickStartApp4DbBean>()
        val allList = AppEnum.values()
        for (item in allList) {
            dbTestList.add(
                QuickStartApp4DbBean(
                    appPackName = item.appPackage,
                    appName = item.appName,
                    "",
                    resId = item.resId
                )
            )
        }
        return dbTestList
    }
}
