/*
 * Hosts the wallpaper detail screen. onCreate asks DetailPresenter.create for a presenter and
 * finishes when none is available. Otherwise it attaches DetailView, and every later lifecycle
 * callback is forwarded to it. A shared counter tracks how many instances exist so other code can
 * ask isActive.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView
import org.greenrobot.eventbus.EventBus
import unnamed.SetSuccessShowEvent

/**
 * 壁纸详情页: 竖向翻页的壁纸列表, 由 [DetailPresenter] 打开.
 */
class DetailActivity : BaseActivity() {

    private val detailView = DetailView()

    private var presenter: DetailPresenter? = null

    /** 打开详情时带的功能列表: 含 0 时下载不出广告, 含 1 时文字锁屏直接解锁 */
    @get:JvmName("intArrayExtra2Value")
    val intArrayExtra2: IntArray?
        get() = intent?.getIntArrayExtra(DetailPresenter.EXTRA_TYPING)

    /**
     * The property getter is renamed on the JVM so it does not clash with this function, which has
     * the same JVM signature.
     */
    fun getIntArrayExtra2(): IntArray? = intArrayExtra2

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counted before the presenter check so that the decrement in onDestroy, which also runs
        // after an early finish, stays balanced.
        activeCount++
        val detailPresenter = DetailPresenter.create()
        if (detailPresenter == null) {
            finish()
            return
        }
        presenter = detailPresenter
        detailView.setPresenter(detailPresenter)
        detailView.attach(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent makes intArrayExtra2 read the extras of the new request before the
        // detail is reset.
        setIntent(intent)
        // Here and in the callbacks below, forwarding is skipped when onCreate finished early,
        // since detailView was never attached.
        if (presenter != null) detailView.resetDetail()
    }

    override fun onStart() {
        super.onStart()
        if (presenter != null) detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        if (presenter != null) detailView.onResume()
    }

    override fun onStop() {
        super.onStop()
        if (presenter != null) detailView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        activeCount--
        if (presenter != null) detailView.onDestroy()
    }

    /** 系统动态壁纸选择页返回: 本应用的视频壁纸已生效即为设置成功 */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request and result codes are ignored; success is judged only by whether this app's
        // video wallpaper is now the active one.
        if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            EventBus.getDefault().post(SetSuccessShowEvent(true))
        }
    }

    companion object {
        private var activeCount = 0

        /**
         * True from the first onCreate until the matching onDestroy; two stacked instances keep it
         * true until both are destroyed.
         */
        fun isActive(): Boolean = activeCount > 0
    }
}
