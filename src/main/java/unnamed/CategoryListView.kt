/*
 * Declares a category page's callbacks as chains of default methods. The list chain ends in an
 * empty showCategories. The error chain runs onLoadError, onLoadFailed, showNoNetwork and
 * showNoNetView, and ends in an empty onPageError, passing the Int along unchanged.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/**
 * A page whose tabs are the categories that HomePresenter.loadCategories fetches.
 * Its pages name the same hooks in several forms; each form hands on to the next, so a page
 * overrides the one it uses.
 */
interface CategoryListView {
    fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) = showCategories(categories)

    fun showCategories(list: ArrayList<CategoryBean>) {}

    /** The categories could not be fetched. */
    fun onLoadError(errorType: Int) = onLoadFailed(errorType)

    fun onLoadFailed(errorCode: Int) = showNoNetwork(errorCode)

    fun showNoNetwork(type: Int) = showNoNetView(type)

    fun showNoNetView(i: Int) = onPageError(i)

    fun onPageError(statusCode: Int) {}

}
