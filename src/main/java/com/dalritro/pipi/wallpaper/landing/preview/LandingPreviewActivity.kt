/*
 * Opened with an Intent that carries a LandingBeanList and a PageTag, then shows the list in a
 * vertical ViewPager2 starting at the list's position. The category does not travel in the Intent:
 * the shared Launcher keeps it in a field and initView copies it to the adapter, so whichever open
 * call ran last decides it.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.PageTagHelper

/** Pages through the landing wallpapers of a [LandingBeanList], previewing the shown one in [LandingPreviewAdapter]. */
class LandingPreviewActivity : BaseActivity() {

    companion object {
        private const val KEY_BEAN_LIST = "landing_bean_list"

        /**
         * A single Launcher in the companion, used by both start and launch.
         */
        val launcher = Launcher()

        fun start(context: Context, beanList: LandingBeanList, category: CategoryBean? = null, from: PageTag = PageTag.UNKNOWN) =
            launcher.open(context, beanList, category, from)

        fun launch(context: Context, beanList: LandingBeanList, pageTag: PageTag) =
            launcher.open(context, beanList, from = pageTag)
    }

    /** Opens the preview and keeps the category it was opened from for the trackers. */
    class Launcher {
        private var category: CategoryBean? = null

        fun open(context: Context, beanList: LandingBeanList, category: CategoryBean? = null, from: PageTag = PageTag.UNKNOWN) {
            this.category = category
            val intent = Intent(context, LandingPreviewActivity::class.java)
            intent.putExtra(KEY_BEAN_LIST, beanList)
            PageTagHelper.putPageTag(intent, from)
            // Starting an activity from a non-Activity context requires NEW_TASK, or startActivity
            // throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun currentCategory(): CategoryBean? = category

        fun getCategory(): CategoryBean? = category
    }

    private val adapter = LandingPreviewAdapter()

    override fun getLayoutId(): Int = R.layout.activity_landing_preview

    override fun initView() {
        // The non-null cast throws if the extra is absent, so the page has to be opened through
        // Launcher.
        val beanList = intent.getSerializableExtra(KEY_BEAN_LIST) as LandingBeanList
        val pager = findViewById<ViewPager2>(R.id.landingPreviewPager)
        adapter.setActivityOf(this)
        adapter.category = launcher.currentCategory()
        adapter.setList(beanList.listData)
        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        pager.adapter = adapter
        // Passing false jumps straight to the starting page with no scroll animation.
        pager.setCurrentItem(beanList.position, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // the adapter reads the page's holder, so select once it is bound
                pager.post { adapter.selectItem(position) }
            }
        })
    }
}
