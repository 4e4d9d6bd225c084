/*
 * getHelper builds a new MKDetailAdapterHelper on each call, so it never returns null.
 */
package unnamed

import com.evnenor.mk.nature.MKDetailAdapterHelper

/**
 * 按路由取其它模块提供的服务: 详情页的动态壁纸适配器由 MK 模块的 [MKDetailAdapterHelper] 提供.
 */
object ServiceRouter {
    fun getHelper(): MKDetailAdapterHelper? = MKDetailAdapterHelper()
}
