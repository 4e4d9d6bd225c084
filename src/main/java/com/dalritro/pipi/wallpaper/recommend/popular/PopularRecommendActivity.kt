/*
 * Shows one popular recommended wallpaper in a horizontal, page-snapping list and lets the user
 * download it. The activity is the PopularRecommendCallback. loadPopularData asks HomePresenter
 * for data, and onLoadFinished attaches the presenter and the adapter. onRecommendLoaded then
 * either puts the first wallpaper into PopularRecommendAdapter or shows an empty view.
 * onSetWallpaper downloads that wallpaper through DownloadHelper when no local file exists, and
 * the detailProgress overlay is shown while the download runs. Companion flags let other code ask
 * whether the data has loaded and whether the page is on screen.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AppSettings
import unnamed.DownloadCallback2
import unnamed.EventTracker
import unnamed.PopularRecommendCallback
import unnamed.StringDecoder

class PopularRecommendActivity : BaseActivity(), PopularRecommendCallback {

    /**
     * The presenter is given this activity as its view only in onLoadFinished.
     */
    private var presenter : HomePresenter = HomePresenter()
    private val popularAdapter = PopularRecommendAdapter()

    override fun getLayoutId(): Int = R.layout.activity_popular_recommend

    override fun initView() {
        super.initView()
        // The horizontal layout and the PagerSnapHelper attached below make the list move one
        // whole item per swipe.
        findViewById<RecyclerView>(R.id.popularRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The progress bar stays until onRecommendLoaded or showEmptyView removes it.
        AppSettings.showProgressBar(activity = this)

        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(findViewById(R.id.popularRecyclerView))

        findViewById<ImageView>(R.id.popularRecommendClose).setOnClickListener { view ->
            run {
                // A tracking event is sent before the page closes.
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                finish()
            }
        }

        // This listener only logs each new scroll state and has no effect on paging.
        findViewById<RecyclerView>(R.id.popularRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Tag.log( StringDecoder.decode("") + newState)
            }
        })
    }

    override fun loadPopularData() {
        presenter.loadPopularRecommend()
    }



    /**
     * loadCount is not read, so the empty view replaces the progress bar whatever its value.
     */
    override fun showEmptyView(loadCount: Int) {
        AppSettings.removeProgressBar(this)
        val view : View = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
        popularAdapter.setEmptyView(view)
    }

    override fun onLoadFinished() {

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
        // Writes false to a SharedPreferences entry through SPUtils.
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        presenter.attachView(this)
        // The list shows the adapter's items only once it is attached here, whenever setList was
        // called.
        findViewById<RecyclerView>(R.id.popularRecyclerView).adapter = popularAdapter
    }

    override fun onRecommendLoaded(recommendBean: PopularRecommendBean) {
        // This is set before the list is checked, so isLoaded() returns true even when the
        // response held no wallpapers.
        popularLoaded = true
        AppSettings.removeProgressBar(this)
        // Only the first wallpaper is kept. A list of five, for example, gives an adapter with one
        // item.
        if (recommendBean.wallpaperList != null && recommendBean.wallpaperList!!.size > 0) {
            val li: MutableList<WallPaperBean> = mutableListOf()
            li.add(recommendBean.wallpaperList!![0])
            popularAdapter.setList(li)
        } else {
            val view : View = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            popularAdapter.setEmptyView(view)
        }
    }

    /**
     * The View parameter is not read. The method acts only on the adapter's first item.
     */
    fun onSetWallpaper(v: View) {
        if (popularAdapter.data.isNotEmpty()) {

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // This is the single item that onRecommendLoaded puts into the list.
            val bean = popularAdapter.data[0]
            // If a file already exists at the wallpaper's local path, nothing else happens.
            val exsit = File(WallPaperModuleHelper.wallpaperLocalPath(application, bean)).exists()
            if (!exsit) {
                // The overlay shown here is hidden again in onSuccess or in showDownloadError.
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.VISIBLE
                startDownload(bean)
            }
        } else {
            Toast.makeText(applicationContext,
                StringDecoder.decode(""), Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun startDownload(bean: WallPaperBean) {
        DownloadHelper.download(applicationContext,
             bean,
            object : DownloadCallback2<WallPaperBean> {
                override fun onSuccess(data: WallPaperBean) {
                    findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    val path = WallPaperModuleHelper.wallpaperLocalPath(application, data)
                    if (File(path).isFile) {
                    }
                }

                override fun onFailure() {
                    // This is posted to the UI thread because it changes a view's visibility and
                    // shows a toast.
                    runOnUiThread { showDownloadError(this@PopularRecommendActivity) }
                }

                // Progress numbers are ignored, and the overlay only marks that a download is
                // running.
                override fun onProgress(sofar: Int, total: Int) {}

                private fun showDownloadError(activity: PopularRecommendActivity) {
                    activity.findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    Toast.makeText(activity.applicationContext,
                        StringDecoder.decode(""), Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter frees its player when the activity is destroyed.
        popularAdapter.releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        // isShown() reports true from here until onPause.
        shown = true
    }

    override fun onPause() {
        super.onPause()
        shown = false
    }

    /**
     * Companion members are static, so they outlive each activity instance and are shared with
     * every caller.
     */
    companion object {
        /** Whether the page is on screen (between onResume and onPause). */
        private var shown = false

        fun isLoaded(): Boolean = popularLoaded

        fun isShown(): Boolean = shown

        /**
         * This is set only in onRecommendLoaded and is never reset in this class, so it stays true
         * after the activity closes.
         */
        var popularLoaded: Boolean = false
        var downloadPending: Boolean = false
        /**
         * Evaluates to 120000, and any code can reassign it because it is a public var.
         */
        var reloadInterval: Long = 2 * 60 * 1000
    }
}
