/*
 * Opened through launch with a GravityBeanList extra, then shows its wallpapers in a vertical
 * ViewPager2 that starts at the saved position. The adapter receives this activity and the preview
 * container before it receives the list. Each newly selected page is handed to selectItem on a
 * later message. The companion's instance points to the most recently created preview, and the
 * adapter's renderer is released when the screen is destroyed.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.PageTagHelper

/** Pages through the 3D wallpapers of a [GravityBeanList], previewing the shown one in [GravityPreviewAdapter]. */
class GravityPreviewActivity : BaseActivity() {

    companion object Launcher {
        private const val KEY_BEAN_LIST = "gravity_bean_list"

        /** The preview on screen; the adapter reports its page tag through [info]. */
        lateinit var instance: GravityPreviewActivity

        /**
         * Puts the list and the page tag into the Intent. A context that is not an activity also
         * needs FLAG_ACTIVITY_NEW_TASK to start the preview.
         */
        fun launch(context: Context, beanList: GravityBeanList, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, GravityPreviewActivity::class.java)
            intent.putExtra(KEY_BEAN_LIST, beanList)
            PageTagHelper.putPageTag(intent, pageTag)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val adapter = GravityPreviewAdapter()

    val pageTag: PageTag
        get() = pageTag()

    /**
     * Read on every access from the page tag, which pageTag() supplies each time.
     */
    val info: String
        get() = pageTag.info

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    /**
     * instance is assigned before super.onCreate, so it already refers to this activity during
     * anything that call runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        instance = this
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // Requires the extra set by launch; the non-null cast throws when it is absent.
        val beanList = intent.getSerializableExtra(KEY_BEAN_LIST) as GravityBeanList
        val pager = findViewById<ViewPager2>(R.id.gravityPreviewPager)
        // The activity and container are handed over before the list, and before the pager gets
        // the adapter.
        adapter.setPreviewActivity(this)
        adapter.setPreviewContainer(findViewById<FrameLayout>(R.id.gravityPreviewContainer))
        adapter.setList(beanList.listData)
        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        pager.adapter = adapter
        // Passing false jumps straight to the saved index without a scroll animation.
        pager.setCurrentItem(beanList.position, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // the adapter reads the page's holder, so select once it is bound
                pager.post { adapter.selectItem(position) }
            }
        })
    }

    override fun onDestroy() {
        // Releases the adapter's renderer before the base class finishes destroying the activity.
        adapter.releaseRenderer()
        super.onDestroy()
    }
}
