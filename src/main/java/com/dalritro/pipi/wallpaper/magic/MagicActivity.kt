/*
 * Shows categories as tabs whose pages are MagicItemFragment instances, and titles the screen with
 * a decoded string. requestCategories makes the lazily created HomePresenter load categories with
 * argument 3. Results return through onCategoriesLoaded, and a page error switches to the
 * no-network view.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import unnamed.CategoryListView
import unnamed.StringDecoder

class MagicActivity : BaseTabActivity(),
                      CategoryListView {

    val homePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId(): Int = R.layout.activity_magic2

    override fun initTitle() {
        super.initTitle()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
    }

    override fun requestCategories() {
        homePresenter.loadCategories(3)
    }

    /**
     * Item and category pages are built the same way, each as a MagicItemFragment for the bean.
     */
    override fun createItemFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }

    override fun createCategoryFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }

    override fun onPageError(statusCode: Int) {
        showNoNetView()
    }

    // The tab page's showCategories and CategoryListView's default both apply: the tab page's shows them
    override fun showCategories(list: ArrayList<CategoryBean>) = super<BaseTabActivity>.showCategories(list)

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        showCategories(categories)
        // With four or fewer categories the more-options icon is hidden: 3 categories hide it,
        // while 5 leave it as it was.
        if (getCategories().size <= 4) {
            findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }

}
