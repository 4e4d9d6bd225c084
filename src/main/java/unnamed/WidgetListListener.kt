/*
 * Chains onWidgetListLoaded to onCategoriesLoaded to bindWidgetList with default bodies, so a page
 * overrides whichever link it uses and the earlier ones forward to it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/** Hears the widget list that WidgetRequestHelper loaded; the pages override the name they use. */
interface WidgetListListener {
    fun onWidgetListLoaded(data: WidgetListDto) = onCategoriesLoaded(data)

    fun onCategoriesLoaded(response: WidgetListDto) = bindWidgetList(response)

    fun bindWidgetList(dto: WidgetListDto) {}
}
