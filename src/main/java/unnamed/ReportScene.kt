/*
 * Returns the page tag info of whichever activity ActivityUtils reports as topmost.
 */
package unnamed

import com.blankj.utilcode.util.ActivityUtils

/** 上报时的当前页面 */
object ReportScene {
    fun getCurrentPage(): String = PageTagHelper.getPageTag(ActivityUtils.getTopActivity()).info
}
