/*
 * Callback contract through which a list of CategoryBean items is handed over for display.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import java.util.ArrayList

interface CategoryView : BaseCallback {
    fun showCategories(categories: ArrayList<CategoryBean>)
}
